/*
 * Runs the automatic service-plan date check through ServisPlanEJB, but only on the main server
 * instance, and wraps the call in a scheduler log entry that marks its start and end. The bean is
 * an eagerly created singleton, so concurrent callers wait up to 30 minutes for its lock.
 */
package si.galsavo.mm.ejb.scheduler;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.ejb.AccessTimeout;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.planiranje.ServisPlanEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SchedulerLog;

@Singleton
@LocalBean
@DependsOn("ServisPlanEJB")
@Startup
@AccessTimeout(value = 30, unit = TimeUnit.MINUTES)
public class ServisPlanSchedulerEJB implements ServisPlanSchedulerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB private ApplicationEJBLocal applicationEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private ServisPlanEJBLocal servisPlanEJB;
	@EJB private UtilsEJBLocal utilsEJB;
	
	@PostConstruct
	private void init(){
		
	}
	
	@Override
	public void runPlanCheck() {
		// Other instances return early, so servers do not repeat the check.
		if(!applicationEJB.isMainServerInstance()){
			return;
		}
		Logger.log("Scheduler is calling method ServisPlanEJB.automaticCheckDatumPlan");
		SchedulerLog log = utilsEJB.createSchedulerLog("automaticCheckDatumPlan");
		servisPlanEJB.automaticCheckDatumPlan();
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler ServisPlanEJB.automaticCheckDatumPlan end");
	}

}
