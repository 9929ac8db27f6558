/*
 * Builds a Vaadin search window for questionnaire answer masters, with a filter form bound to a
 * VQuestionnaireAnswerMaster bean and search buttons below it. On request it also adds a results
 * table and creates and returns that table's presenter. init must run before the form, visibility
 * and shortcut methods, because they use fields that init assigns.
 * addQuestionnaireAnswerMasterTable must run before the row and property methods. Components stack
 * in the window layout in the order they are added: filters, then buttons, then the table.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.Null;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

public class QuestionnaireAnswerMasterSearchViewImpl extends BaseViewWindowImpl implements QuestionnaireAnswerMasterSearchView {

	/**
	 * Bound to the filter bean passed to init. Lookups by property id in clearAllFormFields and
	 * setFieldVisibleById go through this form.
	 */
	private BeanFieldGroup<VQuestionnaireAnswerMaster> questionnaireAnswerMasterFilterForm;
	
	private FieldCreator<VQuestionnaireAnswerMaster> questionnaireAnswerMasterFilterFieldCreator;
	
	/**
	 * Assigned only in addQuestionnaireAnswerMasterTable and null before that. It holds the inner
	 * table of the lazy wrapper, so row and property calls act on the table itself.
	 */
	private CustomTable<Null> questionnaireAnswerMasterTable;
	
	private QuestionnaireAnswerMasterCustomTableViewImpl questionnaireAnswerMasterTableViewImpl;
	
	private SearchButtonsLayout searchButtonsLayout;
	
	public QuestionnaireAnswerMasterSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData, 
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, since every filter component is
		// created through the field creator.
		initFormsAndFieldCreators(questionnaireAnswerMasterFilterData, dataSourceMap);
		initLayout();		
	}

	
	private void initFormsAndFieldCreators(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData, 
			Map<String, ListDataSource<?>> dataSourceMap) {
		questionnaireAnswerMasterFilterForm = getProxy().getWebUtilityManager().createFormForBean(VQuestionnaireAnswerMaster.class, 
				questionnaireAnswerMasterFilterData);
		questionnaireAnswerMasterFilterFieldCreator = new FieldCreator<VQuestionnaireAnswerMaster>(VQuestionnaireAnswerMaster.class, 
				questionnaireAnswerMasterFilterForm, dataSourceMap, getPresenterEventBus(), questionnaireAnswerMasterFilterData, getProxy().getFieldCreatorProxyData());		
	}
	
	private void initLayout() {
		// Six columns by two rows: the first row holds six filters and the second row holds only
		// plovilaIme, in column 0.
		GridLayout contentGrid = new GridLayout(6, 2);
		contentGrid.setSpacing(true);
		
		// The cast requires the field creator to return a BasicComboBox for idQuestionnaire.
		// Disallowing null selection keeps the user from picking an empty questionnaire entry.
		BasicComboBox idQuestionnaireField = (BasicComboBox)questionnaireAnswerMasterFilterFieldCreator
				.createComponentByPropertyID("idQuestionnaire");
		idQuestionnaireField.setNullSelectionAllowed(false);
		
		Component dateCreatedFromField = questionnaireAnswerMasterFilterFieldCreator
				.createComponentByPropertyID("dateCreatedFrom");
		dateCreatedFromField.setWidth(80, Sizeable.Unit.POINTS);
		
		Component dateCreatedToField = questionnaireAnswerMasterFilterFieldCreator
				.createComponentByPropertyID("dateCreatedTo");
		dateCreatedToField.setWidth(80, Sizeable.Unit.POINTS);
		
		Component plovilaImeField = questionnaireAnswerMasterFilterFieldCreator
				.createComponentByPropertyID("plovilaIme");
		
		Component ownerField = questionnaireAnswerMasterFilterFieldCreator
				.createComponentByPropertyID("owner");		
		
		Component statusField = questionnaireAnswerMasterFilterFieldCreator
				.createComponentByPropertyID("status");
		
		Component activeField = questionnaireAnswerMasterFilterFieldCreator
				.createComponentByPropertyID("active");
		
		int row = 0;
		contentGrid.addComponent(idQuestionnaireField, 0, row);
		contentGrid.addComponent(dateCreatedFromField, 1, row);
		contentGrid.addComponent(dateCreatedToField, 2, row);
		contentGrid.addComponent(ownerField, 3, row);
		contentGrid.addComponent(statusField, 4, row);
		contentGrid.addComponent(activeField, 5, row);
		
		row++;
		contentGrid.addComponent(plovilaImeField, 0, row);
		// The active field is pinned to the bottom of its first-row cell.
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		
		// Wraps the grid in a full-sized horizontal layout with the grid aligned middle-left.
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, 
				Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator());
		
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public QuestionnaireAnswerMasterCustomTablePresenter addQuestionnaireAnswerMasterTable(ProxyData proxyData, 
			VQuestionnaireAnswerMaster filterData, Map<String, TablePropertyParams> tablePropertyParamsMap) {
		// A fresh bus private to the table links the table view with its presenter. The presenter
		// also gets the window's presenter bus to reach the outer presenter.
		EventBus localEventBus = new EventBus();
		questionnaireAnswerMasterTableViewImpl = new QuestionnaireAnswerMasterCustomTableViewImpl(localEventBus, getProxy());
		QuestionnaireAnswerMasterCustomTablePresenter questionnaireAnswerMasterCustomTablePresenter = 
				new QuestionnaireAnswerMasterCustomTablePresenter(getPresenterEventBus(), localEventBus, proxyData, 
						questionnaireAnswerMasterTableViewImpl, filterData, tablePropertyParamsMap);
		
		// The inner table is kept for later row and property updates, while the lazy wrapper is
		// what goes into the layout.
		questionnaireAnswerMasterTable = questionnaireAnswerMasterTableViewImpl.getLazyCustomTable().getCustomTable();
		
		getLayout().addComponent(questionnaireAnswerMasterTableViewImpl.getLazyCustomTable());
		return questionnaireAnswerMasterCustomTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// idQuestionnaire and active are not reset, so the chosen questionnaire and the active
		// filter survive a clear.
		questionnaireAnswerMasterFilterForm.getField("dateCreatedFrom").setValue(null);
		questionnaireAnswerMasterFilterForm.getField("dateCreatedTo").setValue(null);
		questionnaireAnswerMasterFilterForm.getField("plovilaIme").setValue(null);
		questionnaireAnswerMasterFilterForm.getField("owner").setValue(null);
		questionnaireAnswerMasterFilterForm.getField("status").setValue(null);		
	}

	@Override
	public void showResultsOnSearch() {
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// The id must name a field bound in the filter form, for example "owner" or "status".
		questionnaireAnswerMasterFilterForm.getField(id).setVisible(visible);
	}
	@Override
	public void addItem(Object itemId) {
		((CustomTable)questionnaireAnswerMasterTable).addItem(itemId);
	}

	@Override
	public void addProperty(Object itemId, Object propertyId, Object value) {
		// The row must already exist through addItem. If the property id is not a table column,
		// the value is ignored. For example, addProperty(5, "status", v) sets the status cell of
		// row 5, while an unknown column leaves row 5 unchanged.
		Item item = ((CustomTable)questionnaireAnswerMasterTable).getItem(itemId);
		@SuppressWarnings("unchecked")
		Property<Object> property = item.getItemProperty(propertyId);
		if(property != null) {
			property.setValue(value);
		}		
	}

	@Override
	public void removeAllItems() {
		// Clears only the table rows. The filter form keeps its values.
		questionnaireAnswerMasterTable.removeAllItems();		
	}

	@Override
	public void updateTableProperties(Map<String, TablePropertyParams> tablePropertyParamsMap) {
		questionnaireAnswerMasterTable.updateTableProperties(tablePropertyParamsMap);		
	}
	
	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Paired with removeSearchButtonClickShortcut so the presenter can enable Enter-to-search
		// only while this window should react to it.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}
	
	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}
	
	/**
	 * Returns null until addQuestionnaireAnswerMasterTable has run.
	 */
	public CustomTable<Null> getQuestionnaireAnswerMasterTable() {
		return questionnaireAnswerMasterTable;
	}
	
	public BeanFieldGroup<VQuestionnaireAnswerMaster> getQuestionnaireAnswerMasterFilterForm() {
		return questionnaireAnswerMasterFilterForm;
	}
}
