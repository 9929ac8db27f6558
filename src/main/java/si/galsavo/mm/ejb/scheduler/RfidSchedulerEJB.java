/*
 * Startup singleton that, once ApplicationEJB is ready, sets the RFID and metering system statuses
 * from settings at deployment. It declares no timer methods, so this work happens only once per
 * startup.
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
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidCallerEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SystemStatus;

@Singleton
@LocalBean
@DependsOn("ApplicationEJB")
@Startup
@AccessTimeout(value = 30, unit = TimeUnit.MINUTES)
public class RfidSchedulerEJB implements RfidSchedulerEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private RfidEJBLocal rfidEJB;
	@EJB
	private RfidCallerEJBLocal rfidCallerEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;

	@PostConstruct
	private void init() {
		Logger.log("STARTUP RfidSchedulerEJB");
		// RFID is marked up only when RFID tracking on the server is enabled; otherwise its status
		// is left as it was.
		if (settingsEJB.isTrackRfidOnServer(false)) {
			rfidEJB.systemUp(SystemStatus.SystemStatusType.RFID);
		}
		// Metering is marked down when its schedule setting is off; when the setting is on,
		// nothing is changed here.
		if (!settingsEJB.isMeteringSystemSchedule(false)) {
			rfidEJB.systemDown(SystemStatus.SystemStatusType.METERING);
		}
	}

}
