package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.enums.Config;
import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of a crane's free times on the filter's day that fit the vessel and the plan's
 * duration. The back end orders them by time, so the user's sort is not used.
 */
public class FreeCraneTimeTablePresenter extends LazyPresenter<FreeCraneTimeData> {

	private FreeCraneTimeFilterData freeCraneTimeFilterData;

	public FreeCraneTimeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FreeCraneTimeTableView view,
			FreeCraneTimeFilterData freeCraneTimeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, FreeCraneTimeData.class);
		this.freeCraneTimeFilterData = freeCraneTimeFilterData;
		view.initView(FreeCraneTimeData.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getNajave().getFreeCraneTimeDataFilterResultsCount(getMarinaProxy(), freeCraneTimeFilterData);
	}

	@Override
	public List<FreeCraneTimeData> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getNajave().getFreeCraneTimeDataResultList(getMarinaProxy(), startIndex, count, freeCraneTimeFilterData);
	}
}
