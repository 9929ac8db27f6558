/*
 * Gives the stock-taking table its row count and a page of VSInventura rows from the inventory
 * service. Both queries use the stored filter bean, which is the same instance the search form is
 * bound to.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VSInventura rows, filtered by the bean shared with the search form.
 */
public class WarehouseInventoryTablePresenter extends LazyPresenter<VSInventura> {

	private VSInventura inventoryFilterData;

	public WarehouseInventoryTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseInventoryTableView view,
			VSInventura inventoryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSInventura.class);
		this.inventoryFilterData = inventoryFilterData;
		// Configured in the constructor, so the view is ready when the search presenter calls
		// goToFirstPageAndSearch.
		view.initView(VSInventura.class, "idInventura", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// Uses the same filter as the page query, so the page total matches the rows returned.
		return getEjbProxy().getWarehouseInventory().getSInventuraFilterResultsCount(getMarinaProxy(), inventoryFilterData);
	}

	@Override
	public List<VSInventura> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The paging and sort arguments from the lazy table are passed through unchanged with the
		// filter.
		return getEjbProxy().getWarehouseInventory().getSInventuraFilterResultList(getMarinaProxy(), startIndex, count, inventoryFilterData, userPropSortStates);
	}
}
