/*
 * Builds the filter window for searching form field properties: a one-row grid of six filter
 * inputs bound to a VFormFieldProperty bean, a row of search buttons, and a results table added
 * later. The presenter must call init first, because it builds the bound form that the layout,
 * field clearing and enable/visible toggles all read. addFormFieldPropertyTable then creates the
 * table view and its presenter, and appends the table below the filters. The search buttons post
 * to the presenter event bus, while the table gets its own bus.
 */
package si.galsavo.mmweb.views.formfield;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.FormFieldPropertyCellStyleGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class FormFieldPropertySearchViewImpl extends BaseViewWindowImpl implements FormFieldPropertySearchView {
	
	/**
	 * Bean-bound form over the filter bean; every field id used by clearAllFormFields and the
	 * toggles is looked up here.
	 */
	private BeanFieldGroup<VFormFieldProperty> formFieldPropertyFilterForm;
	/**
	 * Builds the actual UI components by property id and binds them into
	 * formFieldPropertyFilterForm, using dataSourceMap for list-backed fields.
	 */
	private FieldCreator<VFormFieldProperty> formFieldPropertyFilterFieldCreator;
	/**
	 * Stays null until addFormFieldPropertyTable runs.
	 */
	private FormFieldPropertyTableViewImpl formFieldPropertyTableViewImpl;
	
	public FormFieldPropertySearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VFormFieldProperty formFieldPropertyFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, which asks the creator for
		// every filter component.
		initFormsAndFieldCreators(formFieldPropertyFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VFormFieldProperty formFieldPropertyFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		formFieldPropertyFilterForm = getProxy().getWebUtilityManager()
				.createFormForBean(VFormFieldProperty.class, formFieldPropertyFilterData);
		// The creator gets both the form and the same filter bean, so the components it makes
		// write straight into the bean the presenter passed in.
		formFieldPropertyFilterFieldCreator = new FieldCreator<>(VFormFieldProperty.class, formFieldPropertyFilterForm, dataSourceMap, getPresenterEventBus(), 
				formFieldPropertyFilterData, getProxy().getFieldCreatorProxyData());
	}	
	
	private void initLayout() {
		// Six columns and one row, one cell for each filter property created below.
		GridLayout contentGrid = new GridLayout(6, 1);
		contentGrid.setSpacing(true);
		
		Component nnlocationIdField = formFieldPropertyFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component applicationIdField = formFieldPropertyFilterFieldCreator.createComponentByPropertyID("applicationId");
		Component viewIdField = formFieldPropertyFilterFieldCreator.createComponentByPropertyID("viewId");
		Component typeField = formFieldPropertyFilterFieldCreator.createComponentByPropertyID("type");
		Component tableNameField = formFieldPropertyFilterFieldCreator.createComponentByPropertyID("tableName");
		Component actField = formFieldPropertyFilterFieldCreator.createComponentByPropertyID("act");
		
		int row = 0;
		contentGrid.addComponent(nnlocationIdField, 0, row);
		contentGrid.addComponent(applicationIdField, 1, row);
		contentGrid.addComponent(viewIdField, 2, row);
		contentGrid.addComponent(typeField, 3, row);
		contentGrid.addComponent(tableNameField, 4, row);
		contentGrid.addComponent(actField, 5, row);
		contentGrid.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);
		

		// Components are appended in order, so the filter grid comes first and the search buttons
		// second; any table added later lands underneath them.
		getLayout().addComponent(
				getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FormFieldPropertyTablePresenter addFormFieldPropertyTable(ProxyData proxyData, VFormFieldProperty formFieldPropertyFilterData) {
		// The table view and its presenter share a fresh bus, so table events stay between them
		// and do not reach this window's presenter bus.
		EventBus localEventBus = new EventBus();
		
		formFieldPropertyTableViewImpl = new FormFieldPropertyTableViewImpl(localEventBus, getProxy());
		FormFieldPropertyTablePresenter formFieldPropertyTablePresenter = new FormFieldPropertyTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, formFieldPropertyTableViewImpl, formFieldPropertyFilterData, 15);
		
		// The style generator is set after the presenter is constructed, directly on the inner
		// table.
		formFieldPropertyTableViewImpl.getLazyCustomTable().getCustomTable().setCellStyleGenerator(new FormFieldPropertyCellStyleGenerator());
		
		// Calling this more than once appends another table and replaces the field reference with
		// the newest one.
		getLayout().addComponent(formFieldPropertyTableViewImpl.getLazyCustomTable());
		return formFieldPropertyTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only these four filters are reset; nnlocationId and act keep their current values.
		formFieldPropertyFilterForm.getField("applicationId").setValue(null);
		formFieldPropertyFilterForm.getField("viewId").setValue(null);
		formFieldPropertyFilterForm.getField("type").setValue(null);
		formFieldPropertyFilterForm.getField("tableName").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		//VSE VEDNO PRIKAZUJE REZULTATE
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must be one bound in initLayout, because getField returns null for an unbound id
		// and the call would then fail.
		formFieldPropertyFilterForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		formFieldPropertyFilterForm.getField(id).setVisible(visible);
	}

	public FormFieldPropertyTableViewImpl getFormFieldPropertyTableViewImpl() {
		return formFieldPropertyTableViewImpl;
	}
	
}
