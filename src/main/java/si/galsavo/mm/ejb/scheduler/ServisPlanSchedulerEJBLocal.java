/*
 * Local view exposing the single plan-check entry point.
 */
package si.galsavo.mm.ejb.scheduler;

import javax.ejb.Local;

@Local
public interface ServisPlanSchedulerEJBLocal {

	void runPlanCheck();
	
}
