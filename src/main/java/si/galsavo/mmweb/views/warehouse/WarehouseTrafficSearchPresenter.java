/*
 * Search presenter for warehouse traffic over a VSPromet filter bean. Search clicks rerun the
 * table query from the first page, and clear clicks only empty the filter fields. The filter bean
 * and the table presenter have getters for use by subclasses.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class WarehouseTrafficSearchPresenter extends BasePresenter {

	private WarehouseTrafficSearchView view;
	/**
	 * The single VSPromet instance shared by the filter form and the table presenter.
	 */
	private VSPromet warehouseTrafficFilterData;
	private WarehouseTrafficTablePresenter warehouseTrafficTablePresenter;

	public WarehouseTrafficSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseTrafficSearchView view, VSPromet warehouseTrafficFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.warehouseTrafficFilterData = warehouseTrafficFilterData;
		// init runs inside the constructor, before any subclass constructor body, so an override
		// of getDataSourceMap must not rely on subclass fields.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WAREHOUSE_TRAFFIC"));
		view.init(warehouseTrafficFilterData, getDataSourceMap());
		// Made after view.init, so the table is placed beneath the filter form and buttons.
		warehouseTrafficTablePresenter = view.addWarehouseTrafficTable(getProxy(), warehouseTrafficFilterData);
		warehouseTrafficTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Empty by default; subclasses can override it to supply list data sources for the filter
	 * fields.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		warehouseTrafficTablePresenter.goToFirstPageAndSearch();
		// Runs after the query so the view reacts to the new results.
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the fields are emptied; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	public VSPromet getWarehouseTrafficFilterData() {
		return warehouseTrafficFilterData;
	}

	public WarehouseTrafficTablePresenter getWarehouseTrafficTablePresenter() {
		return warehouseTrafficTablePresenter;
	}
}
