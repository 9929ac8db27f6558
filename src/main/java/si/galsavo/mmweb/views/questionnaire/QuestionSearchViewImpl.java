/*
 * init binds a filter form to the presenter's question filter bean through the web utility
 * manager. It lays the type, name, tag and active fields in one grid row above the search buttons.
 * addQuestionTable then creates a question table view and presenter on a private bus and appends
 * the table. The search buttons post to the presenter bus, where the presenter handles search and
 * clear.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Question;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window for questions: a one-row filter, the search buttons and the paged table that
 * addQuestionTable appends.
 */
public class QuestionSearchViewImpl extends BaseViewWindowImpl implements QuestionSearchView {

	/**
	 * Bound to the filter bean; clearAllFormFields looks fields up in it by property id.
	 */
	private BeanFieldGroup<Question> questionFilterForm;
	private FieldCreator<Question> questionFilterFieldCreator;
	private SearchButtonsLayout searchButtonsLayout;
	private QuestionTableViewImpl questionTableViewImpl;

	public QuestionSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Question questionFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		questionFilterForm = getProxy().getWebUtilityManager().createFormForBean(Question.class, questionFilterData);
		// The field creator gets the bound form, the bean itself and the data sources keyed by
		// property id, such as type.
		questionFilterFieldCreator = new FieldCreator<>(Question.class, questionFilterForm, dataSourceMap,
				getPresenterEventBus(), questionFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		// Four columns by one row, one cell per filter field.
		GridLayout contentGrid = new GridLayout(4, 1);
		contentGrid.setSpacing(true);
		Component typeField = questionFilterFieldCreator.createComponentByPropertyID("type", true);
		Component nameField = questionFilterFieldCreator.createComponentByPropertyID("name", true);
		Component tagIdField = questionFilterFieldCreator.createComponentByPropertyID("tagId", true);
		Component actField = questionFilterFieldCreator.createComponentByPropertyID("act", true);

		int row = 0;
		contentGrid.addComponent(typeField, 0, row);
		contentGrid.addComponent(nameField, 1, row);
		contentGrid.addComponent(tagIdField, 2, row);
		contentGrid.addComponent(actField, 3, row);
		contentGrid.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);

		// The grid is wrapped at full size and aligned middle left before it is added.
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The buttons go after the grid; the table, added later by addQuestionTable, comes after
		// the buttons.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public QuestionTablePresenter addQuestionTable(ProxyData proxyData, Question questionFilterData) {
		// Private bus for the table view and its presenter; the window's presenter bus is passed
		// as the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		questionTableViewImpl = new QuestionTableViewImpl(localEventBus, getProxy());
		QuestionTablePresenter questionTablePresenter = new QuestionTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, questionTableViewImpl, questionFilterData);
		getLayout().addComponent(questionTableViewImpl.getLazyCustomTable());
		return questionTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Sets type, name and tag to null; the active field is left as it was, so the active
		// filter survives a clear.
		questionFilterForm.getField("type").setValue(null);
		questionFilterForm.getField("name").setValue(null);
		questionFilterForm.getField("tagId").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Null until init has run.
	 */
	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}

	/**
	 * Null until addQuestionTable has run.
	 */
	public QuestionTableViewImpl getQuestionTableView() {
		return questionTableViewImpl;
	}
}
