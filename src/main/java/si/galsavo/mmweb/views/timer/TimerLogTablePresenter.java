/*
 * Supplies the timer log results table with its total count and with pages of VTimerLog rows. Both
 * are fetched through the EJB proxy using the shared filter bean. When the user has chosen no
 * sort, a default order on startDate is used.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class TimerLogTablePresenter extends LazyPresenter<VTimerLog> {
	
	private VTimerLog timerLogFilterData;
	/**
	 * Fallback sort map; LinkedHashMap keeps its key order when it is passed to the backend.
	 */
	private LinkedHashMap<String, Boolean> propSortStates;

	public TimerLogTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TimerLogTableView view,
			VTimerLog timerLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VTimerLog.class);
		this.timerLogFilterData = timerLogFilterData;
		this.propSortStates = new LinkedHashMap<>();
		this.propSortStates.put("startDate", false);
		// Passes idTimerLog, the configured default row count and the "default" property set id to
		// the view.
		view.initView(VTimerLog.class, "idTimerLog", getNumberOrRows(), getTablePropertySetId());
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		return getProxy().getEjbProxy().getTimerData().getTimerLogFilterResultsCount(getMarinaProxy(), timerLogFilterData);
	}
	
	@Override
	public List<VTimerLog> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getProxy().getEjbProxy().getTimerData().getTimerLogFilterResultList(getMarinaProxy(), startIndex, count,
				timerLogFilterData, (userPropSortStates.isEmpty()) ? propSortStates : userPropSortStates);
	}

}
