/*
 * Runs the marina application's nightly and periodic maintenance as container timers, and answers
 * paged, filtered queries over the SchedulerLog table. At deployment the singleton starts eagerly
 * after ServisPlanEJB. It then sets up the programmatic timers owned by other beans and reads
 * exchange rates once. Most scheduled jobs return at once unless this server is the main instance,
 * so the work runs once across a cluster. Jobs that run wrap their work between
 * utilsEJB.createSchedulerLog and updateSchedulerLogEnd, which is where the log rows queried below
 * come from.
 */
package si.galsavo.mm.ejb.scheduler;

import java.util.LinkedHashMap;
import java.util.List;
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
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTimerEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFinalDepartureTimerEJBLocal;
import si.galsavo.mm.ejb.report.CrystalToolsEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.survey.SurveyEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.user.RightsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * With container-managed concurrency a singleton's methods take the write lock by default, so a
 * caller, timer or client, waits up to 30 minutes for a running job to finish before the call
 * fails.
 */
@Singleton
@LocalBean
@DependsOn("ServisPlanEJB")
@Startup
@AccessTimeout(value = 30, unit = TimeUnit.MINUTES)
public class SchedulerEJB implements SchedulerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private EmailTimerEJBLocal emailTimerEJB;
	@EJB
	private VesselFinalDepartureTimerEJBLocal vesselEventPlanTimerEJB;
	@EJB
	private RightsEJBLocal rightsEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private RfidEJBLocal rfidEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private SurveyEJBLocal surveyEJB;
	@EJB
	private CrystalToolsEJBLocal crystalToolsEJB;
	
    /**
     * Runs once on startup; readRates is called here as well as on its schedule so rates are
     * loaded at deployment rather than first at 03:00.
     */
    @PostConstruct
    private void init() {
    	Logger.log("STARTUP SchedulerEJB");
    	createProgramaticTimers();
    	readRates();
    }

    @Override
    @Schedule(persistent = false)
    public void clearOldFiles() {
		Logger.log("Scheduler is calling method ApplicationEJB.clearOldFiles");
		SchedulerLog log = utilsEJB.createSchedulerLog("clearOldFiles");
		applicationEJB.clearOldFiles();
		utilsEJB.updateSchedulerLogEnd(log);
		Logger.log("Scheduler ApplicationEJB.clearOldFiles end");
    }

    @Override
	@Schedule(hour = "23", minute = "55", persistent = false)
	public void initReportSql() {
		// Skipping non-main instances keeps the shared report table from being emptied once per
		// server.
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		Logger.log("Scheduler is calling method crystalToolsEJB.emptyReportSqlTable");
		SchedulerLog log = utilsEJB.createSchedulerLog("emptyReportSqlTable");
		try {
			crystalToolsEJB.emptyReportSqlTable();
			utilsEJB.updateSchedulerLogEnd(log);
			Logger.log("Scheduler crystalToolsEJB.emptyReportSqlTable end");
		} catch (IrmException e) {
			Logger.log(e.getMessage());
		}
	}
	
	@Override
    @Schedule(hour = "3", minute = "0", persistent = false)
    public void readRates() {
    	if (!applicationEJB.isMainServerInstance()) {
    		return;
    	}
    	if (settingsEJB.isAutomaticMiddleRateReading(false)) {
    		Logger.log("Scheduler is calling method TecajEJB.readAndImportOnlineMiddleRates");
    		SchedulerLog log = utilsEJB.createSchedulerLog("readAndImportOnlineMiddleRates");
    		//fake proxy
        	tecajEJB.readAndImportOnlineMiddleRates(new MarinaProxy(
        			"TIMER", settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM));
        	utilsEJB.updateSchedulerLogEnd(log);
        	Logger.log("Scheduler TecajEJB.readAndImportOnlineMiddleRates end");
     	}
    }
	
	@Override
	@Schedule(hour = "3", minute = "10", persistent = false)
	public void calculateLoyalty() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		// The boolean passed alongside the setting name differs between calls in this class, so
		// check each call's value before changing one.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY, false)) {
			Logger.log("Scheduler is calling method LoyaltyEJB.calculateLoyalty");
			SchedulerLog log = utilsEJB.createSchedulerLog("calculateLoyalty");
			// Loyalty is recalculated with one call per customer that the named query returns; an
			// empty result just writes a log with start and end and nothing else.
			List<Kupci> kupci = em.createNamedQuery("Kupci.getByLoyalty", Kupci.class).getResultList();
			for (Kupci kupec : kupci) {
				loyaltyEJB.calculateLoyaltyInTransaction(kupec.getId_2());
			}
			utilsEJB.updateSchedulerLogEnd(log);
			Logger.log("Scheduler LoyaltyEJB.calculateLoyalty end");
		}
	}
	
	/**
	 * Has no main-instance check because each server keeps its own copy of the settings, reloaded
	 * here at 00:00, 06:00, 12:00 and 18:00.
	 */
	@Override
    @Schedule(hour = "0,6,12,18", minute = "0", persistent = false)
	public void refreshSettings() {
		settingsEJB.loadSettings();
	}

	/**
	 * Called only from init, so these timers are created once per deployment and only on the main
	 * instance. The generic timer data is processed first and unconditionally; each later block
	 * creates one bean's first-level timer only when its setting is enabled.
	 */
	private void createProgramaticTimers() {
		if (!applicationEJB.isMainServerInstance()) {
			return;
		}
		timerEJB.checkAndCreateTimersFromTimerData();
		if (settingsEJB.isAutomaticEmailRead(true)) {
    		Logger.log("Scheduler is calling method EmailTimerEJB.createFirstLevelTimerForAutomaticEmailRead");
    		emailTimerEJB.createFirstLevelTimerForAutomaticEmailRead();
    		Logger.log("Scheduler EmailTimerEJB.createFirstLevelTimerForAutomaticEmailRead end");
     	}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_FINAL_DEPARTURE_EXECUTION, true)) {
			Logger.log("Scheduler is calling method VesselEventPlanTimerEJB.createFirstLevelTimerForAutomaticFinalDepartureExecution");
			vesselEventPlanTimerEJB.createFirstLevelTimerForAutomaticFinalDepartureExecution();
			Logger.log("Scheduler VesselEventPlanTimerEJB.createFirstLevelTimerForAutomaticFinalDepartureExecution end");
		}
		if (settingsEJB.isAlarmModule(true)) {
			Logger.log("Scheduler is calling method AlarmEJB.createTimersForScheduledAlarms");
			alarmEJB.createOrUpdateTimersForScheduledAlarms();
			Logger.log("Scheduler AlarmEJB.createTimersForScheduledAlarms end");
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false)) {
			Logger.log("Scheduler is calling method ImportLinksEJB.createFirstLevelTimerForNavImport");
			importLinksEJB.createFirstLevelTimerForNavImport();
			Logger.log("Scheduler ImportLinksEJB.createFirstLevelTimerForNavImport end");
		}
		if (settingsEJB.isTrackRfidOnServer(false)) {
			Logger.log("Scheduler is calling method RfidEJB.createFirstLevelTimerForRfid");
			rfidEJB.createFirstLevelTimerForRfid();
			Logger.log("Scheduler RfidEJB.createFirstLevelTimerForRfid end");
		}
		if (settingsEJB.isMeteringSystemSchedule(false)) {
			Logger.log("Scheduler is calling method AlarmEJB.createFirstLevelTimerForMeetering");
			alarmEJB.createFirstLevelTimerForMeetering();
			Logger.log("Scheduler AlarmEJB.createFirstLevelTimerForMeetering end");
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INTERFACE_SERVICES, false)) {
			Logger.log("Scheduler is calling method ImportLinksEJB.createFirstLevelTimerForInterfaceServices");
			servicesEJB.createFirstLevelTimerForInterfaceServices();
			Logger.log("Scheduler ImportLinksEJB.createFirstLevelTimerForInterfaceServices end");
		}
	}

	/**
	 * Uses the same filter clauses as the list query without sorting, so the count matches the
	 * total rows the paged list can return; the result may be null, as the call to
	 * getSingleResultOrNull allows.
	 */
	@Override
	public Long getSchedulerLogFilterResultsCount(MarinaProxy marinaProxy, SchedulerLog schedulerLogFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(schedulerLogFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, schedulerLogFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Sort criteria are appended after the filter clauses, and startIndex and count are handed to
	 * QueryUtils.getResultList to page the result.
	 */
	@Override
	public List<SchedulerLog> getSchedulerLogFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, SchedulerLog schedulerLogFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSchedulerLogSortCriteria(marinaProxy, "S", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(schedulerLogFilterData, false) + sortCriteria;
		TypedQuery<SchedulerLog> query = setParametersAndReturnQuery(marinaProxy, SchedulerLog.class, schedulerLogFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}

	/**
	 * The count flag only switches the SELECT clause, so count and list queries share identical
	 * filters.
	 */
	private String createQueryStringWithoutSortCondition(SchedulerLog schedulerLogFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(S) FROM SchedulerLog S");
		} else {
			queryBuilder.append("SELECT S FROM SchedulerLog S");
		}
		// The always-true base condition lets every optional filter below begin with AND,
		// whichever ones are present.
		queryBuilder.append(" WHERE S.idSchedulerLog IS NOT NULL ");
		// Each clause here must be added under exactly the same condition as its parameter in
		// setParametersAndReturnQuery; a parameter set without its clause, or a clause left
		// without a value, makes the query fail.
		if (Objects.nonNull(schedulerLogFilterData.getDateFromFilter())) {
			// TRUNC drops the time of day, so both date bounds are inclusive of whole days: a log
			// started at 14:30 on the dateTo day still matches, because its truncated start equals
			// that day at midnight.
			queryBuilder.append("AND TRUNC(S.startTime) >= :dateFromFilter ");
		}
		if (Objects.nonNull(schedulerLogFilterData.getDateToFilter())) {
			queryBuilder.append("AND TRUNC(S.startTime) <= :dateToFilter ");
		}
		if (StringUtils.isNotBlank(schedulerLogFilterData.getSchedulerName())) {
			queryBuilder.append("AND UPPER(S.schedulerName) LIKE :schedulerName ");
		}
		if (!StringUtils.isBlank(schedulerLogFilterData.getServerName())) {
			queryBuilder.append("AND UPPER(S.serverName) LIKE :serverName ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, SchedulerLog schedulerLogFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(schedulerLogFilterData.getDateFromFilter())) {
			// atStartOfDay turns the LocalDate into midnight of that day to compare with the
			// truncated start time.
			query.setParameter("dateFromFilter", schedulerLogFilterData.getDateFromFilter().atStartOfDay());
		}
		if (Objects.nonNull(schedulerLogFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", schedulerLogFilterData.getDateToFilter().atStartOfDay());
		}
		if (!StringUtils.isBlank(schedulerLogFilterData.getSchedulerName())) {
			// The name filter is a case-insensitive prefix match: an input of " clear" becomes
			// "CLEAR%" and matches clearOldFiles, since the column is compared through UPPER.
			query.setParameter("schedulerName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), schedulerLogFilterData.getSchedulerName()) + "%");
		}
		if (!StringUtils.isBlank(schedulerLogFilterData.getServerName())) {
			query.setParameter("serverName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), schedulerLogFilterData.getServerName()) + "%");
		}
		return query;
	}
	
	private String getSchedulerLogSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, including null, the list falls back to startTime with flag
		// false; idSchedulerLog is always passed to createSortCriteria alongside the chosen
		// properties.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("startTime", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idSchedulerLog", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idSchedulerLog", propertiesSortStates);
	}

}
