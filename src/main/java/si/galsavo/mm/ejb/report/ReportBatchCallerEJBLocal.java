/*
 * Local EJB contract for one operation that takes a TimerData entity.
 */
package si.galsavo.mm.ejb.report;

import javax.ejb.Local;

import si.galsavo.mm.entities.TimerData;

@Local
public interface ReportBatchCallerEJBLocal {
	
	void createReportTasksForAllReportsAssignedToTimer(TimerData timerData);

}
