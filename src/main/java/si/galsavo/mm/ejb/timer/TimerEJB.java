/*
 * Keeps EJB timers in step with stored TimerData rows and runs the matching job when one fires.
 * Each timer carries its row's timer ID as its info, and every lookup, cancel and timeout goes
 * through that ID. checkAndCreateTimersFromTimerData builds calendar or interval timers for rows
 * that have none, and updateTimerDataFromTimers marks persistent rows inactive once their timer is
 * gone. timeout loads the row, logs the run, and sends it by level and ID type to the bean that
 * does the work. The listing methods only read timers for diagnostics.
 */
package si.galsavo.mm.ejb.timer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.NoMoreTimeoutsException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.ScheduleExpression;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.PriceListPlanEJBLocal;
import si.galsavo.mm.ejb.email.EmailTimerEJBLocal;
import si.galsavo.mm.ejb.email.EmailsEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFinalDepartureTimerEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchCallerEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidCallerEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CommandEJBLocal;
import si.galsavo.mm.ejb.sms.SmsTemplateEJBLocal;
import si.galsavo.mm.ejb.survey.SurveyEJBLocal;
import si.galsavo.mm.ejb.util.DataExportCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderCallerEJBLocal;
import si.galsavo.mm.entities.SystemStatus;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.NntimerType;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.TimerMemoryData;

