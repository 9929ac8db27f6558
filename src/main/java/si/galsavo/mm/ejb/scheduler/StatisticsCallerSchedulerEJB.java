/*
 * Runs nightly statistics and berth history jobs as a startup singleton driven by non-persistent
 * timers, so a run missed while the server is down is not replayed. Each job first asks
 * ApplicationEJB whether this is the main server instance and returns at once if not. Otherwise it
 * opens a scheduler log, calls one method on the statistics or berth bean, and closes the log. The
 * refresh job also keeps state between nights in the BERTH_INCOME_CALCULATE_ALL_DAYS setting,
 * moving it forward each run until it reaches BERTH_INCOME_DAYS.
 */
package si.galsavo.mm.ejb.scheduler;

import java.time.LocalDate;
import java.util.Date;
import java.util.Objects;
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
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * ApplicationEJB is initialized first, because every job here checks isMainServerInstance.
 */
@Singleton
@LocalBean
@DependsOn("ApplicationEJB")
@Startup
@AccessTimeout(value = 30, unit = TimeUnit.MINUTES)
public class StatisticsCallerSchedulerEJB implements StatisticsCallerSchedulerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	/**
	 * Its isMainServerInstance answer gates every job in this class.
	 */
	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Receives every statistics calculation started here; the jobs only choose the dates.
	 */
	@EJB
	private StatisticsCallerEJBLocal statisticsCallerEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	/**
	 * Used only by runBerthHistory.
	 */
	@EJB
	private NnprivezEJBLocal nnprivezEJB;

	@PostConstruct
    private void init() {

    }

	/**
	 * The jobs are spaced from 01:10 to 03:00. With the singleton write lock, an overrunning job
	 * delays the next one instead of overlapping it.
	 */
	@Override
	@Schedule(hour = "1", minute = "10", persistent = false)
	public void runBerthPresentBoatsHistory() {
		// On any other instance the job ends here, before a log entry is created.
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		Logger.log("Scheduler is calling method StatisticsBuilderEJB.calculateMarinaBerthPresentBoatsForPeriod");
		// The log is closed only after the call returns normally. If the calculation throws,
		// updateSchedulerLogEnd is not reached.
		SchedulerLog log = utilsEJB.createSchedulerLog("calculateMarinaBerthPresentBoatsForPeriod");
		// No date is passed here, whereas runBerthPresentBoatsFuture passes the current date. Both
		// jobs log under the same name, calculateMarinaBerthPresentBoatsForPeriod.
		statisticsCallerEJB.calculateMarinaBerthPresentBoatsForPeriod(null, null, null);
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler StatisticsBuilderEJB.calculateMarinaBerthPresentBoatsForPeriod end");
	}

	@Override
	@Schedule(hour = "1", minute = "20", persistent = false)
	public void runBerthPresentBoatsFuture() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		Logger.log("Scheduler is calling method StatisticsBuilderEJB.calculateMarinaBerthPresentBoatsForPeriod");
		SchedulerLog log = utilsEJB.createSchedulerLog("calculateMarinaBerthPresentBoatsForPeriod");
		// Uses the application server clock, whereas the income jobs use the database date.
		statisticsCallerEJB.calculateMarinaBerthPresentBoatsForPeriod(null, new Date(), null);
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler StatisticsBuilderEJB.calculateMarinaBerthPresentBoatsForPeriod end");
	}

	@Override
	@Schedule(hour = "1", minute = "30", persistent = false)
	public void runIncomeStatistics() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		// Only this job checks BERTH_INCOME_NIGHTLY_BATCH; the berth income jobs below run
		// whatever it holds.
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_INCOME_NIGHTLY_BATCH)) {
			return;
		}
		Logger.log("Scheduler is calling method StatisticsBuilderEJB.calculateBySchedule");
		SchedulerLog log = utilsEJB.createSchedulerLog("calculateBySchedule");
		statisticsCallerEJB.calculateBySchedule(null, null);
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler StatisticsBuilderEJB.calculateBySchedule end");
	}
	
	@Override
    @Schedule(hour = "2", minute = "10", persistent = false)
	public void runBerthIncome() {
    	if (!applicationEJB.isMainServerInstance()) {
    		return;
    	}
    	Logger.log("Scheduler is calling method StatisticsBuilderEJB.calculateBerthFullIncomeForPeriod");
    	// The same date is passed as from and to, so only today is calculated.
    	Date date = utilsEJB.getCurrentDBDateWithoutTime();
    	SchedulerLog log = utilsEJB.createSchedulerLog("calculateBerthFullIncomeForPeriod");
    	// The last flag is false here and in runBerthIncomeFuture; only runBerthIncomeRefreshAll
    	// passes true.
    	statisticsCallerEJB.calculateBerthFullIncomeForPeriod(null, date, date, false);
    	utilsEJB.updateSchedulerLogEnd(log);
    	Logger.log("Scheduler StatisticsBuilderEJB.calculateBerthFullIncomeForPeriod end");
    }
	
	@Override
    @Schedule(hour = "2", minute = "20", persistent = false)
	public void runBerthIncomeFuture() {
    	if (!applicationEJB.isMainServerInstance()) {
    		return;
    	}
    	// Recalculates the single day that lies BERTH_INCOME_DAYS ahead. For example, with a
    	// setting of 365, only today+365 is recalculated.
    	Integer nrOfDays = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.BERTH_INCOME_DAYS);
    	Logger.log("Scheduler is calling method StatisticsBuilderEJB.calculateBerthFullIncomeForPeriod");
		// The database date is used, so the target day does not depend on the application server
		// clock.
		Date date = utilsEJB.getCurrentDBDateWithoutTime();
    	SchedulerLog log = utilsEJB.createSchedulerLog("calculateBerthFullIncomeForPeriod");
    	statisticsCallerEJB.calculateBerthFullIncomeForPeriod(null, 
    			Utils.addDaysToCurrentDateAndReturnNewDate(date, nrOfDays),
    			Utils.addDaysToCurrentDateAndReturnNewDate(date, nrOfDays),
    			false);
    	utilsEJB.updateSchedulerLogEnd(log);
    	Logger.log("Scheduler StatisticsBuilderEJB.calculateBerthFullIncomeForPeriod end");
    }
	
	/**
	 * Recalculates a window starting at BERTH_INCOME_CALCULATE_ALL_DAYS, and does nothing when
	 * that equals BERTH_INCOME_DAYS. Example: with days 365, start 100 and per-night 30, the
	 * window is today+100 to today+130.
	 */
	@Override
    @Schedule(hour = "2", minute = "30", persistent = false)
	public void runBerthIncomeRefreshAll() {
    	if (!applicationEJB.isMainServerInstance()) {
    		return;
    	}
    	// The start offset read next is the saved state; the method itself updates it at the end
    	// of each run that gets past the equality check.
    	Integer nrOfDays = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.BERTH_INCOME_DAYS, true);
    	Integer daysToCalculate = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.BERTH_INCOME_CALCULATE_ALL_DAYS, true);
    	if (Objects.equals(daysToCalculate, nrOfDays)) {
    		return;
    	}
    	Integer nrOfDaysPerNight = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.BERTH_INCOME_CALCULATE_PER_NIGHT, true);
    	// A per-night value of 0 means the window spans BERTH_INCOME_DAYS. With start 100 and days
    	// 365, the end would be today+465 and is clamped to today+365.
    	if (nrOfDaysPerNight == 0) {
    		nrOfDaysPerNight = nrOfDays;
    	}
    	Logger.log("Scheduler is calling method StatisticsBuilderEJB.calculateBerthFullIncomeForPeriod");
		Date date = utilsEJB.getCurrentDBDateWithoutTime();
		Date dateFrom = Utils.addDaysToCurrentDateAndReturnNewDate(date, daysToCalculate);
		Date dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(date, (daysToCalculate + nrOfDaysPerNight));
		Date dateMax = Utils.addDaysToCurrentDateAndReturnNewDate(date, nrOfDays);
		// Neither bound may pass today+BERTH_INCOME_DAYS. A start beyond it collapses the window
		// to that single day.
		if (Utils.isAfter(dateFrom, dateMax)) {
			dateFrom = dateMax;
		}
		if (Utils.isAfter(dateTo, dateMax)) {
			dateTo = dateMax;
		}
    	SchedulerLog log = utilsEJB.createSchedulerLog("calculateBerthFullIncomeForPeriod");
    	// The window is sent only after both bounds are clamped, so nothing beyond
    	// today+BERTH_INCOME_DAYS is recalculated.
    	statisticsCallerEJB.calculateBerthFullIncomeForPeriod(null, dateFrom, dateTo, true);
    	// The stored start moves forward by the window length and is capped at BERTH_INCOME_DAYS,
    	// which stops further runs through the equality check above. Example: days 365, start 350
    	// and per-night 30 give 380, which is stored as 365. If the calculation throws, this point
    	// is not reached, so the next night repeats the same window.
    	daysToCalculate += nrOfDaysPerNight;
    	if (daysToCalculate > nrOfDays) {
    		daysToCalculate = nrOfDays;
    	}
    	// The next night's window starts where this one ended.
    	settingsEJB.setMarinaMarinaSetting(new MarinaProxy(CommonUtils.getUserFromProxyOrDefault(null), settingsEJB.getDefaultLocale()),
    			SNastavitveNaziv.BERTH_INCOME_CALCULATE_ALL_DAYS, daysToCalculate.toString());
    	// The new start is saved before the log is closed, so the log end marks a run whose
    	// progress was stored.
    	utilsEJB.updateSchedulerLogEnd(log);
    	Logger.log("Scheduler StatisticsBuilderEJB.calculateBerthFullIncomeForPeriod end");
    }

	@Override
	@Schedule(hour = "3", minute = "0", persistent = false)
	public void runBerthHistory() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		Logger.log("Scheduler is calling method NnprivezEJB.createOrUpdateNnprivezCoodebookToHistoryOnFirstDayOfMonth");
		// The job runs every night at 03:00 and passes the database's current date. What is done
		// for that date is left to NnprivezEJB.
		LocalDate date = utilsEJB.getCurrentDBLocalDate();
		SchedulerLog log = utilsEJB.createSchedulerLog("runBerthHistory");
		// No caller proxy exists in a timer call, so null is passed and the proxy gets the default
		// user together with the default locale.
		MarinaProxy marinaProxy = new MarinaProxy(CommonUtils.getUserFromProxyOrDefault(null), settingsEJB.getDefaultLocale());
		nnprivezEJB.createOrUpdateNnprivezCoodebookToHistoryOnFirstDayOfMonth(marinaProxy, date);
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler NnprivezEJB.createOrUpdateNnprivezCoodebookToHistoryOnFirstDayOfMonth end");
	}
	
}
