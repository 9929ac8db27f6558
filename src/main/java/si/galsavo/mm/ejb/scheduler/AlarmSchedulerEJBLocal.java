/*
 * Local business view exposing the alarm scheduler's nightly check for direct calls.
 */
package si.galsavo.mm.ejb.scheduler;

import javax.ejb.Local;

@Local
public interface AlarmSchedulerEJBLocal {

	void runAlarmCheck();

}
