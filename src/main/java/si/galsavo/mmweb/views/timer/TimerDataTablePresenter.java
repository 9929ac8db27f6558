/*
 * Supplies the lazy table with TimerData rows from the timer EJB. Both the count and each page use
 * the filter bean shared with the search form, so the two results always match the same filter.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of TimerData rows, filtered by the bean shared with the search form.
 */
public class TimerDataTablePresenter extends LazyPresenter<TimerData> {

	private TimerData timerDataFilterData;

	public TimerDataTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TimerDataTableView view,
			TimerData timerDataFilterData, int numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, TimerData.class);
		this.timerDataFilterData = timerDataFilterData;
		// Configures the view at construction: rows keyed by "idTimerData", with numberOfRows
		// passed on.
		view.initView(TimerData.class, "idTimerData", numberOfRows, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getTimerData().getTimerDataFilterResultsCount(getMarinaProxy(), timerDataFilterData);
	}

	@Override
	public List<TimerData> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the sort states are passed unchanged to the EJB.
		return getEjbProxy().getTimerData().getTimerDataFilterResultList(getMarinaProxy(), startIndex, count, timerDataFilterData, userPropSortStates);
	}
}
