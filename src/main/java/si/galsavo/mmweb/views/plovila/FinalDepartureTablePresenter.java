/*
 * Feeds a lazy table of final departures from the vessel final-departure EJB. The row count and
 * each page come from two separate calls, and both receive the current marina and the shared
 * filter bean.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VFinalDeparture. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class FinalDepartureTablePresenter extends LazyPresenter<VFinalDeparture> {

	/**
	 * Not copied, so the values the form holds at query time are the ones used.
	 */
	private VFinalDeparture finalDepartureFilterData;

	public FinalDepartureTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FinalDepartureTableView view,
			VFinalDeparture finalDepartureFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VFinalDeparture.class);
		this.finalDepartureFilterData = finalDepartureFilterData;
		// The view gets the bean class, the "id" property and the default table row count.
		view.initView(VFinalDeparture.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		// Called separately from getResultList, so the count and the page can differ if data
		// changes in between.
		return getEjbProxy().getVesselFinalDeparture().getFinalDepartureFilterResultsCount(getMarinaProxy(), finalDepartureFilterData);
	}

	@Override
	public List<VFinalDeparture> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The paging window and the user's sort order go to the EJB unchanged.
		return getEjbProxy().getVesselFinalDeparture().getFinalDepartureFilterResultList(getMarinaProxy(), startIndex, count, finalDepartureFilterData, userPropSortStates);
	}
}
