/*
 * Drives the inventory search window. The constructor sets the caption and lets the view bind the
 * filter bean and build the form. It then adds the table, keeps that table's presenter and runs a
 * first search, so the list is filled when the window opens. The search button reloads from the
 * first page. The clear button only empties the form fields and starts no search.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WarehouseInventorySearchPresenter extends BasePresenter {

	private WarehouseInventorySearchView view;
	private VSInventura warehouseInventoryFilterData;
	private WarehouseInventoryTablePresenter warehouseInventoryTablePresenter;

	public WarehouseInventorySearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseInventorySearchView view, VSInventura warehouseInventoryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.warehouseInventoryFilterData = warehouseInventoryFilterData;
		// init runs inside this constructor, so fields a subclass assigns after super(...) are
		// still null while it runs, including within an overridden getDataSourceMap.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("INVENTORY_NS"));
		view.init(warehouseInventoryFilterData, getDataSourceMap());
		warehouseInventoryTablePresenter = view.addWarehouseInventoryTable(getProxy(), warehouseInventoryFilterData);
		warehouseInventoryTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Returns an empty map, so the filter fields get no list sources unless a subclass overrides
	 * this.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Always restarts at the first page, because a new filter can leave fewer pages than the
		// current page number.
		warehouseInventoryTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The table keeps its previous results until the next search.
		view.clearAllFormFields();
	}

	public VSInventura getWarehouseInventoryFilterData() {
		return warehouseInventoryFilterData;
	}

	public WarehouseInventoryTablePresenter getWarehouseInventoryTablePresenter() {
		return warehouseInventoryTablePresenter;
	}
}
