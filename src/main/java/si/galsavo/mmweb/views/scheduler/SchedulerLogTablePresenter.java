/*
 * Results table for scheduler logs that loads rows lazily. The inherited paging code asks
 * getNumberOfResults and getResultList for data. Both pass the filter bean shared with the search
 * form to the scheduler service, so filter changes apply on the next reload.
 */
package si.galsavo.mmweb.views.scheduler;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class SchedulerLogTablePresenter extends LazyPresenter<SchedulerLog> {
	
	private SchedulerLog schedulerLogFilterData;
	
	public SchedulerLogTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SchedulerLogTableView view, SchedulerLog schedulerLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, SchedulerLog.class);
		this.schedulerLogFilterData = schedulerLogFilterData;
		
		// Sets up the columns with idSchedulerLog as the id property, the configured default row
		// count and the property set named default. The style hook is then added.
		view.initView(SchedulerLog.class, "idSchedulerLog", getNumberOrRows(), getTablePropertySetId());
		view.addCellStyleGenerator();
	}

	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	private String getTablePropertySetId() {
		return "default";
	}	

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getScheduler().getSchedulerLogFilterResultsCount(getMarinaProxy(), schedulerLogFilterData);
	}

	@Override
	public List<SchedulerLog> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getScheduler().getSchedulerLogFilterResultList(getMarinaProxy(), startIndex, count, schedulerLogFilterData, 
				userPropSortStates);
	}
}
