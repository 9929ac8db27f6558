/*
 * Runs the inventory count search screen. During construction it sets the caption and fills the
 * form from the filter bean, with choice lists for material group and location. It then adds the
 * results table, passing it the same filter bean, and searches from the first page. On the mobile
 * version each search or page change raises searchingInProgress, and a DelayedEvent 500 ms later
 * clears it; subclasses read the flag to skip field events in that window. When the online EAN
 * scanner setting is on, focusing the window moves focus back to the barcode field.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlokaci;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.DelayedEvent;
import si.galsavo.webcommon.events.base.PageNavigationEvent;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;

public class WarehouseInventoryTrafficSearchPresenter extends BasePresenter {

private WarehouseInventoryTrafficSearchView view;
private WarehouseInventoryTrafficTablePresenter warehouseInventoryTrafficTablePresenter;

/**
 * Bound to the form and also given to the table; the subclass reads the scanned barcode from it.
 */
private VSInvPromet invPrometFilterData;

private boolean searchingInProgress;

public WarehouseInventoryTrafficSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
		WarehouseInventoryTrafficSearchView view, VSInvPromet invPrometFilterData) {
	super(globalEventBus, presenterEventBus, proxy, view);
	this.view = view;
	this.invPrometFilterData = invPrometFilterData;
	// init runs inside the constructor, so the table presenter exists once this returns. A
	// subclass's own fields are still unset while it runs.
	init();
}

private void init() {
	view.setViewCaption(getProxy().getTranslation("INVENTORY_NS"));
	view.init(invPrometFilterData, getDataSourceMap());
	addOrReplaceComponents();
}

private Map<String, ListDataSource<?>> getDataSourceMap() {
	// Keys are form field ids, and each receives its choice list.
	Map<String, ListDataSource<?>> dataSourceMap = new HashMap<String, ListDataSource<?>>();
	dataSourceMap.put("sGrupeIdGrupa", new ListDataSource<>(getMaterialGroupsForSelection(), SGrupe.class));
	ListDataSource<Nnlokaci> locationsDataSource = new ListDataSource<>(
			getEjbProxy().getSifranti().getAllEntries(Nnlokaci.class, "naziv"), Nnlokaci.class);
	dataSourceMap.put("sArtikliLokacija", locationsDataSource);
	return dataSourceMap;
}

private List<SGrupe> getMaterialGroupsForSelection() {
	return getEjbProxy().getWarehouseMaterialGroup().getMaterialGroupsByFilterData(getMarinaProxy(), getMaterialGroupFilterData());
}

private VSGrupe getMaterialGroupFilterData() {
	VSGrupe filterData = new VSGrupe();
	// With the locations module enabled, groups are limited to the current location, and groups
	// without a location are also allowed.
	if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
		filterData.setNnlocationId(getProxy().getLocationId());
		filterData.setLocationCanBeEmpty(true);
	}
	return filterData;
}

private void addOrReplaceComponents() {
	addWarehouseInventoryTrafficTableAndPerformSearch();
}

private void addWarehouseInventoryTrafficTableAndPerformSearch() {
	warehouseInventoryTrafficTablePresenter = view.addWarehouseInventoryTrafficTable(getProxy(), invPrometFilterData);
	warehouseInventoryTrafficTablePresenter.goToFirstPageAndSearch();
}

public boolean isOnlineEanScanner() {
	return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.STOCKCOUNT_ONLINE_EAN_CODE_SCANNER);
}

@Subscribe
public void handleEvent(ButtonSearchClickedEvent event) {
	setSearchingInProgress();
	warehouseInventoryTrafficTablePresenter.goToFirstPageAndSearch();
	view.showResultsOnSearch();
}

/**
 * On desktop this does nothing, so the flag stays false. Each call schedules its own DelayedEvent,
 * and any of them clears the flag: with two calls 300 ms apart, the first event clears it 200 ms
 * after the second call.
 */
protected void setSearchingInProgress() {
	if(getProxy().isMobileVersion()) {
		searchingInProgress = true;
		view.sendEventWithDelay(new DelayedEvent(), 500);
	}
}

@Subscribe
public void handleEvent(DelayedEvent event) {
	// Clears the flag no matter which call scheduled the event.
	searchingInProgress = false;
}

@Subscribe
public void handleEvent(ButtonClearClickedEvent event) {
	view.clearAllFormFields();
}

@Subscribe
public void handleEvent(PageNavigationEvent event) {
	setSearchingInProgress();
}

public WarehouseInventoryTrafficTablePresenter getWarehouseInventoryTrafficTablePresenter() {
	return warehouseInventoryTrafficTablePresenter;
}

public VSInvPromet getInvPrometFilterData() {
	return invPrometFilterData;
}

public WarehouseInventoryTrafficSearchView getWarehouseInventoryTrafficSearchView() {
	return view;
}

public boolean isSearchingInProgress() {
	return searchingInProgress;
}

/**
 * Moves focus back to the barcode field each time the window is focused, but only when the scanner
 * setting is on.
 */
@Subscribe
public void handleEvent(WindowFocusedEvent event) {
	if(isOnlineEanScanner()) {
		view.focusSArtikliBarKodaField();
	}
}

}
