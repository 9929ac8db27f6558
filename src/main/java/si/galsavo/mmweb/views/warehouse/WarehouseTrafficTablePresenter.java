/*
 * Feeds the lazy warehouse traffic table. The parent class requests the total row count and then
 * pages of VSPromet rows. Both calls pass the same filter bean, keeping the total consistent with
 * the pages.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VSPromet rows, filtered by the bean shared with the search form.
 */
public class WarehouseTrafficTablePresenter extends LazyPresenter<VSPromet> {

	private VSPromet trafficFilterData;

	public WarehouseTrafficTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseTrafficTableView view,
			VSPromet trafficFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSPromet.class);
		this.trafficFilterData = trafficFilterData;
		// Sets up the view with the row class, the property idPromet, the configured default row
		// count and the string default.
		view.initView(VSPromet.class, "idPromet", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// Counted with the filter also used for the pages, so paging ends where the rows do.
		return getEjbProxy().getWarehouseTraffic().getSPrometFilterResultsCount(getMarinaProxy(), trafficFilterData);
	}

	@Override
	public List<VSPromet> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Requests count rows from startIndex with the caller's sort states; startIndex 0 and
		// count 10 give the first ten matches.
		return getEjbProxy().getWarehouseTraffic().getSPrometFilterResultList(getMarinaProxy(), startIndex, count, trafficFilterData, userPropSortStates);
	}
}
