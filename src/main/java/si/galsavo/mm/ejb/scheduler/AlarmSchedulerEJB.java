/*
 * Runs a nightly alarm timeout check at 01:00 through a container timer on a startup singleton.
 * The work is handed to the alarm bean, and its start and end are recorded in a scheduler log. The
 * check runs only on the main server instance, and only when the alarm module setting is on.
 */
package si.galsavo.mm.ejb.scheduler;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.ejb.AccessTimeout;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SchedulerLog;

/**
 * ApplicationEJB is initialised before this bean, and a caller waits up to 30 minutes for the
 * singleton's lock before timing out.
 */
@Singleton
@LocalBean
@DependsOn("ApplicationEJB")
@Startup
@AccessTimeout(value = 30, unit = TimeUnit.MINUTES)
public class AlarmSchedulerEJB implements AlarmSchedulerEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@PostConstruct
	private void init() {
	}

	@Override
	@Schedule(hour = "1", minute = "0", persistent = false)
	public void runAlarmCheck() {
		// Other instances return early so the check is not repeated on each instance.
		if (!applicationEJB.isMainServerInstance()) {
			return;
		} else if (settingsEJB.isAlarmModule(true)) {
			Logger.log("Scheduler is calling method AlarmEJB.automaticTimeoutCheckDataAlarm");
			SchedulerLog log = utilsEJB.createSchedulerLog("automaticTimeoutCheckDataAlarm");
			alarmEJB.automaticTimeoutCheckDataAlarm();
			// The end is written only if the check returns without throwing.
			utilsEJB.updateSchedulerLogEnd(log);
			Logger.log("Scheduler AlarmEJB.automaticTimeoutCheckDataAlarm end");
		}
	}

}
