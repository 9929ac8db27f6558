/*
 * Local view of the scheduler singleton, exposing its timed jobs for direct calls and the filtered
 * SchedulerLog count and paged list queries.
 */
package si.galsavo.mm.ejb.scheduler;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SchedulerEJBLocal {
	
	public void clearOldFiles();
	public void initReportSql();
	public void readRates();
	public void calculateLoyalty();
	public void refreshSettings();
	/**
	 * Returns the total rows that match the filter, for use alongside the paged list.
	 */
	public Long getSchedulerLogFilterResultsCount(MarinaProxy marinaProxy, SchedulerLog schedulerLogFilterData);
	public List<SchedulerLog> getSchedulerLogFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, SchedulerLog schedulerLogFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

}
