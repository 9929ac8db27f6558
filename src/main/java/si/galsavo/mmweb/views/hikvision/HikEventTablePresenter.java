/*
 * Supplies the event table with VHikEvent rows filtered by a HikEvent bean, so the row type and
 * the filter type differ. The count and each sorted page come from the HikVision access-control
 * service, and both read the shared filter bean at call time.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mm.entities.VHikEvent;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of camera access events, filtered by the bean shared with the search form.
 */
public class HikEventTablePresenter extends LazyPresenter<VHikEvent> {

	/**
	 * The bean bound to the search form; it is read afresh on every query.
	 */
	private HikEvent filterData;

	public HikEventTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, HikEventTableView view,
			HikEvent filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VHikEvent.class);
		this.filterData = filterData;
		// Rows are keyed by id, and the row count is Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(VHikEvent.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getHikVisionAccessControl().getEventFilterResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<VHikEvent> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The service takes the filter and sort states before startIndex and count.
		return getEjbProxy().getHikVisionAccessControl().getEventFilterResults(getMarinaProxy(), filterData, userPropSortStates, startIndex, count);
	}
}
