/*
 * Mobile search screen for inventory traffic, driven by a VSInvPromet bean used as the filter.
 * init binds that bean to a BeanFieldGroup, builds its fields with FieldCreatorMobile, and lays
 * out a tab bar. The first tab shows results: a barcode field, with the result table added later.
 * The second tab holds the other filters and the search buttons. init must run before
 * addWarehouseInventoryTrafficTable and the field methods, because it sets the form, the tab bar
 * and the results container they use.
 */
package si.galsavo.mmwebmobile.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryTrafficSearchView;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryTrafficTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class WarehouseInventoryTrafficSearchViewImplMobile extends BaseViewNavigationImplMobile implements WarehouseInventoryTrafficSearchView {
	
	private BeanFieldGroup<VSInvPromet> invPrometFilterForm;
	private FieldCreatorMobile<VSInvPromet> invPrometFilterFieldCreator;
	/**
	 * Stays null until addWarehouseInventoryTrafficTable runs.
	 */
	private WarehouseInventoryTrafficTableViewImplMobile warehouseInventoryTrafficTableViewImpl;
	
	private TabBarView tabBarView;
	private CssLayout searchResultTableContent;	
	
	public WarehouseInventoryTrafficSearchViewImplMobile(EventBus eventBus, ProxyMobileViewData proxy) {
		super(eventBus, proxy);
		// Schedules a WindowFocusedEvent on the given bus with a delay of 500 instead of posting
		// it at once during construction.
		getProxy().getWebUtilityManager().sendEventWithDelay(eventBus, new WindowFocusedEvent(), 500);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VSInvPromet invPrometFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: the layout calls the field creator, which needs the form created first.
		initFormsAndFieldCreators(invPrometFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VSInvPromet invPrometFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		invPrometFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSInvPromet.class, invPrometFilterData);
		// The creator gets the same form and bean, and the methods below later look up its fields
		// in the form by property id.
		invPrometFilterFieldCreator = new FieldCreatorMobile<VSInvPromet>(VSInvPromet.class, invPrometFilterForm, dataSourceMap,
				getPresenterEventBus(), invPrometFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	
	private void initLayout() {		
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		searchResultTableContent = new CssLayout();
		// The barcode group goes into the results tab first, so the table added later sits below
		// it.
		searchResultTableContent.addComponent(createBarcodeGroup());
		// Tabs show only an icon, since the caption is null.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// Opens on the results tab rather than the filter tab.
		tabBarView.setSelectedTab(searchResultTableContent);	
		setContent(tabBarView);
	}
	
	
	private VerticalComponentGroup createBarcodeGroup() {
		VerticalComponentGroup group = new VerticalComponentGroup();
		group.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component sArtikliBarKodaField = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliBarKoda");
		group.addComponents(sArtikliBarKodaField);
		return group;
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component sGrupeIdGrupaField = invPrometFilterFieldCreator.createComponentByPropertyID("sGrupeIdGrupa");
		Component sArtikliNazivField = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliNaziv");
		Component sArtikliNaziv1Field = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliNaziv1");
		Component sArtikliLokacijaField = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliLokacija");
		Component completedFilterField = invPrometFilterFieldCreator.createComponentByPropertyID("completedFilter");
		filterContent.addComponents(sGrupeIdGrupaField, sArtikliNazivField, sArtikliNaziv1Field, sArtikliLokacijaField, completedFilterField);
		SearchButtonsLayoutMobile searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		filterContent.addComponent(searchButtonsLayout);
		layout.addComponents(filterContent);
		return layout;
	}
	
	@Override
	public WarehouseInventoryTrafficTablePresenter addWarehouseInventoryTrafficTable(ProxyData proxy, VSInvPromet invPrometFilterData) {
		// The table view gets its own bus; the table presenter is given both this view's presenter
		// bus and the local one.
		EventBus localEventBus = new EventBus();
		warehouseInventoryTrafficTableViewImpl = new WarehouseInventoryTrafficTableViewImplMobile(localEventBus, getProxy());
		WarehouseInventoryTrafficTablePresenter tablePresenter = new WarehouseInventoryTrafficTablePresenter(
				getPresenterEventBus(), localEventBus, proxy, warehouseInventoryTrafficTableViewImpl, invPrometFilterData);
		
		// Each call creates a new table, appends it to the results tab and replaces the stored
		// table view reference.
		searchResultTableContent.addComponent(warehouseInventoryTrafficTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	public WarehouseInventoryTrafficTableViewImplMobile getWarehouseInventoryTrafficTableView() {
		return warehouseInventoryTrafficTableViewImpl;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only the four text filters are reset; the barcode and completedFilter fields keep their
		// values. Each getField call needs that property to have been created, or the lookup gives
		// no field.
		invPrometFilterForm.getField("sGrupeIdGrupa").setValue(null);
		invPrometFilterForm.getField("sArtikliNaziv").setValue(null);
		invPrometFilterForm.getField("sArtikliNaziv1").setValue(null);
		invPrometFilterForm.getField("sArtikliLokacija").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		// Switches back to the results tab, typically after a search is started from the filter
		// tab.
		tabBarView.setSelectedTab(searchResultTableContent);
	}	
	
	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	@Override
	public void sendEventWithDelay(Object event, int delay) {
		// Posts to the presenter bus instead of the bus passed to the constructor.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, delay);		
	}
	
	/**
	 * Assumes the barcode field is a text field; the cast is needed to reach focus().
	 */
	@Override
	public void focusSArtikliBarKodaField() {
		((AbstractTextField) invPrometFilterForm.getField("sArtikliBarKoda")).focus();
	}
	
	@Override
	public void setSArtikliBarKodaFieldVisible(boolean visible) {
		// Hiding the field keeps it bound in the form, so its value is retained.
		invPrometFilterForm.getField("sArtikliBarKoda").setVisible(visible);
	}
	
	/**
	 * The cast assumes the created barcode field is a BasicTextField.
	 */
	@Override
	public void setSArtikliBarKodaFieldValue(String value) {
		((BasicTextField) invPrometFilterForm.getField("sArtikliBarKoda")).setValue(value);
	}
	
}
