/*
 * Local interface through which a timer triggers work-order creation from its assigned templates.
 */
package si.galsavo.mm.ejb.workorder;

import javax.ejb.Local;

import si.galsavo.mm.entities.TimerData;

@Local
public interface WorkOrderCallerEJBLocal {

	void createWorkOrdersForAllTemplatesAssignedToTimer(TimerData timerData);

}
