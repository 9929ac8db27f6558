/*
 * Lazy scheduler-log table view contract with an extra hook for cell styling.
 */
package si.galsavo.mmweb.views.scheduler;

import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mmweb.views.search.LazyView;

public interface SchedulerLogTableView extends LazyView<SchedulerLog> {
	
	void addCellStyleGenerator();
}
