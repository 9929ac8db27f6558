/*
 * Mobile search screen for inventory traffic rows, laid out as a two-tab bar. The first tab holds
 * the barcode field and, once added, the results table. The second tab holds the group and name
 * filters with search buttons. All fields come from one BeanFieldGroup bound to the VSInvPromet
 * filter bean, so init must run before any method that reads the form, the tabs or the results
 * layout. The results table gets its own local EventBus, and the table presenter receives both
 * that bus and this view's presenter bus.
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
	private WarehouseInventoryTrafficTableViewImplMobile warehouseInventoryTrafficTableViewImpl;
	private TabBarView tabBarView;
	private CssLayout searchResultTableContent;

	public WarehouseInventoryTrafficSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// Asks the web utility manager to post a WindowFocusedEvent on the presenter bus with a
		// delay argument of 500.
		getProxy().getWebUtilityManager().sendEventWithDelay(presenterEventBus, new WindowFocusedEvent(), 500);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSInvPromet invPrometFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters here. initLayout builds its fields through the field creator, which only
		// exists after initFormsAndFieldCreators.
		initFormsAndFieldCreators(invPrometFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VSInvPromet invPrometFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the caller's filter bean, so values typed into the fields belong to
		// that same object the presenter holds.
		invPrometFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSInvPromet.class, invPrometFilterData);
		invPrometFilterFieldCreator = new FieldCreatorMobile<>(VSInvPromet.class, invPrometFilterForm, dataSourceMap, getPresenterEventBus(), invPrometFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		searchResultTableContent = new CssLayout();
		searchResultTableContent.addComponent(createBarcodeGroup());
		// The tabs have no caption and only an icon. The results tab is added first, so it sits
		// before the search tab.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		
		// The screen opens on the results tab, which is where the barcode field is.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}

	private VerticalComponentGroup createBarcodeGroup() {
		VerticalComponentGroup group = new VerticalComponentGroup();
		group.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		// These property IDs must match VSInvPromet properties. The same strings are looked up
		// again in clearAllFormFields and the barcode methods.
		Component sArtikliBarKodaField = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliBarKoda");
		group.addComponents(sArtikliBarKodaField);
		return group;
	}

	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		
		Component sGrupeIdGrupaField = invPrometFilterFieldCreator.createComponentByPropertyID("sGrupeIdGrupa");
		Component sArtikliNazivField = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliNaziv");
		Component sArtikliNaziv1Field = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliNaziv1");
		filterContent.addComponents(sGrupeIdGrupaField, sArtikliNazivField, sArtikliNaziv1Field);
		
		// The search buttons get the presenter bus and the proxy locale.
		SearchButtonsLayoutMobile searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		filterContent.addComponent(searchButtonsLayout);
		
		layout.addComponents(filterContent);
		return layout;
	}

	@Override
	public WarehouseInventoryTrafficTablePresenter addWarehouseInventoryTrafficTable(
			ProxyData proxyData, VSInvPromet invPrometFilterData) {
		// Each call makes a fresh bus, view and presenter and appends another table under the
		// barcode group. The field keeps only the latest view. It needs initLayout to have created
		// searchResultTableContent.
		EventBus localEventBus = new EventBus();
		warehouseInventoryTrafficTableViewImpl = new WarehouseInventoryTrafficTableViewImplMobile(localEventBus, getProxy());
		WarehouseInventoryTrafficTablePresenter tablePresenter = new WarehouseInventoryTrafficTablePresenter(getPresenterEventBus(), localEventBus, proxyData, warehouseInventoryTrafficTableViewImpl, invPrometFilterData);
		searchResultTableContent.addComponent(warehouseInventoryTrafficTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	/**
	 * Returns null until addWarehouseInventoryTrafficTable has run.
	 */
	public WarehouseInventoryTrafficTableViewImplMobile getWarehouseInventoryTrafficTableView() {
		return warehouseInventoryTrafficTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Only the three search-tab filters are cleared. The barcode field keeps its value.
		invPrometFilterForm.getField("sGrupeIdGrupa").setValue(null);
		invPrometFilterForm.getField("sArtikliNaziv").setValue(null);
		invPrometFilterForm.getField("sArtikliNaziv1").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	/**
	 * The cast needs the bound barcode field to be an AbstractTextField, or a ClassCastException
	 * is thrown.
	 */
	@Override
	public void focusSArtikliBarKodaField() {
		((AbstractTextField)invPrometFilterForm.getField("sArtikliBarKoda")).focus();
	}

	@Override
	public void setSArtikliBarKodaFieldVisible(boolean visible) {
		invPrometFilterForm.getField("sArtikliBarKoda").setVisible(visible);
	}

	/**
	 * The cast needs the barcode field to be a BasicTextField.
	 */
	@Override
	public void setSArtikliBarKodaFieldValue(String value) {
		((BasicTextField)invPrometFilterForm.getField("sArtikliBarKoda")).setValue(value);
	}
}