@Stateless
@LocalBean
public class TimerEJB implements TimerEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EmailTimerEJBLocal emailTimerEJB;
	@EJB
	private VesselFinalDepartureTimerEJBLocal vesselEventPlanTimerEJB;
	@EJB
	private ReportBatchCallerEJBLocal reportBatchCallerEJB;
	@EJB
	private PriceListPlanEJBLocal priceListPlanEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private WorkOrderCallerEJBLocal workOrderCallerEJB;
	@EJB
	private DataExportCallerEJBLocal dataExportCallerEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private RfidEJBLocal rfidEJB;
	@EJB
	private RfidCallerEJBLocal rfidCallerEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private SmsTemplateEJBLocal smsTemplateEJB;
	@EJB
	private SurveyEJBLocal surveyEJB;
	@EJB
	private CardEJBLocal cardEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private CommandEJBLocal commandEJB;
	@EJB
	private TimerCallerEJBLocal timerCallerEJB;

	/**
	 * getTimers returns only this bean's timers and is used for matching and creation.
	 * getAllTimers, used by the reports, returns every timer in the module.
	 */
	@Resource
	TimerService timerService;

	@Override
	public void checkAndCreateTimersFromTimerData() {
		List<TimerData> timerDataList = timerDataEJB.getActiveUserCreatedTimerData();
		// The timers are fetched once, before the loop; the create methods check again through
		// getTimerById before they create anything.
		Collection<Timer> timers = timerService.getTimers();
		for (TimerData timerData : timerDataList) {
			if (!doesTimerExistById(timers, timerData.getTimerId())) {
				createTimerFromTimerData(timerData);
			}
		}
	}

	@Override
	public void createTimerFromTimerData(TimerData timerData) {
		NntimerType timerType = NntimerType.fromCode(timerData.getType());
		// Types other than CALENDAR and INTERVAL create nothing.
		switch (timerType) {
		case CALENDAR:
			createCalendarTimerFromTimerData(timerData);
			break;
		case INTERVAL:
			createIntervalTimerFromTimerData(timerData);
			break;
		default:
			break;
		}
	}

	@Override
	public void createCalendarTimerFromTimerData(TimerData timerData) {
		// An existing timer with the same ID ends the call, so repeated calls do not stack
		// duplicate timers.
		if (getTimerById(timerData.getTimerId()) != null) {
			return;
		}
		Logger.log("Creating new calendar timer.");
		TimerConfig timerConfig = getTimerConfigFromTimerData(timerData);
		// Fields left blank keep the ScheduleExpression defaults: second, minute and hour 0, and
		// the other fields "*". For example, with only hour "3" set, the timer fires every day at
		// 03:00:00.
		ScheduleExpression scheduleExpr = new ScheduleExpression();
		if (!StringUtils.isBlank(timerData.getSecond())) {
			scheduleExpr.second(timerData.getSecond());
		}
		if (!StringUtils.isBlank(timerData.getMinute())) {
			scheduleExpr.minute(timerData.getMinute());
		}
		if (!StringUtils.isBlank(timerData.getHour())) {
			scheduleExpr.hour(timerData.getHour());
		}
		if (!StringUtils.isBlank(timerData.getDayOfWeek())) {
			scheduleExpr.dayOfWeek(timerData.getDayOfWeek());
		}
		if (!StringUtils.isBlank(timerData.getDayOfMonth())) {
			scheduleExpr.dayOfMonth(timerData.getDayOfMonth());
		}
		if (!StringUtils.isBlank(timerData.getMonth())) {
			scheduleExpr.month(timerData.getMonth());
		}
		if (!StringUtils.isBlank(timerData.getYear())) {
			scheduleExpr.year(timerData.getYear());
		}
		timerService.createCalendarTimer(scheduleExpr, timerConfig);
		Logger.log(new StringBuilder("Timer successfully created. ID = ").append(timerData.getTimerId()).toString());
	}

	private TimerConfig getTimerConfigFromTimerData(TimerData timerData) {
		TimerConfig timerConfig = new TimerConfig();
		// The timer ID stored as info is the only link back to the TimerData row, both for lookups
		// and in timeout.
		timerConfig.setInfo(timerData.getTimerId());
		// The row's persistent string is converted to a boolean, with true passed as the fallback
		// value.
		timerConfig.setPersistent(StringUtils.getBoolFromStr(timerData.getPersistent(), true));
		return timerConfig;
	}

	@Override
	public void createIntervalTimerFromTimerData(TimerData timerData) {
		if (getTimerById(timerData.getTimerId()) != null) {
			return;
		}
		Logger.log("Creating new interval timer.");
		TimerConfig timerConfig = getTimerConfigFromTimerData(timerData);
		// Without an expiration, the first firing comes after initialDuration milliseconds and
		// later ones every intervalDuration milliseconds. For example, 60000 and 3600000 give a
		// first run after one minute and then one every hour. Both values must be non-null here,
		// or longValue throws.
		if (timerData.getExpiration() == null) {
			timerService.createIntervalTimer(
					timerData.getInitialDuration().longValue(),
					timerData.getIntervalDuration().longValue(),
					timerConfig);
		} else {
			// When an expiration is set, that date is used as the first firing time, and the
			// initial duration is ignored.
			timerService.createIntervalTimer(
					DateUtils.convertLocalDateTimeToDate(timerData.getExpiration()),
					timerData.getIntervalDuration().longValue(),
					timerConfig);
		}
		Logger.log(new StringBuilder("Timer successfully created. ID = ").append(timerData.getTimerId()).toString());
	}

	@Override
	public void cancelTimerById(String timerId) {
		Timer timer = getTimerById(timerId);
		if (timer != null) {
			cancelTimer(timer);
			Logger.log(new StringBuilder("Timer cancelled. ID = ").append(timerId).toString());
		}
	}

	/**
	 * Returns null only for a null timer. A timer whose info is null or unreadable gives an empty
	 * string, so the comparisons still get a non-null value.
	 */
	private String getTimerIdFromTimer(Timer timer) {
		if (timer == null) {
			return null;
		}
		Serializable timerInfo = getTimerInfo(timer);
		return timerInfo == null ? "" : timerInfo.toString();
	}

	/**
	 * getInfo throws NoSuchObjectLocalException when the timer has been cancelled or has expired.
	 * That case is logged and returns null instead of failing the caller.
	 */
	private Serializable getTimerInfo(Timer timer) {
		if (Objects.isNull(timer)) {
			return null;
		}
		try {
			return timer.getInfo();
		} catch (NoSuchObjectLocalException e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * Returns the first timer whose info matches after trimming, or null when none does.
	 */
	private Timer getTimerById(String timerId) {
		Collection<Timer> timers = timerService.getTimers();
		for (Timer timer : timers) {
			if (StringUtils.areTrimmedUpperStrEql(getTimerIdFromTimer(timer), timerId)) {
				return timer;
			}
		}
		return null;
	}

	private void cancelTimer(Timer timer) {
		if (Objects.isNull(timer)) {
			return;
		}
		// Either call throws NoSuchObjectLocalException for a timer that no longer exists. The
		// exception is logged and not rethrown, so cancelling a timer that has already ended does
		// not break the caller.
		try {
			timer.getTimeRemaining();
			timer.cancel();
		} catch (NoSuchObjectLocalException e) {
			Logger.log(e);
		}
	}

	@Override
	public void listAllInfoAboutActiveTimers() {
		// Covers only this bean's timers, unlike getInfoAboutAllActiveTimers.
		Collection<Timer> timers = timerService.getTimers();
		Logger.log(new StringBuilder("Number of active timers: ").append(timers.size()).toString());
		for (Timer timer : timers) {
			Logger.log(getTimerInfoWithTimeout(timer));
		}
	}

	/**
	 * Returns null when the timer is gone or has no future timeouts. A caller that appends the
	 * result to a StringBuilder then writes "null".
	 */
	private String getTimerInfoWithTimeout(Timer timer) {
		try {
			return new StringBuilder("Timer info: ").append(timer.getInfo()).append(", next timeout: ").append(timer.getNextTimeout()).toString();
		} catch (NoSuchObjectLocalException nsole) {
			Logger.log(nsole);
		} catch (NoMoreTimeoutsException nmte) {
			Logger.log(nmte);
		}
		return null;
	}

	@Override
	public String getInfoAboutAllActiveTimers(String lineSeparator) {
		StringBuilder infoBuilder = new StringBuilder();
		Collection<Timer> timers = timerService.getAllTimers();
		List<Timer> timerList = timers.stream().collect(Collectors.toList());
		try {
			// getNextTimeout can throw while the sort is running. The exception is logged, and the
			// report is still built from the list without a completed sort.
			Comparator<Timer> compareByTime = (Timer t1, Timer t2) -> t1.getNextTimeout().compareTo(t2.getNextTimeout());
			Collections.sort(timerList, compareByTime);
		} catch (NoMoreTimeoutsException nmte) {
			Logger.log(nmte);
		}
		infoBuilder.append(
				new StringBuilder("Number of ALL active timers: ").append(timerList.size()).toString())
				.append(lineSeparator);
		for (Timer timer : timerList) {
			infoBuilder.append(getTimerInfoWithTimeout(timer)).append(lineSeparator);
		}
		return infoBuilder.toString();
	}

	@Override
	public List<TimerMemoryData> getListOfAllTimersInMemory() {
		Collection<Timer> timers = timerService.getAllTimers();
		List<TimerMemoryData> timerDataList = new ArrayList<>(timers.size());
		// IDs are given in getAllTimers order, before sorting, so they are not in sequence
		// afterwards. For timeouts 10:00, none and 09:00, the IDs 1, 2 and 3 end up ordered 3, 1,
		// 2, because timers without a next timeout sort last.
		long idCounter = 1;
		for (Timer timer : timers) {
			TimerMemoryData timerData = getTimerMemoryDataFromTimer(timer);
			timerData.setInternalId(idCounter++);
			timerDataList.add(timerData);
		}
		Comparator<TimerMemoryData> timeComparator = Comparator.comparing(TimerMemoryData::getNextTimeout, Comparator.nullsLast(Comparator.naturalOrder()));
		Collections.sort(timerDataList, timeComparator);
		return timerDataList;
	}

	private TimerMemoryData getTimerMemoryDataFromTimer(Timer timer) {
		TimerMemoryData timerData = new TimerMemoryData();
		// Fields are filled in order, so an exception keeps whatever was set before it. For
		// example, a failing getNextTimeout leaves info set but debugInfo and timer empty, and the
		// error message set.
		try {
			timerData.setInfo(Objects.nonNull(timer.getInfo()) ? timer.getInfo().toString() : null);
			timerData.setNextTimeout(
					Objects.nonNull(timer.getNextTimeout()) ? DateUtils.convertDateToLocalDateTime(timer.getNextTimeout()) : null);
			timerData.setDebugInfo(timer.toString());
			timerData.setTimer(timer);
		} catch (NoSuchObjectLocalException nsole) {
			timerData.setErrorMessage(nsole.getMessage());
			nsole.printStackTrace();
		} catch (NoMoreTimeoutsException nmte) {
			timerData.setErrorMessage(nmte.getMessage());
			nmte.printStackTrace();
		}
		return timerData;
	}

	@Override
	public void updateTimerDataFromTimers(MarinaProxy marinaProxy) {
		// Only persistent rows are checked. A row whose timer has been cancelled or has expired is
		// switched to inactive and saved with the given proxy.
		List<TimerData> timerDataList = timerDataEJB.getActivePersistentTimerData();
		Collection<Timer> timers = timerService.getTimers();
		for (TimerData timerData : timerDataList) {
			if (!doesTimerExistById(timers, timerData.getTimerId())) {
				timerData.setAct(YesNoKey.NO.engVal());
				timerDataEJB.updateTimerData(marinaProxy, timerData);
			}
		}
	}

	private boolean doesTimerExistById(Collection<Timer> timers, String timerId) {
		for (Timer timer : timers) {
			if (StringUtils.areTrimmedStrEql(getTimerIdFromTimer(timer), timerId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getSystemGeneratedTimerId() {
		// Produces IDs of the form SYS_GEN_<epoch millis>_<value from
		// StringUtils.generateRandomUUID(10)>.
		return new StringBuilder("SYS_GEN_")
				.append(new Date().getTime())
				.append("_")
				.append(StringUtils.generateRandomUUID(10))
				.toString();
	}

	/**
	 * REQUIRES_NEW gives each firing its own transaction. A runtime exception from the dispatched
	 * work therefore rolls back only this run.
	 */
	@Timeout
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void timeout(Timer timer) {
		String timerId = getTimerIdFromTimer(timer);
		Logger.log(new StringBuilder("Programmatic timeout occurred. ID = ").append(timerId).toString());
		TimerData timerData = timerDataEJB.getActiveTimerDataByTimerId(timerId);
		// A firing timer without an active row is cancelled, so it does not keep firing with
		// nothing to run.
		if (Objects.isNull(timerData)) {
			Logger.log(new StringBuilder("Timer data not found from timer ID ").append(timerId).append(". Skipping further execution.").toString());
			cancelTimerById(timerId);
			return;
		}
		// A null count starts from zero, so the first run records 1.
		timerData.setNumOfExecutions(NumberUtils.zeroIfNull(timerData.getNumOfExecutions()) + 1L);
		// The run is logged in its own transaction, so its row stays even when the work fails.
		timerDataEJB.insertTimerDataLogInNewTransaction(timerData);
		// A null level counts as 0. Levels other than 1 and 2 are only counted and logged.
		Long timerLevel = NumberUtils.zeroIfNull(timerData.getTimerLevel());
		if (timerLevel.longValue() == 1L) {
			doActionOnFirstLevelTimerExecution(timerData);
		} else if (timerLevel.longValue() == 2L) {
			doActionOnSecondLevelTimerExecution(timerData);
		}
	}

	private void doActionOnFirstLevelTimerExecution(TimerData timerData) {
		// Picks the job from the row's ID type; types not listed fall through to default and do
		// nothing.
		TimerData.TimerIdType timerIdType = TimerData.TimerIdType.fromCode(timerData.getIdType());
		switch (timerIdType) {
		case EMAIL_READ:
			emailTimerEJB.doActionOnFirstLevelTimerExecutionForEmailRead(timerData);
			break;
		case EMAIL_SEND:
			emailTimerEJB.doActionOnFirstLevelTimerExecution(timerData);
			break;
		case NOT_SENT_EMAIL_CHECK:
			emailsEJB.notifyAllUsersWithUnsuccessfullySentEmails();
			break;
		case SMS_SEND:
			smsTemplateEJB.createAndSendSmsMessagesForAllTemplatesAssignedToTimer(timerData);
			break;
		case FINAL_DEPARTURE:
			vesselEventPlanTimerEJB.doActionOnFirstLevelTimerExecutionForFinalDeparture(timerData);
			break;
		case REPORT_GENERATE:
			reportBatchCallerEJB.createReportTasksForAllReportsAssignedToTimer(timerData);
			break;
		case WORK_ORDER_GENERATE:
			workOrderCallerEJB.createWorkOrdersForAllTemplatesAssignedToTimer(timerData);
			break;
		case SQL_EXECUTE:
			timerDataEJB.executeAllQueriesAssignedToTimer(timerData);
			break;
		case COMMAND_EXECUTE:
			commandEJB.executeAllCommandsAssignedToTimer(timerData);
			break;
		case PRICE_UPDATE:
			// The price update does not use the row; it runs with a fixed PRICE_LIST proxy and the
			// database's current date.
			priceListPlanEJB.updatePricesOnServicesAndSamplesOnPriceListChange(
					new MarinaProxy("PRICE_LIST", Locale.US),
					utilsEJB.getCurrentDBLocalDate());
			break;
		case ALARM_CHECK:
			alarmEJB.createAlarmsForAllAlarmChecksAssignedToTimer(timerData);
			break;
		case ALARM_EXECUTE:
			alarmEJB.executeScheduledAlarmsAssignedToTimer(timerData);
			break;
		case DATA_EXPORT:
			dataExportCallerEJB.createExportFilesForAllDataExportsAssignedToTimer(timerData);
			break;
		case RFID:
			// The RFID status is marked up and checkpointed before movement is checked, in that
			// order.
			rfidEJB.systemUp(SystemStatus.SystemStatusType.RFID);
			rfidEJB.systemCheckpoint(SystemStatus.SystemStatusType.RFID);
			rfidCallerEJB.checkRfidMovement();
			break;
		case MEETERING_CHECK:
			// Exceptions here are printed and swallowed, so a failed metering check does not roll
			// back the timeout transaction. The same holds for NAV_DATA_EXCHANGE below.
			try {
				alarmEJB.runMeteringSystemCheck();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NAV_DATA_EXCHANGE:
			try {
				importLinksEJB.getNavReceipt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case INTERFACE_SERVICES:
			servicesEJB.generateServicesFromInterfaceServices(null);
			break;
		case QUALTRICS_SURVEYS:
			surveyEJB.createAndProcessSurveyManagement(
					new MarinaProxy("TIMER", Locale.US));
			break;
		case CARD_DEACTIVATION:
			// Unlike the other cases, which pass a fixed TIMER proxy with Locale.US, this proxy
			// carries the timer's name and ActSfapp.SYSTEM.
			cardEJB.deactivateCardsForInvoiceOverdues(
					new MarinaProxy(timerData.getTimerWithIdName(), ActSfapp.SYSTEM));
			break;
		case ATTACHMENT_REFRESH:
			timerCallerEJB.updateAttachmentStatesOnline(
					new MarinaProxy("TIMER", Locale.US));
			break;
		case SAP_RESEND:
			timerCallerEJB.resendSapRecords(
					new MarinaProxy("TIMER", Locale.US));
			break;
		case SAOP_RESEND:
			timerCallerEJB.resendSaopRecords(
					new MarinaProxy("TIMER", Locale.US));
			break;
		case BOOKEEPING_RECORDS:
			timerCallerEJB.sendBookeepingRecords(
					new MarinaProxy("TIMER", Locale.US));
			break;
		case CROATIA_INVOICES_STATUS:
			timerCallerEJB.refreshCroatiaEInvoiceStatus(
					new MarinaProxy("TIMER", Locale.US));
			break;	
		case XERO_GST_API:
			timerCallerEJB.resendXeroApiRecords(new MarinaProxy("TIMER", Locale.US));
			break;
		case RUN_BOOKKEEPING:
			timerCallerEJB.runBookkeeping(new MarinaProxy("TIMER", Locale.US), false, false);
			break;
		default:
			break;
		}
	}

	private void doActionOnSecondLevelTimerExecution(TimerData timerData) {
		TimerData.TimerIdType timerIdType = TimerData.TimerIdType.fromCode(timerData.getIdType());
		// At the second level only EMAIL_SEND has an action.
		switch (timerIdType) {
		case EMAIL_SEND:
			emailTimerEJB.doActionOnSecondLevelTimerExecution(timerData);
			break;
		default:
			break;
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void performTimerTimeoutForDebugPurposes(Timer timer, StringBuilder debugInfo) {
		debugInfo.append("Starting timer execution...").append(Const.LINE_SEPARATOR);
		timeout(timer);
		debugInfo.append("Timer execution success").append(Const.LINE_SEPARATOR);
	}

}
