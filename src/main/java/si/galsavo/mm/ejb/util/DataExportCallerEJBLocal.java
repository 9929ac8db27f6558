/*
 * Local contract that builds export files for the data exports assigned to a timer.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.entities.TimerData;

@Local
public interface DataExportCallerEJBLocal {

	void createExportFilesForAllDataExportsAssignedToTimer(TimerData timerData);
}
