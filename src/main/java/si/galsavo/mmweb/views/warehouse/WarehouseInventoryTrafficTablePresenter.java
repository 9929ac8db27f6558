/*
 * Supplies the stock-taking lines table with a count and a page of VSInvPromet rows from the
 * inventory service. Both queries use the same stored filter bean, so the page total and the
 * fetched rows agree.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of the stock-taking lines matching the filter shared with the search form.
 */
public class WarehouseInventoryTrafficTablePresenter extends LazyPresenter<VSInvPromet> {

	private VSInvPromet invPrometFilterData;

	public WarehouseInventoryTrafficTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseInventoryTrafficTableView view, VSInvPromet invPrometFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSInvPromet.class);
		this.invPrometFilterData = invPrometFilterData;
		view.initView(VSInvPromet.class, "idInvPromet", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		// Installed right after initView, so the rows are styled from the first load onward.
		view.addCellStyleGenerator(proxy);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWarehouseInventory().getSInvPrometFilterResultsCount(getMarinaProxy(), invPrometFilterData);
	}

	@Override
	public List<VSInvPromet> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The paging and sort arguments from the lazy table are passed through unchanged with the
		// filter.
		return getEjbProxy().getWarehouseInventory().getSInvPrometFilterResultList(getMarinaProxy(), startIndex, count, invPrometFilterData, userPropSortStates);
	}
}
