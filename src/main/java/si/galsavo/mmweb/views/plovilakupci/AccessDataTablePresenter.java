/*
 * Feeds the lazy access-log table. LazyPresenter asks for a result count and for pages, and both
 * back-end calls pass the marina proxy and the same filter bean reference, so the count and the
 * pages use one filter.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VAccessData. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class AccessDataTablePresenter extends LazyPresenter<VAccessData> {

	private VAccessData accessDataFilterData;

	public AccessDataTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AccessDataTableView view,
			VAccessData accessDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VAccessData.class);
		this.accessDataFilterData = accessDataFilterData;
		// Rows are identified by idAccessData; the page size is Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(VAccessData.class, "idAccessData", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAccessData().getAccessDataResultsCount(getMarinaProxy(), accessDataFilterData);
	}

	@Override
	public List<VAccessData> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// In this call startIndex and count come before the filter bean; the sort map keeps its
		// insertion order.
		return getEjbProxy().getAccessData().getAccessDataFilterResultList(getMarinaProxy(), startIndex, count, accessDataFilterData, userPropSortStates);
	}
}
