/*
 * Runs nightly owner, membership, offer and payment jobs as a startup singleton. It also runs the
 * application-form and automatic-activity jobs once at deployment. Each job returns early unless
 * this is the main server instance and its own condition holds. It then opens a scheduler log
 * entry, calls the target bean with a system MarinaProxy named "TIMER" in the default locale, and
 * closes the entry. Jobs are timed every five minutes from 00:30 to 00:55, following the boat jobs
 * that end at 00:25.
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
import si.galsavo.mm.ejb.kupci.OwnerActivityEJBLocal;
import si.galsavo.mm.ejb.membership.ApplicationFormEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentSystemCallerEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The container-managed singleton serializes calls under its default write lock, so a timer firing
 * during a long job waits up to 30 minutes before failing. DependsOn ensures ApplicationEJB is
 * ready for the instance and program-type checks.
 */
@Singleton
@LocalBean
@DependsOn("ApplicationEJB")
@Startup
@AccessTimeout(value = 30, unit = TimeUnit.MINUTES)
public class OwnerSchedulerEJB implements OwnerSchedulerEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private ApplicationFormEJBLocal applicationFormEJB;
	@EJB
	private OwnerActivityEJBLocal ownerActivityEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB	
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB	
	private PaymentSystemCallerEJBLocal paymentSystemCallerEJB;

	/**
	 * Runs the first two jobs once when the bean is created, in that order; the offer and payment
	 * jobs wait for their timers. Both still apply their own guards.
	 */
	@PostConstruct
	private void init() {
		Logger.log("STARTUP OwnerSchedulerEJB");
		checkApplicationFormStatuses();
		createAutomaticOwnerActivities();
	}

	@Override
	@Schedule(hour = "0", minute = "30", persistent = false)
	public void checkApplicationFormStatuses() {
		// Unlike the other jobs this one is gated by the program type rather than a setting, so it
		// runs only for yacht-club installations on the main instance.
		if (!applicationEJB.isMainServerInstance() || !applicationEJB.isProgramTypeYachtClub()) {
			return;
		}
		Logger.log("Scheduler is calling method ApplicationFormEJB.checkApplicationFormStatuses");
		SchedulerLog log = utilsEJB.createSchedulerLog("checkApplicationFormStatuses");
		applicationFormEJB.checkApplicationFormStatuses(new MarinaProxy("TIMER", settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler ApplicationFormEJB.checkApplicationFormStatuses end");
	}

	@Override
	@Schedule(hour = "0", minute = "35", persistent = false)
	public void createAutomaticOwnerActivities() {
		// The setting is read with true as its default, so activities are created unless the
		// setting is present and turned off.
		if (!applicationEJB.isMainServerInstance() || !settingsEJB.isAutomaticActivityCreation(true)) {
			return;
		}
		Logger.log("Scheduler is calling method OwnerActivityEJB.createAutomaticOwnerActivities");
		// If the called method throws, updateSchedulerLogEnd is skipped and the log entry keeps no
		// end.
		SchedulerLog log = utilsEJB.createSchedulerLog("createAutomaticOwnerActivities");
		ownerActivityEJB.createAutomaticOwnerActivities(new MarinaProxy("TIMER", settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler OwnerActivityEJB.createAutomaticOwnerActivities end");
	}

	@Override
	@Schedule(hour = "0", minute = "40", persistent = false)
	public void updateOfferStatuses() {
		if (!applicationEJB.isMainServerInstance() || !settingsEJB.isAutomaticOfferStatusUpdate(true)) {
			return;
		}
		Logger.log("Scheduler is calling method OwnerActivityEJB.updateOfferStatuses");
		SchedulerLog log = utilsEJB.createSchedulerLog("updateOfferStatuses");
		// The log entry is named updateOfferStatuses, while the work is done by the work-order
		// bean's expired-offer update.
		workOrderEJB.updateExpiredButStillOpenOffers(new MarinaProxy("TIMER", settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler OwnerActivityEJB.updateOfferStatuses end");
	}
	
	@Override
	@Schedule(hour = "0", minute = "45", persistent = false)
	public void reverseExpiredPreauthorizations() {
		if (!applicationEJB.isMainServerInstance() || !settingsEJB.isAutomaticPreauthorizationReversal(true)) {
			return;
		}
		Logger.log("Scheduler is calling method PaymentSystemEJB.reverseExpiredPreauthorizations");
		SchedulerLog log = utilsEJB.createSchedulerLog("reverseExpiredPreauthorizations");
		// Preauthorization reversal goes to the payment system bean itself, while the two
		// transaction checks below go through the caller bean.
		paymentSystemEJB.reverseExpiredPreauthorizations(new MarinaProxy("TIMER", settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler PaymentSystemEJB.reverseExpiredPreauthorizations end");
	}
	
	@Override
	@Schedule(hour = "0", minute = "50", persistent = false)
	public void checkPendingPaymentTransactions() {
		if (!applicationEJB.isMainServerInstance() || !settingsEJB.isAutomaticPendingTransactionCheck(true)) {
			return;
		}
		Logger.log("Scheduler is calling method PaymentSystemEJB.checkPendingPaymentTransactions");
		SchedulerLog log = utilsEJB.createSchedulerLog("checkPendingPaymentTransactions");
		paymentSystemCallerEJB.checkPendingPaymentTransactions(new MarinaProxy("TIMER", settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler PaymentSystemEJB.checkPendingPaymentTransactions end");
	}
	
	@Override
	@Schedule(hour = "0", minute = "55", persistent = false)
	public void checkOnlinePaymentTransactions() {
		// Online transaction checks are controlled by a named marina boolean setting, defaulting
		// to true, rather than a dedicated settings method.
		if (!applicationEJB.isMainServerInstance() || !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_ONLINE_PAYMENT_TRANSACTION_CHECK, true)) {
			return;
		}
		Logger.log("Scheduler is calling method PaymentSystemEJB.checkOnlinePaymentSystemTransactions");
		SchedulerLog log = utilsEJB.createSchedulerLog("checkOnlinePaymentSystemTransactions");
		paymentSystemCallerEJB.checkOnlinePaymentTransactions(new MarinaProxy("TIMER", settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler PaymentSystemEJB.checkOnlinePaymentSystemTransactions end");
	}

}
