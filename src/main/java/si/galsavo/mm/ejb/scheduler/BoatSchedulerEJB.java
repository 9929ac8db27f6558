/*
 * Runs nightly reservation, contract and boat-movement jobs as a startup singleton that also runs
 * the reservation recheck once at deployment. Every job follows one path: return unless this is
 * the main server instance, check a marina setting that defaults to true, open a scheduler log
 * entry, call the target bean with a system MarinaProxy named "TIMER" in the default locale, then
 * close the log entry. Jobs are spread from 00:02 to 00:25 in five-minute-scale steps, so each
 * normally starts after the previous one. Shared state is limited to the injected beans.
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
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractCallerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacCallerEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a container-managed singleton its business methods are write-locked by default, so timer and
 * startup calls run one at a time; a call waiting behind a long job gives up after 30 minutes.
 * DependsOn makes ApplicationEJB initialize first, which init needs for the main-instance check.
 */
@Singleton
@LocalBean
@DependsOn("ApplicationEJB")
@Startup
@AccessTimeout(value = 30, unit = TimeUnit.MINUTES)
public class BoatSchedulerEJB implements BoatSchedulerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private RezervacCallerEJBLocal rezervacCallerEJB;
	@EJB
	private ContractCallerEJBLocal contractCallerEJB;
	
	/**
	 * Runs the recheck once when the bean is created at deployment, so a restart after midnight
	 * still gets that pass; the other jobs wait for their timers.
	 */
	@PostConstruct
	private void init() {
		Logger.log("STARTUP BoatSchedulerEJB");
		recheckinAllReservations();
	}

	/**
	 * Non-persistent timers are not kept across restarts, so runs missed while the server is down
	 * are not replayed; the startup call in init only covers this one job.
	 */
	@Override
	@Schedule(hour = "0", minute = "2", persistent = false)
	public void recheckinAllReservations() {
		// Only the main instance runs the job, so a clustered deployment does not process the same
		// reservations on several nodes.
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		// The true argument is passed as the default, so the job runs unless the setting is
		// present and turned off.
		if (settingsEJB.isAutoUpdateContractStatuses(true)) {
			Logger.log("Scheduler is calling method RezervacEJB.recheckinAllReservations");
			// The log entry is opened before the work and closed after it; if the called method
			// throws, the end is never recorded and the entry stays open.
			SchedulerLog log = utilsEJB.createSchedulerLog("recheckinAllReservations");
			rezervacEJB.recheckinAllReservations(new MarinaProxy("TIMER", 
					settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
			utilsEJB.updateSchedulerLogEnd(log);
			Logger.log("Scheduler RezervacEJB.recheckinAllReservations end");
		}
	}

	@Override
	@Schedule(hour = "0", minute = "7", persistent = false)
	public void cancelActiveContractsMarkedAsCancelled() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		if (settingsEJB.isAutoUpdateContractStatuses(true)) {
			Logger.log("Scheduler is calling method ContractCallerEJB.cancelActiveContractsMarkedAsCancelled");
			SchedulerLog log = utilsEJB.createSchedulerLog("cancelActiveContractsMarkedAsCancelled");
			contractCallerEJB.cancelActiveContractsMarkedAsCancelled(new MarinaProxy("TIMER", 
					settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
			utilsEJB.updateSchedulerLogEnd(log);
			Logger.log("Scheduler ContractCallerEJB.cancelActiveContractsMarkedAsCancelled end");
		}
	}
	
	/**
	 * Runs at 00:15, after the two contract and reservation jobs at 00:02 and 00:07 and before
	 * contract boat returns at 00:20.
	 */
	@Override
	@Schedule(hour = "0", minute = "15", persistent = false)
	public void executeBoatMovements() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_BOAT_MOVEMENT_EXECUTION, true)) {
			Logger.log("Scheduler is calling method RezervacCallerEJB.performBoatMovements");
			SchedulerLog log = utilsEJB.createSchedulerLog("performBoatMovements");
			rezervacCallerEJB.performBoatMovements(new MarinaProxy("TIMER", 
					settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
			utilsEJB.updateSchedulerLogEnd(log);
			Logger.log("Scheduler RezervacCallerEJB.performBoatMovements end");
		}
	}
	
	@Override
	@Schedule(hour = "0", minute = "20", persistent = false)
	public void executeContractBoatReturns() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		// Each boat job reads its own boolean marina setting with a default of true, so the three
		// can be switched off independently.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_CONTRACT_BOAT_RETURN_EXECUTION, true)) {
			Logger.log("Scheduler is calling method RezervacCallerEJB.performContractBoatReturns");
			SchedulerLog log = utilsEJB.createSchedulerLog("performContractBoatReturns");
			rezervacCallerEJB.performContractBoatReturns(new MarinaProxy("TIMER", 
					settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
			utilsEJB.updateSchedulerLogEnd(log);
			Logger.log("Scheduler RezervacCallerEJB.performContractBoatReturns end");
		}
	}

	@Override
	@Schedule(hour = "0", minute = "25", persistent = false)
	public void executeTemporaryExits() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_TEMPORARY_EXIT_EXECUTION, true)) {
			Logger.log("Scheduler is calling method RezervacCallerEJB.performTemporaryExits");
			SchedulerLog log = utilsEJB.createSchedulerLog("performTemporaryExits");
			rezervacCallerEJB.performTemporaryExits(new MarinaProxy("TIMER", 
					settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
			utilsEJB.updateSchedulerLogEnd(log);
			Logger.log("Scheduler RezervacCallerEJB.performTemporaryExits end");
		}
	}
	
}
