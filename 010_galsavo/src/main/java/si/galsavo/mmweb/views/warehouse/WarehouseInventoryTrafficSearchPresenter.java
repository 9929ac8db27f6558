/*
 * Sets up the inventory traffic search window. The constructor captions the view, initialises its
 * form on the filter bean with a material-group list, adds the result table presenter and searches
 * its first page. Search, clear and window focus arrive as events on the presenter bus: search
 * restarts at the first page, and focus moves to the barcode field when the online EAN scanner
 * setting is on. Subclasses reach the table and the filter through the public getters, which are
 * set by the time the constructor returns.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;

public class WarehouseInventoryTrafficSearchPresenter extends BasePresenter{
	
	private WarehouseInventoryTrafficSearchView view;
	private WarehouseInventoryTrafficTablePresenter warehouseInventoryTrafficTablePresenter;
	
	/**
	 * The same filter object is handed to the form and to the table presenter.
	 */
	private VSInvPromet invPrometFilterData;

	public WarehouseInventoryTrafficSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, WarehouseInventoryTrafficSearchView view, VSInvPromet invPrometFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.invPrometFilterData = invPrometFilterData;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("INVENTORY_NS"));
		view.init(invPrometFilterData, getDataSourceMap());
		addOrReplaceComponents();
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key is the form property that this list feeds; the list is fetched once, at
		// construction.
		dataSourceMap.put("sGrupeIdGrupa", new ListDataSource<>(getMaterialGroupsForSelection(), SGrupe.class));
		return dataSourceMap;
	}
	
	private List<SGrupe> getMaterialGroupsForSelection() {
		return getEjbProxy().getWarehouseMaterialGroup().getMaterialGroupsByFilterData(getMarinaProxy(), getMaterialGroupFilterData());
	}
	
	private VSGrupe getMaterialGroupFilterData() {
		VSGrupe filterData = new VSGrupe();
		// With the locations module on, groups are limited to the current location, but groups
		// without a location stay selectable.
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
		// The table presenter comes from the view, is built on the same filter bean and is
		// searched at once.
		warehouseInventoryTrafficTablePresenter = view.addWarehouseInventoryTrafficTable(getProxy(), invPrometFilterData);
		warehouseInventoryTrafficTablePresenter.goToFirstPageAndSearch();			
	}
	
	public boolean isOnlineEanScanner() {
		// Queried through the settings service on every call; the value is not cached here.
		return getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.STOCKCOUNT_ONLINE_EAN_CODE_SCANNER);
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts from the first page so a changed filter is not applied to a later page.
		warehouseInventoryTrafficTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public WarehouseInventoryTrafficTablePresenter getWarehouseInventoryTrafficTablePresenter() {
		return warehouseInventoryTrafficTablePresenter;
	}
	
	public VSInvPromet getInvPrometFilterData() {
		return invPrometFilterData;
	}
	
	public WarehouseInventoryTrafficSearchView getWarehouseInventoryTrafficSearchView(){
		return view;
	}
	
	@Subscribe
	public void handleEvent(WindowFocusedEvent event) {
		if(isOnlineEanScanner()) {
			view.focusSArtikliBarKodaField();
		}
	}

}
