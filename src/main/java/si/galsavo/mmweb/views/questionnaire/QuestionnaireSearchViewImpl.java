/*
 * init binds the filter bean to a form and then lays out the window: one grid row with the name,
 * code, type and location fields, then the search buttons. addQuestionnaireTable must come after
 * init, so the table appears below those. Each field is created from the bean property of the same
 * name, and clearAllFormFields empties those same four properties.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window for questionnaires: a one-row filter, the search buttons and the paged table that
 * addQuestionnaireTable appends.
 */
public class QuestionnaireSearchViewImpl extends BaseViewWindowImpl implements QuestionnaireSearchView {

	private BeanFieldGroup<Questionnaire> questionnaireFilterForm;
	private FieldCreator<Questionnaire> questionnaireFilterFieldCreator;
	private SearchButtonsLayout searchButtonsLayout;
	/**
	 * Set by addQuestionnaireTable.
	 */
	private QuestionnaireTableViewImpl questionnaireTableViewImpl;

	public QuestionnaireSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Questionnaire questionnaireFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The data source map supplies the lists for the type and location fields.
		questionnaireFilterForm = getProxy().getWebUtilityManager().createFormForBean(Questionnaire.class, questionnaireFilterData);
		questionnaireFilterFieldCreator = new FieldCreator<>(Questionnaire.class, questionnaireFilterForm, dataSourceMap,
				getPresenterEventBus(), questionnaireFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		GridLayout contentGrid = new GridLayout(4, 1);
		contentGrid.setSpacing(true);
		Component nameField = questionnaireFilterFieldCreator.createComponentByPropertyID("name", true);
		Component codeField = questionnaireFilterFieldCreator.createComponentByPropertyID("code", true);
		Component typeField = questionnaireFilterFieldCreator.createComponentByPropertyID("type", true);
		Component locationField = questionnaireFilterFieldCreator.createComponentByPropertyID("nnlocationId", true);

		int row = 0;
		contentGrid.addComponent(nameField, 0, row);
		contentGrid.addComponent(codeField, 1, row);
		contentGrid.addComponent(typeField, 2, row);
		contentGrid.addComponent(locationField, 3, row);

		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The buttons post to the presenter bus, where the presenter receives its Search and Clear
		// events.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public QuestionnaireTablePresenter addQuestionnaireTable(ProxyData proxyData, Class<?> callerClass, Questionnaire questionnaireFilterData) {
		// The table view posts to a new bus of its own, and the table presenter gets both that bus
		// and the window's bus.
		EventBus localEventBus = new EventBus();
		questionnaireTableViewImpl = new QuestionnaireTableViewImpl(localEventBus, getProxy());
		QuestionnaireTablePresenter questionnaireTablePresenter = new QuestionnaireTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, questionnaireTableViewImpl, callerClass, questionnaireFilterData);
		// Only the table component is added here; its presenter is returned to the caller.
		getLayout().addComponent(questionnaireTableViewImpl.getLazyCustomTable());
		return questionnaireTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// These property ids must match the ones created in initLayout.
		questionnaireFilterForm.getField("name").setValue(null);
		questionnaireFilterForm.getField("code").setValue(null);
		questionnaireFilterForm.getField("type").setValue(null);
		questionnaireFilterForm.getField("nnlocationId").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void closeView() {
		close();
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}

	/**
	 * Null until addQuestionnaireTable has run.
	 */
	public QuestionnaireTableViewImpl getQuestionnaireTableView() {
		return questionnaireTableViewImpl;
	}
}
