/*
 * Feeds the lazy VSRdPromet table. The count and each page come from the warehouse traffic EJB,
 * and both read the filter bean held by reference, so they stay in step with each other and with
 * the search form's edits.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSRdPromet;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VSRdPromet rows, filtered by the bean shared with the search form.
 */
public class WarehouseVariousTrafficTablePresenter extends LazyPresenter<VSRdPromet> {

	private VSRdPromet trafficFilterData;

	public WarehouseVariousTrafficTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseVariousTrafficTableView view,
			VSRdPromet trafficFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSRdPromet.class);
		this.trafficFilterData = trafficFilterData;
		// Uses idRdPromet as the row id, the configured default page size and the "default"
		// property set.
		view.initView(VSRdPromet.class, "idRdPromet", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWarehouseTraffic().getSRdPrometFilterResultsCount(getMarinaProxy(), trafficFilterData);
	}

	@Override
	public List<VSRdPromet> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count give the page window; the user's sort states pass through
		// unchanged.
		return getEjbProxy().getWarehouseTraffic().getSRdPrometFilterResultList(getMarinaProxy(), startIndex, count, trafficFilterData, userPropSortStates);
	}
}
