/*
 * Builds the mobile screen for searching service income as a tab bar with two tabs: one showing a
 * result table, one holding a filter form bound to a VStoritveIncome bean. init must run first,
 * because it creates the form, the field creator and the tab layouts that every later method
 * writes into. After that, the presenter calls the add methods one by one to fill the filter tab,
 * and calls addStoritveIncomeTable to embed a table view driven by its own
 * ServiceIncomeTablePresenter. The footer and value-setting methods then reach into that table
 * view and the bound filter fields.
 */
package si.galsavo.mmwebmobile.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.DateField;
import com.vaadin.ui.TextField;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.service.ServiceIncomeSearchView;
import si.galsavo.mmweb.views.service.ServiceIncomeTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class ServiceIncomeSearchViewImplMobile extends BaseViewNavigationImplMobile implements ServiceIncomeSearchView{
	
	/**
	 * Binds the filter bean passed to init, so edits in the filter fields update its properties;
	 * the setters below look up fields here by property id.
	 */
	private BeanFieldGroup<VStoritveIncome> storitveIncomeFilterForm;
	/**
	 * Built on top of storitveIncomeFilterForm and creates each filter component from a property
	 * id.
	 */
	private FieldCreatorMobile<VStoritveIncome> storitveIncomeFilterFieldCreator;

	/**
	 * Stays null until addStoritveIncomeTable runs, so the footer setters need that call first or
	 * they throw a NullPointerException.
	 */
	private ServiceIncomeTableViewImplMobile serviceIncomeTableViewImpl;
	
	private TabBarView tabBarView;
	/**
	 * Filter components appear in the same order as the add calls that append them.
	 */
	private VerticalComponentGroup filterContent;
	private CssLayout searchResultTableContent;
	private CssLayout filterFormLayout;
	
	public ServiceIncomeSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(VStoritveIncome storitveIncomeFilterData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator are built before the layout, and both must exist before any
		// add method runs.
		initFormsAndFieldCreators(storitveIncomeFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VStoritveIncome storitveIncomeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created before the field creator because the creator's constructor takes it.
		storitveIncomeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VStoritveIncome.class, storitveIncomeFilterData);
		storitveIncomeFilterFieldCreator = new FieldCreatorMobile<>(VStoritveIncome.class, storitveIncomeFilterForm, dataSourceMap, getPresenterEventBus(), storitveIncomeFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		
		searchResultTableContent = new CssLayout();
		// The tab has no caption, only an icon; the results tab is added first, so it comes before
		// the filter tab.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		
		// createFormLayout also stores this layout in the field, which getFilterFormLayout
		// returns.
		CssLayout filterFormLayout = createFormLayout();
		tabBarView.addTab(filterFormLayout, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));

		// The view opens on the results tab, not the filter tab.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}
	
	private CssLayout createFormLayout(){
		filterFormLayout = new CssLayout();

		filterContent = new VerticalComponentGroup();
		// The group fills the full width of the filter tab.
		filterContent.setWidth(100, Sizeable.Unit.PERCENTAGE);
		filterFormLayout.addComponents(filterContent);

		return filterFormLayout;
	}

	@Override
	public ServiceIncomeTablePresenter addStoritveIncomeTable(ProxyData proxyData, VStoritveIncome vStoritveIncome) {
		// A new bus just for the table; the table presenter receives both this bus and the view's
		// presenter bus, so table events stay apart from the search view's events.
		EventBus localEventBus = new EventBus();
		serviceIncomeTableViewImpl = new ServiceIncomeTableViewImplMobile(localEventBus, getProxy());
		ServiceIncomeTablePresenter tablePresenter = new ServiceIncomeTablePresenter(
				getPresenterEventBus(), localEventBus, proxyData, serviceIncomeTableViewImpl, vStoritveIncome);
		// The table component goes into the results tab, which then shows it whenever that tab is
		// selected.
		searchResultTableContent.addComponent(serviceIncomeTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	@Override
	public void setServiceIncomeTableFooterVisible(boolean visible) {
		serviceIncomeTableViewImpl.setFooterVisible(visible);
	}
	
	@Override
	public void setTableFooterValues(Map<String, String> tableFooterValues) {
		serviceIncomeTableViewImpl.setTableFooterValues(tableFooterValues);
	}
	
	@Override
	public void addDateFromFilterField() {
		// Each add method follows this same pattern: the field creator builds a component for one
		// property id of VStoritveIncome, and it is appended to the end of the filter group.
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addDateToFilterField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addMStoritveNnlocationIdField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("MStoritveNnlocationId");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addNnprivezObjektField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("nnprivezObjekt");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addNnprivezKategorijaField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("nnprivezKategorija");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addNnprivezNPrivezaField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("nnprivezNPriveza");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addBerthLengthFromField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("berthLengthFrom");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addBerthLengthToField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("berthLengthTo");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addOwnerField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("owner");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addPlovilaImeField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("plovilaIme");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addRacunDataNRacunaField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("racunDataNRacuna");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addMStoritveStoritevField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("MStoritveStoritev");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addServiceTypeField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("serviceType");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addIncomeTypeField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("incomeType");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addOnlyIncomeField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("onlyIncome");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addExcludeSubleasesField() {
		Component component = storitveIncomeFilterFieldCreator.createComponentByPropertyID("excludeSubleases");
		filterContent.addComponent(component);
	}
	
	@Override
	public void addSearchButtons() {
		// The buttons receive the presenter bus and the locale, and they sit after any fields
		// added before this call.
		SearchButtonsLayoutMobile searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		filterContent.addComponent(searchButtonsLayout);
	}

	@Override
	public void showResultsOnSearch() {
		// Switches back to the results tab, for example after the filter tab was used to run a
		// search.
		tabBarView.setSelectedTab(searchResultTableContent);
	}
	
	/**
	 * The field bound to propertyId is cast to TextField, so a non-text field under that id causes
	 * a ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String propertyId, String textValue) {
		((TextField)storitveIncomeFilterForm.getField(propertyId)).setValue(textValue);
	}
	
	/**
	 * setConvertedValue passes the value through the field's converter, so a typed object such as
	 * a number can be given instead of its text.
	 */
	@Override
	public void setTextFieldConvertedValueById(String propertyId, Object value) {
		((TextField)storitveIncomeFilterForm.getField(propertyId)).setConvertedValue(value);
	}
	
	/**
	 * The DateField takes a java.util.Date, so the LocalDate is converted through DateUtils before
	 * it is set.
	 */
	@Override
	public void setDateFieldValueById(String propertyId, LocalDate date) {
		((DateField)storitveIncomeFilterForm.getField(propertyId)).setValue(DateUtils.convertLocalDateToDate(date));
	}

	/**
	 * The field must be a BasicNativeSelect; the value is chosen by its id, not by its caption.
	 */
	@Override
	public void setComboboxFieldValueById(String propertyId, Object fieldValue) {
		((BasicNativeSelect)storitveIncomeFilterForm.getField(propertyId)).selectValueById(fieldValue);
	}

	/**
	 * Replaces the category select's options with the given Nnpomol beans, using String as the id
	 * type.
	 */
	@Override
	public void updateNnprivezKategorijaList(List<Nnpomol> orefList) {
		((BasicNativeSelect)storitveIncomeFilterForm.getField("nnprivezKategorija")).updateBeanContainer(orefList, Nnpomol.class, String.class);
	}

	/**
	 * Replaces the service select's options with the given MNnstomar beans, using String as the id
	 * type.
	 */
	@Override
	public void updateMStoritveStoritevList(List<MNnstomar> serviceCodeList) {
		((BasicNativeSelect)storitveIncomeFilterForm.getField("MStoritveStoritev")).updateBeanContainer(serviceCodeList, MNnstomar.class, String.class);
	}
	
	/**
	 * Returns the filter tab layout, which is null until init has run.
	 */
	public CssLayout getFilterFormLayout() {
		return filterFormLayout;
	}
	
	/**
	 * Returns the embedded table view, which is null until addStoritveIncomeTable has run.
	 */
	public ServiceIncomeTableViewImplMobile getServiceIncomeTableView() {
		return serviceIncomeTableViewImpl;
	}
}
