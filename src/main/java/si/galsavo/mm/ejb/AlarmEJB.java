/*
 * Stores and delivers alarms and turns business data into alarms. Inserts write an AlarmData row,
 * one AlarmRecieve header for it and one AlarmRecieveDetail row per receiving user. Immediate
 * alarms then go out as push notifications and broadcasts, and scheduled ones get a TimerData row
 * and a calendar timer that later calls executeScheduledAlarmsAssignedToTimer. Completing an alarm
 * stamps the user's detail row and may copy the alarm into AlarmHistory and remove it.
 * checkDataAlarm scans contracts, boats, owners, cards and other rows, and skips anything whose
 * dataCheck key already exists in AlarmData or AlarmHistory, so repeated runs add no duplicates.
 * Two filter builders page alarm receives and alarm checks by first selecting ids and then loading
 * those rows.
 */
package si.galsavo.mm.ejb;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.math.NumberUtils;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.assistance.AssistanceEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.BroadcastEJBLocal;
import si.galsavo.mm.ejb.util.NotificationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseArticleEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmCheckRecieve;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.AlarmHistory;
import si.galsavo.mm.entities.AlarmRecieve;
import si.galsavo.mm.entities.AlarmRecieveDetail;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Prespr;
import si.galsavo.mm.entities.SystemStatus;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciBirthday;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.NntimerType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MyMarinaAssistanceEvent;

/**
 * Stateless session bean, so the fields below hold only injected services and no state between
 * calls. Under the EJB default, each public method joins the caller's container transaction or
 * starts a new one.
 */
@Stateless
@LocalBean
public class AlarmEJB implements AlarmEJBLocal {
	
	/**
	 * Used for named queries, find, merge and remove. Most inserts and updates instead go through
	 * utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the switches read here: locations module, push notifications, metering schedule,
	 * the "Alarmiranje" value, the boolean marina setting and the default locale.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;	
	/**
	 * Supplies the database clock, generic find/insert/update/flush and template expansion for
	 * alarm messages.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Sends topic push notifications. It is reached only through sendPushNotificationFromAlarm,
	 * which checks the settings switch first.
	 */
	@EJB
	private NotificationEJBLocal pushNotificationEJB;
	/**
	 * Delivers an alarm id to users and departments, both for immediate alarms and when a
	 * scheduled alarm's timer fires.
	 */
	@EJB
	private BroadcastEJBLocal broadcastEJB;
	/**
	 * Handles AlarmCheck rows of type CRANE_PLAN_REMINDER when their timer runs.
	 */
	@EJB
	private NajaveEJBLocal najaveEJB;	
	/**
	 * Persists the TimerData rows behind scheduled alarms and the metering interval timer.
	 */
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	/**
	 * Turns stored TimerData rows into container timers, either calendar or interval.
	 */
	@EJB
	private TimerEJBLocal timerEJB;
	/**
	 * Resolves department members and Nuser rows when building e-mail recipients.
	 */
	@EJB
	private UsersEJBLocal usersEJB;	
	/**
	 * Called when the METERING SystemStatus row is missing during runMeteringSystemCheck.
	 */
	@EJB
	private RfidEJBLocal rfidEJB;
	@EJB
	private AssistanceEJBLocal assistanceEJB;
	/**
	 * Handles AlarmCheck rows of type MINIMUM_STOCK_MATERIALS when their timer runs.
	 */
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	/**
	 * CDI event fired after an alarm linked to an Assistance row is completed and the setting and
	 * dataCheck marker match.
	 */
	@Inject
	private Event<MyMarinaAssistanceEvent> assistanceEvent;

	/**
	 * Entry point for persisting one AlarmData. It derives asociatedId, fills defaults, stamps the
	 * creator and the DB time, inserts, and returns the id read back from the entity. It writes no
	 * receive rows, sends nothing and creates no timers, so callers that need those must add them.
	 */
	@Override
	public Long insertAlarmData(MarinaProxy marinaProxy, AlarmData alarmData) {
		// commons-lang toLong returns the default for null or unparsable text. "42" becomes 42,
		// while "", null and "abc" all become 0.
		Long asociatedId = NumberUtils.toLong(alarmData.getAsociatedData(), Long.valueOf(0));
		// Zero stands for "no association", so the column gets null instead of 0. A literal "0" in
		// asociatedData also ends up as null.
		if(asociatedId.equals(Long.valueOf(0))){
			asociatedId = null;
		}
		alarmData.setAsociatedId(asociatedId);
		// Defaults touch only null fields, so values the caller set win, except datumZapadlost for
		// immediate triggers.
		setDefaultAlarmDataValues(marinaProxy, alarmData);
		alarmData.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		alarmData.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		utilsEJB.insertEntity(marinaProxy, alarmData);
		return alarmData.getIdAlarm();
	}

	/**
	 * Fills sfmodule with the default module code and status with ACTIVE when they are null. It
	 * also fills the location from the proxy when none is set and the locations module is enabled.
	 */
	private void setDefaultAlarmDataValues(MarinaProxy marinaProxy, AlarmData alarmData) {
		if(alarmData.getSfmodule() == null){
			alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode());
		}
		if(alarmData.getStatus() == null){
			alarmData.setStatus(AlarmData.AlarmStatus.ACTIVE.getCode());
		}
		// For an IMMEDIATE trigger the due date is forced to the DB time, replacing any date the
		// caller supplied.
		if(AlarmData.AlarmTrigger.fromCode(alarmData.getSftrigger()) == AlarmData.AlarmTrigger.IMMEDIATE) {
			alarmData.setDatumZapadlost(utilsEJB.getCurrentDBDate());
		}
		// Location is filled only when both conditions hold. With the module switched off, a null
		// nnlocationId stays null.
		if(Objects.isNull(alarmData.getNnlocationId()) && settingsEJB.isMarinaLocationsModule(Boolean.FALSE)) {
			alarmData.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
	}

	/**
	 * Re-derives asociatedId the same way insertAlarmData does, so an edited asociatedData keeps
	 * asociatedId in step. Defaults, creator and dates are left as they are.
	 */
	@Override
	public void updateAlarmData(MarinaProxy marinaProxy, AlarmData alarmData) {
		Long asociatedId = NumberUtils.toLong(alarmData.getAsociatedData(), Long.valueOf(0));
		if(asociatedId.equals(Long.valueOf(0))){
			asociatedId = null;
		}
		alarmData.setAsociatedId(asociatedId);
		utilsEJB.updateEntity(marinaProxy, alarmData);
	}
	
	/**
	 * Returns the history entity's idAlarm, not a separate history key.
	 */
	@Override
	public Long insertAlarmHistory(MarinaProxy marinaProxy, AlarmHistory alarmHistory) {
		utilsEJB.insertEntity(marinaProxy, alarmHistory);
		return alarmHistory.getIdAlarm();
	}
	
	@Override
	public void updateAlarmHistory(MarinaProxy marinaProxy, AlarmHistory alarmHistory) {
		utilsEJB.updateEntity(marinaProxy, alarmHistory);
	}

	/**
	 * Returns the header's id after the insert. Detail rows link to it through idAlarmRecieve.
	 */
	@Override
	public Long insertAlarmRecieve(MarinaProxy marinaProxy, AlarmRecieve alarmRecieve) {
		utilsEJB.insertEntity(marinaProxy, alarmRecieve);
		return alarmRecieve.getIdAlarmRecieve();
	}
	
	@Override
	public void updateAlarmRecieve(MarinaProxy marinaProxy, AlarmRecieve alarmRecieve) {
		utilsEJB.updateEntity(marinaProxy, alarmRecieve);
	}
	
	/**
	 * Returns the detail's own id. insertAlarmRecieveUser passes it on, and setAlarmRecieve treats
	 * a value above zero as success.
	 */
	@Override
	public Long insertAlarmRecieveDetail(MarinaProxy marinaProxy, AlarmRecieveDetail alarmRecieveDetail) {
		utilsEJB.insertEntity(marinaProxy, alarmRecieveDetail);
		return alarmRecieveDetail.getIdAlarmRecieveDet();
	}
	
	@Override
	public void updateAlarmRecieveDetail(MarinaProxy marinaProxy, AlarmRecieveDetail alarmRecieveDetail) {
		utilsEJB.updateEntity(marinaProxy, alarmRecieveDetail);
	}

	/**
	 * Persists without validation. checkAndInsertOrUpdateAlarmCheck runs checkAlarmCheck before
	 * calling this.
	 */
	@Override
	public void insertAlarmCheck(MarinaProxy marinaProxy, AlarmCheck alarmCheck) {
		utilsEJB.insertEntity(marinaProxy, alarmCheck);
	}

	@Override
	public void updateAlarmCheck(MarinaProxy marinaProxy, AlarmCheck alarmCheck) {
		utilsEJB.updateEntity(marinaProxy, alarmCheck);
	}
	
	/**
	 * Convenience path for code-generated alarms. It picks the module from the proxy, builds
	 * AlarmData from the given ids and defers receivers to the AlarmCheck configuration.
	 */
	@Override
	public void insertAlarm(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, Nnalarm.AlarmType alarmType, 
			String asociatedTable, String asociatedData, Long idLastnika, Long idPlovila){
		// Portal proxies tag the alarm with the PORTAL module. All other proxies get the default
		// module.
		Nnalarmmodule.AlarmModuleType moduleType = marinaProxy.isMarinaMasterPortal() ? Nnalarmmodule.AlarmModuleType.PORTAL : Nnalarmmodule.AlarmModuleType.MARINA_MASTER;
		AlarmData alarmData = new AlarmData(moduleType, alarmType, asociatedTable, asociatedData, idLastnika, idPlovila);
		// CommonParam feeds template expansion of the AlarmCheck message. It is built only when an
		// owner or boat id exists, so the template has something to resolve.
		if(Objects.nonNull(idLastnika) || Objects.nonNull(idPlovila)){
			alarmData.setCommonParam(new CommonParam.Builder().setIdKupca(idLastnika).setIdPlovila(idPlovila).build());
		}
		insertAlarmFromAlarmCheckReceive(marinaProxy, alarmCheckType, alarmData);
	}

	/**
	 * Thin overload that passes the enum's code string to the String version.
	 */
	@Override
	public void insertAlarmFromAlarmCheckReceive(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, AlarmData alarmData){
		insertAlarmFromAlarmCheckReceive(marinaProxy, alarmCheckType.getCode(), alarmData);
	}
	
	/**
	 * Copies receivers, confirm type and a templated message from the AlarmCheck configuration
	 * into alarmData, then runs the full insert. If no AlarmCheckRecieve rows exist for the code,
	 * it returns without inserting anything. The AlarmCheck row itself may be missing, and then
	 * only the receivers are applied.
	 */
	@Override
	public void insertAlarmFromAlarmCheckReceive(MarinaProxy marinaProxy, String alarmCheckType, AlarmData alarmData) {
		AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, alarmCheckType);
		List<AlarmCheckRecieve> alarmCheckReceives = getAllAlarmCheckReceivesByAlarm(alarmCheckType);
		// No configured receivers means no alarm at all. Callers are not told, because the method
		// returns void.
		if(Utils.isNullOrEmpty(alarmCheckReceives)){
			return;
		}
		
		List<String> departmentList = new ArrayList<>();
		List<String> userList = new ArrayList<>();
		// One row may add both a department and a user. Blank values are skipped, so a row with
		// neither adds nothing.
		for(AlarmCheckRecieve alarmCheckRecieve : alarmCheckReceives){
			if(!StringUtils.isBlank(alarmCheckRecieve.getDepartment())){
				departmentList.add(alarmCheckRecieve.getDepartment());
			}
			if(!StringUtils.isBlank(alarmCheckRecieve.getNuser())){
				userList.add(alarmCheckRecieve.getNuser());
			}
		}
		// All users receive the alarm only when rows exist but every one is blank. For example,
		// two rows with blank department and blank user give receiveAllUsers true and empty lists.
		alarmData.setReceiveAllUsers(Utils.isNullOrEmpty(departmentList) && Utils.isNullOrEmpty(userList));
		alarmData.setReceiveDepartmentList(departmentList);
		alarmData.setReceiveUserList(userList);
		alarmData.setAlarmCheck(alarmCheckType);
		if(Objects.nonNull(alarmCheck)){
			alarmData.setConfirmType(alarmCheck.getConfirmType());
			// A message the caller already set is kept. The template runs only when the message is
			// blank and the AlarmCheck has a non-blank template.
			if(StringUtils.isBlank(alarmData.getUserMessage()) && StringUtils.isNotBlank(alarmCheck.getMessage())) {
				String userMessage = utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, alarmCheck.getMessage(), alarmData.getCommonParam());
				alarmData.setUserMessage(userMessage);
			}
		}
		insertAlarm(marinaProxy, alarmData);
	}
	
	/**
	 * Returns every AlarmCheckRecieve row for one alarm-check code, or an empty list.
	 */
	private List<AlarmCheckRecieve> getAllAlarmCheckReceivesByAlarm(String alarm) {
		TypedQuery<AlarmCheckRecieve> query = em.createNamedQuery("AlarmCheckRecieve.findAllByAlarm", AlarmCheckRecieve.class);
		query.setParameter("alarm", alarm);
		return query.getResultList();
	}
	
	/**
	 * Order matters here. The AlarmData insert assigns the id that the receive header references,
	 * and the flush writes both before push, broadcast or timer creation act on them. An alarm
	 * that is neither immediate nor scheduled is only stored.
	 */
	private Long insertAlarm(MarinaProxy marinaProxy, AlarmData alarmData) {
		insertAlarmData(marinaProxy, alarmData);
		// Must follow insertAlarmData, because the header needs alarmData.getIdAlarm().
		insertAlarmRecieveFromAlarmData(alarmData);
		// Writes the pending inserts to the database inside the transaction, so the receivers and
		// the timer code see the rows and constraint errors surface before notifications go out.
		utilsEJB.flush();
		if(alarmData.isImmediateAlarm()){
			sendPushNotificationFromAlarm(marinaProxy, alarmData);
			broadcastEJB.sendAlarm(marinaProxy, alarmData.getIdAlarm(), alarmData.getReceiveUserList(), alarmData.getReceiveDepartmentList());
		} else if(alarmData.isScheduledAlarm()){
			createAndInsertTimerForScheduledAlarm(marinaProxy, alarmData);
		}
		return alarmData.getIdAlarm();
	}

	/**
	 * Writes one AlarmRecieve header describing the audience, then the per-user detail rows. Users
	 * are deduplicated by insertAlarmRecieveUser, so a user who is named directly and is also in a
	 * listed department gets one row.
	 */
	private void insertAlarmRecieveFromAlarmData(AlarmData alarmData) {
		String receiveType = getReceiveType(alarmData.isReceiveAllUsers(),
				alarmData.getReceiveDepartmentList(), alarmData.getReceiveUserList());
		String receiveData = getReceiveDataString(alarmData.isReceiveAllUsers(),
				alarmData.getReceiveDepartmentList(), alarmData.getReceiveUserList());
		
		// All detail rows below hang off this header id.
		Long idAlarmReceive = insertAlarmRecieve(alarmData.getIdAlarm(), receiveType, receiveData);
		// With receiveAllUsers the department and user lists are ignored, even if filled.
		if(alarmData.isReceiveAllUsers()){
			insertAlarmRecieveAllUsers(idAlarmReceive, alarmData.getUserReceiveComment());					
			return;
		} else {	
			// Each department expands to its current members at this moment. Users who join the
			// department later are not added.
			if(Utils.isNotNullOrEmpty(alarmData.getReceiveDepartmentList())){
				for(String department : alarmData.getReceiveDepartmentList()){
					insertAlarmRecieveUserGroup(idAlarmReceive, department, alarmData.getUserReceiveComment());										
				}
			}
			if(Utils.isNotNullOrEmpty(alarmData.getReceiveUserList())){
				for(String user : alarmData.getReceiveUserList()){
					insertAlarmRecieveUser(idAlarmReceive, user, alarmData.getUserReceiveComment());					
				}
				return;
			}
		}
	}

	/**
	 * Does nothing unless mobile push is enabled in settings. Otherwise it sends to the topic
	 * resolved for the alarm, with the translated WARNING_NS title and the user message as body. A
	 * blank topic means no push.
	 */
	private void sendPushNotificationFromAlarm(MarinaProxy marinaProxy, AlarmData alarmData) {
		if(!settingsEJB.isEnableMobilePushNotifications(Boolean.FALSE)){
			return;
		}
		String topicCode = getTopicCodeFromAlarmData(alarmData);
		if(StringUtils.isNotBlank(topicCode)){
			pushNotificationEJB.sendNotificationsForTopic(marinaProxy, topicCode, marinaProxy.getTranslation("WARNING_NS"), alarmData.getUserMessage());
		}
	}
	
	/**
	 * An explicit topicType on the alarm wins. Otherwise the topic code comes from the AlarmCheck
	 * row named by alarmCheck, and the result is null when neither exists.
	 */
	private String getTopicCodeFromAlarmData(AlarmData alarmData) {
		if(Objects.nonNull(alarmData.getTopicType())){
			return alarmData.getTopicType().getCode();
		}
		AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, alarmData.getAlarmCheck());
		return Objects.nonNull(alarmCheck) ? alarmCheck.getTopicCode() : null;
	}

	/**
	 * Persists TimerData first so it has an id, registers the container timer, and then stores
	 * that id on the alarm. executeScheduledAlarmsAssignedToTimer finds alarms by idTimerData, so
	 * without the merge a fired timer would find no alarm.
	 */
	private void createAndInsertTimerForScheduledAlarm(MarinaProxy marinaProxy, AlarmData alarmData) {
		TimerData timerData = createAndInsertTimerDataForScheduledAlarm(marinaProxy, alarmData);
		timerEJB.createCalendarTimerFromTimerData(timerData);
		alarmData.setIdTimerData(timerData.getIdTimerData());
		em.merge(alarmData); //update alarmData after idTimerData is set
	}
	
	/**
	 * Insert goes through timerDataEJB so that createCalendarTimerFromTimerData receives a
	 * persisted row.
	 */
	private TimerData createAndInsertTimerDataForScheduledAlarm(MarinaProxy marinaProxy, AlarmData alarmData) {
		TimerData timerData = createTimerDataForScheduledAlarm(marinaProxy, alarmData);
		timerDataEJB.insertTimerData(marinaProxy, timerData);
		return timerData;
	}

	/**
	 * Builds a calendar TimerData for the alarm's due time. The timer id embeds the alarm id, so
	 * alarm 57 gives "ALARM_DATA_57". The alarm must already be inserted, or the id part would
	 * read "null".
	 */
	private TimerData createTimerDataForScheduledAlarm(MarinaProxy marinaProxy, AlarmData alarmData) {
		TimerData timerData = new TimerData();
		
		timerData.setTimerId(new StringBuilder("ALARM_DATA_").append(alarmData.getIdAlarm()).toString());
		timerData.setIdType(TimerData.TimerIdType.ALARM_EXECUTE.getCode());
		timerData.setType(NntimerType.CALENDAR.getCode());
		
		// The calendar fields are copied from datumZapadlost converted to LocalDateTime. A null
		// due date is rejected earlier by checkAlarm for ON_SCHEDULE triggers.
		timerData.setFieldsFromDateTime(DateUtils.convertDateToLocalDateTime(alarmData.getDatumZapadlost()));
		return timerData;
	}
	
	/**
	 * User-facing insert. checkAlarm throws CheckException with a translated message before
	 * anything is written. Receivers come from the caller's AlarmData, not from AlarmCheck
	 * configuration.
	 */
	@Override
	public Long checkAndinsertAlarm(MarinaProxy marinaProxy, AlarmData alarmData) throws CheckException {
		checkAlarm(marinaProxy, alarmData);
		return insertAlarm(marinaProxy, alarmData);
	}

	/**
	 * The checks run in a fixed order and the first failure wins: due date for scheduled alarms,
	 * then priority, then message for user-message types, then at least one receiver.
	 */
	private void checkAlarm(MarinaProxy marinaProxy, AlarmData alarmData) throws CheckException {
		if(AlarmData.AlarmTrigger.fromCode(alarmData.getSftrigger()) == AlarmData.AlarmTrigger.ON_SCHEDULE){
			if(Objects.isNull(alarmData.getDatumZapadlost())){
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
			} else if(!DateUtils.convertDateToLocalDateTime(alarmData.getDatumZapadlost()).isAfter(utilsEJB.getCurrentDBLocalDateTime())){
				throw new CheckException(marinaProxy.getTranslation("DATE_MUST_BE_SET_IN_FUTURE"));
			}
		}
		if(Objects.isNull(alarmData.getPriority())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PRIORITY")));
		}
		// Only alarm types flagged as user messages need text. Other types may have a blank
		// message.
		if(Nnalarm.AlarmType.fromCode(alarmData.getSfalarm()).isUserMessage() && StringUtils.isBlank(alarmData.getUserMessage())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MESSAGE_NS")));
		}
		// The alarm fails only when all three are absent. Either list alone is enough.
		if(!alarmData.isReceiveAllUsers() && 
				Utils.isNullOrEmpty(alarmData.getReceiveDepartmentList()) &&
				Utils.isNullOrEmpty(alarmData.getReceiveUserList())){
			throw new CheckException(marinaProxy.getTranslation("AT_LEAST_ONE_DEPARTMENT_OR_USER_MUST_BE_SELECTED"));
		}
	}
	
	/**
	 * Precedence is all users, then departments, then users. When both lists are filled the type
	 * is SPECIFIC_GROUP, although the listed users also get detail rows. Two empty lists give
	 * SPECIFIC_USER.
	 */
	private String getReceiveType(boolean receiveAllUsers, List<String> receiveDepartmentList, List<String> receiveUserList){
		String receiveType = null;		
		if(receiveAllUsers){
			receiveType = AlarmRecieve.AlarmReceiveType.ALL_USERS.getCode();
		} else if(!Utils.isNullOrEmpty(receiveDepartmentList)) {
			receiveType = AlarmRecieve.AlarmReceiveType.SPECIFIC_GROUP.getCode();
		} else{
			receiveType = AlarmRecieve.AlarmReceiveType.SPECIFIC_USER.getCode();
		}
		return receiveType;
	}
	
	/**
	 * Returns true when an active alarm or a history row references the table and id. The active
	 * table is queried first and history only when it has no match.
	 */
	@Override
	public boolean checkIfAlarmExistsByTableAndId(MarinaProxy marinaProxy, String table, Long id){
		List<AlarmData> alarms= em.createNamedQuery("AlarmData.getByTableAndId",AlarmData.class).setParameter("table", table).setParameter("id", id).getResultList();
		if(Utils.isNotNullOrEmpty(alarms)){
			Logger.log("Alarm allready exists " + table + ", " + id);
			return true;
		} else {		
			//check if alarm exists in history
			List<AlarmHistory> alarmHistory= em.createNamedQuery("AlarmHistory.getByTableAndId",AlarmHistory.class).setParameter("table", table).setParameter("id", id).getResultList();
			if(Utils.isNotNullOrEmpty(alarmHistory)){
				Logger.log("Alarm allready exists in history " + table + ", " + id);
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Same two-stage lookup as the id variant, matched on the asociated data string instead of the
	 * numeric id.
	 */
	@Override
	public boolean checkIfAlarmExistsByTableAndData(MarinaProxy marinaProxy, String table, String data){
		List<AlarmData> alarms= em.createNamedQuery("AlarmData.getByTableAndData",AlarmData.class).setParameter("table", table).setParameter("data", data).getResultList();
		if(Utils.isNotNullOrEmpty(alarms)){
			Logger.log("Alarm allready exists " + table + ", " + data);
			return true;
		} else {
			//check if alarm exists in history
			List<AlarmHistory> alarmHistory= em.createNamedQuery("AlarmHistory.getByTableAndData",AlarmHistory.class).setParameter("table", table).setParameter("data", data).getResultList();
			if(Utils.isNotNullOrEmpty(alarmHistory)){
				Logger.log("Alarm allready exists in history " + table + ", " + data);
				return true;
			}
			return false;
		}
	}	
	
	/**
	 * Encodes the audience as departments and users joined by commas, with a ';' between the
	 * groups. Departments [A,B] with users [x] give "A,B;x", users only [x,y] give ";x,y", and two
	 * empty lists give ";". All users gives "ALL".
	 */
	private String getReceiveDataString(boolean receiveAllUsers, List<String> receiveDepartmentList, List<String> receiveUserList){
		if(receiveAllUsers){
			return "ALL";
		}
		StringBuilder receiveDataBuilder = new StringBuilder();
		if(Utils.isNotNullOrEmpty(receiveDepartmentList)){
			for(int i = 0; i < receiveDepartmentList.size(); i++){
				receiveDataBuilder.append(receiveDepartmentList.get(i));
				if(i < (receiveDepartmentList.size() - 1)){
					receiveDataBuilder.append(",");					
				}
			}
		}
		// The separator is written even when the department part is empty, so the user part always
		// follows a ';'.
		receiveDataBuilder.append(";");

		if(Utils.isNotNullOrEmpty(receiveUserList)){
			for(int i = 0; i < receiveUserList.size(); i++){
				receiveDataBuilder.append(receiveUserList.get(i));
				if(i < (receiveUserList.size() - 1)){
					receiveDataBuilder.append(",");					
				}
			}
		}
		return receiveDataBuilder.toString();
	}
	
	/**
	 * Validates first, so an invalid AlarmCheck is never written. The flag chooses insert or
	 * update.
	 */
	@Override
	public void checkAndInsertOrUpdateAlarmCheck(MarinaProxy marinaProxy, AlarmCheck alarmCheck, boolean insert) throws CheckException {
		checkAlarmCheck(marinaProxy, alarmCheck, insert);
		if(insert){
			insertAlarmCheck(marinaProxy, alarmCheck);
		} else {
			updateAlarmCheck(marinaProxy, alarmCheck);
		}
	}
	
	/**
	 * Code and description are required. Only on insert is the code also looked up by primary key,
	 * and an existing row raises OBJECT_ALREADY_INSERTED_IN_DATABASE. Updates skip that lookup.
	 */
	private void checkAlarmCheck(MarinaProxy marinaProxy, AlarmCheck alarmCheck, boolean insert) throws CheckException {
		if(StringUtils.isBlank(alarmCheck.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(alarmCheck.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		
		if(insert){
			AlarmCheck existingAlarmCheck = utilsEJB.findEntity(AlarmCheck.class, alarmCheck.getSifra());
			if(existingAlarmCheck != null){
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("ALARM_NS")));
			}
		}
	}
	
	/**
	 * Count uses the same WHERE clause as the list query, so paging totals match. A null result
	 * becomes 0.
	 */
	@Override
	public Long getAlarmReceiveFilterResultsCount(MarinaProxy marinaProxy, VAlarmReceive alarmReceiveFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForAlarmReceive(marinaProxy, alarmReceiveFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAlarmReceive(marinaProxy, Long.class, alarmReceiveFilterData, queryStr);
		return si.galsavo.common.utils.NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Two-step paging. The first query selects only ids with the filters, the sort and the page
	 * window, and the second loads the view rows for those ids. Passing -1 for both startIndex and
	 * count returns every id. Any other pair is used as the offset and page size.
	 */
	@Override
	public List<VAlarmReceive> getAlarmReceiveFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VAlarmReceive alarmReceiveFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Sort is built for alias AR with "id" as the id property. The same string is reused for
		// both queries.
		String sortCriteria = QueryUtils.createSortCriteria("AR", "id", propSortStates);
		String queryIdStr = new StringBuilder()
				.append(createQueryStringWithoutSortConditionForAlarmReceive(marinaProxy, alarmReceiveFilterData, false))
				.append(sortCriteria)
				.toString();
		TypedQuery<Long> queryId = setParametersAndReturnQueryForAlarmReceive(marinaProxy, Long.class, alarmReceiveFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// An empty page returns early, so no IN query is run with an empty collection.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		// IN does not keep the id order, so the sort criteria are appended again to return rows in
		// the page's order.
		String queryObjectStr = new StringBuilder()
				.append(" SELECT AR FROM ")
				.append(VAlarmReceive.class.getSimpleName())
				.append(" AR WHERE AR.id IN :idList ")
				.append(sortCriteria)
				.toString();
		TypedQuery<VAlarmReceive> queryObject = em.createQuery(queryObjectStr, VAlarmReceive.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Builds the filter JPQL for VAlarmReceive, either as a count or as an id select. Every named
	 * parameter added here must be bound under the same condition in
	 * setParametersAndReturnQueryForAlarmReceive, or the query fails on an unbound or unknown
	 * parameter.
	 */
	private String createQueryStringWithoutSortConditionForAlarmReceive(MarinaProxy marinaProxy, 
			VAlarmReceive alarmReceiveFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(AR) FROM ").append(VAlarmReceive.class.getSimpleName()).append(" AR ");
		} else {
			queryBuilder.append("SELECT AR.id FROM ").append(VAlarmReceive.class.getSimpleName()).append(" AR ");
		}
		// The always-true base condition lets every optional filter start with "AND".
		queryBuilder.append("WHERE AR.id IS NOT NULL ");
		
		if(Objects.nonNull(alarmReceiveFilterData.getIdAlarm())){
			queryBuilder.append("AND AR.idAlarm = :idAlarm ");
		}
		if(Objects.nonNull(alarmReceiveFilterData.getNnlocationId())){
			queryBuilder.append("AND AR.nnlocationId = :nnlocationId ");
		}
		
		// Compares the uppercased column with LIKE. The bound value is trimmed and uppercased, but
		// no wildcard is added, so it matches only as typed.
		if(!StringUtils.isBlank(alarmReceiveFilterData.getUserRecieve())){
			queryBuilder.append("AND UPPER(AR.userRecieve) ");
			queryBuilder.append("LIKE :userRecieve ");
		}
		// Creation bounds compare the date cut to the day against day-start values. A "Do" day
		// therefore includes the whole of that day.
		if(alarmReceiveFilterData.getDatumKreiranjaOd() != null){
			queryBuilder.append("AND TRUNC(AR.datumKreiranja) >= :datumKreiranjaOd ");
		}
		if(alarmReceiveFilterData.getDatumKreiranjaDo() != null){
			queryBuilder.append("AND TRUNC(AR.datumKreiranja) <= :datumKreiranjaDo ");
		}
		// Due-date bounds compare the stored value directly, with no truncation.
		if(alarmReceiveFilterData.getDatumZapadlostOd() != null){
			queryBuilder.append("AND AR.datumZapadlost >= :datumZapadlostOd ");
		}
		if(alarmReceiveFilterData.getDatumZapadlostDo() != null){
			queryBuilder.append("AND AR.datumZapadlost <= :datumZapadlostDo ");
		}

		// The created/received mode decides the match: exact for created alarms, prefix LIKE
		// otherwise. The parameter binder repeats the same branch.
		if(!StringUtils.isBlank(alarmReceiveFilterData.getUserKreiranja())){
			if(alarmReceiveFilterData.getAlarmCreatedReceivedType().isCreated()){
				queryBuilder.append("AND AR.userKreiranja = :userKreiranja ");		
			} else {
				queryBuilder.append("AND UPPER(AR.userKreiranja) ");
				queryBuilder.append("LIKE :userKreiranja ");
			}
		}
		
		if(!StringUtils.isBlank(alarmReceiveFilterData.getSfalarm())){
			queryBuilder.append("AND AR.sfalarm = :sfalarm ");		
		}
		if(!StringUtils.isBlank(alarmReceiveFilterData.getAlarmCheck())){
			queryBuilder.append("AND AR.alarmCheck = :alarmCheck ");		
		}
		if(StringUtils.isNotBlank(alarmReceiveFilterData.getAsociatedTable())){
			queryBuilder.append("AND AR.asociatedTable = :asociatedTable ");
		}
		if(StringUtils.isNotBlank(alarmReceiveFilterData.getAsociatedData())){
			queryBuilder.append("AND AR.asociatedData = :asociatedData ");
		}
		
		if(!StringUtils.isBlank(alarmReceiveFilterData.getUserMessage())){
			queryBuilder.append("AND UPPER(AR.userMessage) ");
			queryBuilder.append("LIKE :userMessage ");
		}
		// A literal condition with no parameter, so the binder has no counterpart for it. The
		// filter applies only when the flag string reads true.
		if(StringUtils.getBoolFromEngStr(alarmReceiveFilterData.getUnconfirmed())){
			queryBuilder.append("AND AR.unconfirmed = 'Y' ");
		}
		if(StringUtils.isNotBlank(alarmReceiveFilterData.getKupciNdrzava())){
			queryBuilder.append("AND AR.kupciNdrzava = :kupciNdrzava ");
		}
		if(StringUtils.isNotBlank(alarmReceiveFilterData.getKupciKodaJezika())){
			queryBuilder.append("AND AR.kupciKodaJezika = :kupciKodaJezika ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds values for the parameters the builder added, using identical guards. Text filters are
	 * trimmed and uppercased with the proxy's locale before binding.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForAlarmReceive(MarinaProxy marinaProxy, Class<T> targetClass, 
			VAlarmReceive alarmReceiveFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(alarmReceiveFilterData.getIdAlarm())){
			query.setParameter("idAlarm", alarmReceiveFilterData.getIdAlarm());
		}
		if(Objects.nonNull(alarmReceiveFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", alarmReceiveFilterData.getNnlocationId());
		}
		
		if(!StringUtils.isBlank(alarmReceiveFilterData.getUserRecieve())){
			// Bound without wildcards. See the matching LIKE in the builder.
			query.setParameter("userRecieve", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), alarmReceiveFilterData.getUserRecieve()));
		}
		if(alarmReceiveFilterData.getDatumKreiranjaOd() != null){
			// LocalDate bounds become midnight LocalDateTime values to match the truncated
			// creation date.
			query.setParameter("datumKreiranjaOd", alarmReceiveFilterData.getDatumKreiranjaOd().atStartOfDay());
		}
		if(alarmReceiveFilterData.getDatumKreiranjaDo() != null){
			query.setParameter("datumKreiranjaDo", alarmReceiveFilterData.getDatumKreiranjaDo().atStartOfDay());
		}
		if(alarmReceiveFilterData.getDatumZapadlostOd() != null){
			query.setParameter("datumZapadlostOd", alarmReceiveFilterData.getDatumZapadlostOd());
		}
		if(alarmReceiveFilterData.getDatumZapadlostDo() != null){
			query.setParameter("datumZapadlostDo", alarmReceiveFilterData.getDatumZapadlostDo());
		}
		
		if(!StringUtils.isBlank(alarmReceiveFilterData.getUserKreiranja())){
			if(alarmReceiveFilterData.getAlarmCreatedReceivedType().isCreated()){
				query.setParameter("userKreiranja", alarmReceiveFilterData.getUserKreiranja());
			} else {
				// Prefix match: a filter of " ab " binds "AB%".
				query.setParameter("userKreiranja", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), alarmReceiveFilterData.getUserKreiranja()))).append("%").toString());
			}
		}
		if(!StringUtils.isBlank(alarmReceiveFilterData.getSfalarm())){
			query.setParameter("sfalarm", alarmReceiveFilterData.getSfalarm());
		}
		if(!StringUtils.isBlank(alarmReceiveFilterData.getAlarmCheck())){
			query.setParameter("alarmCheck", alarmReceiveFilterData.getAlarmCheck());
		}
		if(StringUtils.isNotBlank(alarmReceiveFilterData.getAsociatedTable())){
			query.setParameter("asociatedTable", alarmReceiveFilterData.getAsociatedTable());
		}
		if(StringUtils.isNotBlank(alarmReceiveFilterData.getAsociatedData())){
			query.setParameter("asociatedData", alarmReceiveFilterData.getAsociatedData());
		}
		if(!StringUtils.isBlank(alarmReceiveFilterData.getUserMessage())){
			// Contains match: a filter of "abc" binds "%ABC%".
			query.setParameter("userMessage", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), alarmReceiveFilterData.getUserMessage())).append("%").toString());
		}
		if(StringUtils.isNotBlank(alarmReceiveFilterData.getKupciNdrzava())){
			query.setParameter("kupciNdrzava", alarmReceiveFilterData.getKupciNdrzava());
		}
		if(StringUtils.isNotBlank(alarmReceiveFilterData.getKupciKodaJezika())){
			query.setParameter("kupciKodaJezika", alarmReceiveFilterData.getKupciKodaJezika());
		}
		return query;
	}
	
	/**
	 * Same count pattern as the alarm-receive variant, built on AlarmCheck. The single result is
	 * returned as is.
	 */
	@Override
	public Long getAlarmCheckFilterResultsCount(MarinaProxy marinaProxy, AlarmCheck alarmCheckFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForAlarmCheck(alarmCheckFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForAlarmCheck(marinaProxy, Long.class, alarmCheckFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Two-step paging as for alarm receives. The ids are the sifra codes, and -1/-1 again means no
	 * paging.
	 */
	@Override
	public List<AlarmCheck> getAlarmCheckFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, AlarmCheck alarmCheckFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getAlarmCheckSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = new StringBuilder()
				.append(createQueryStringWithoutSortConditionForAlarmCheck(alarmCheckFilterData, false))
				.append(sortCriteria)
				.toString();
		TypedQuery<String> queryId = setParametersAndReturnQueryForAlarmCheck(marinaProxy, String.class, alarmCheckFilterData, queryIdStr);
		List<String> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder()
				.append(" SELECT A FROM ")
				.append(AlarmCheck.class.getSimpleName())
				.append(" A WHERE A.sifra IN :idList ")
				.append(sortCriteria)
				.toString();
		TypedQuery<AlarmCheck> queryObject = em.createQuery(queryObjectStr, AlarmCheck.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Builds AlarmCheck filter JPQL. The opis and idTimerData parameters must stay in step with
	 * setParametersAndReturnQueryForAlarmCheck.
	 */
	private String createQueryStringWithoutSortConditionForAlarmCheck(AlarmCheck alarmCheckFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(A) FROM ").append(AlarmCheck.class.getSimpleName()).append(" A ");
		} else {
			queryBuilder.append("SELECT A.sifra FROM ").append(AlarmCheck.class.getSimpleName()).append(" A ");
		}
		queryBuilder.append("WHERE A.sifra IS NOT NULL ");
		
		if(StringUtils.isNotBlank(alarmCheckFilterData.getOpis())){
			queryBuilder.append("AND UPPER(A.opis) ");
			queryBuilder.append("LIKE :opis ");
		}
		if(Objects.nonNull(alarmCheckFilterData.getIdTimerData())){
			queryBuilder.append("AND A.idTimerData = :idTimerData ");
		}
		// Restricts to active rows only when the flag reads true. Otherwise active and inactive
		// rows are both returned.
		if(StringUtils.getBoolFromEngStr(alarmCheckFilterData.getActive())) {
			queryBuilder.append("AND A.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds opis as an uppercased prefix without trimming, so "ab" becomes "AB%". idTimerData is
	 * bound as is.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForAlarmCheck(MarinaProxy marinaProxy, Class<T> targetClass, 
			AlarmCheck alarmCheckFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(alarmCheckFilterData.getOpis())){
			query.setParameter("opis", new StringBuilder(String.valueOf(StringUtils.toUpperCase(marinaProxy.getLocale(), alarmCheckFilterData.getOpis()))).append("%").toString());		
		}
		if(Objects.nonNull(alarmCheckFilterData.getIdTimerData())){
			query.setParameter("idTimerData", alarmCheckFilterData.getIdTimerData());
		}
		return query;
	}

	/**
	 * Without any sort states, the default sorts by opis with flag TRUE, and "sifra" is the id
	 * property in both branches.
	 */
	private String getAlarmCheckSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
		}
	}

	/**
	 * Low-level insert used by the periodic checks. It builds AlarmData from raw code strings and
	 * ids and saves it through insertAlarmData with a null proxy. It writes no receive rows and
	 * sends no push or broadcast, so callers add receivers with setAlarmRecieve.
	 */
	@Override
	public long insertAlarm(String username, String message, Date datumprikaz, String sfalarm, String sfmodule,
			String sftrigger, String alarmtable, String alarmdata,
			String dataCheck, Long priority, String nnlocationId, Long idPlovila, Long idLastnika, Integer confirmType, 
			String alarmCheck) {		
		Date createDate = new Date();
		if(datumprikaz.before(createDate)){
			// set creation date equal to scheduled time
			createDate.setTime(datumprikaz.getTime());
		}
		AlarmData alarm = new AlarmData();
		alarm.setSfalarm(sfalarm);
		alarm.setSfmodule(sfmodule);
		alarm.setSftrigger(sftrigger);
		alarm.setUserKreiranja(username);
		alarm.setDatumKreiranja(createDate);
		alarm.setUserMessage(message);
		
		alarm.setDatumZapadlost(datumprikaz); 
		alarm.setAsociatedData(alarmdata);
		alarm.setAsociatedTable(alarmtable);
		alarm.setIdPlovila(idPlovila);
		alarm.setIdLastnika(idLastnika);
		alarm.setDataCheck(dataCheck);
		// Status is set directly to the code string "A".
		alarm.setStatus("A");
		alarm.setPriority(priority);
		// The location id arrives as a String and is converted to the Long field.
		alarm.setNnlocationId(si.galsavo.common.utils.NumberUtils.getLongFromStringOrNull(nnlocationId));
		alarm.setConfirmType(confirmType);
		alarm.setAlarmCheck(alarmCheck);
		
		// A null proxy makes insertAlarmData fall back to its default user and skip proxy-based
		// location data.
		insertAlarmData(null, alarm);
		return alarm.getIdAlarm();
	}
	
	/**
	 * Creates only the header row for an alarm. Detail rows are added separately by the user,
	 * group and all-users helpers.
	 */
	@Override
	public long insertAlarmRecieve(long idAlarm, String recieveType,
			String recieveData) {
		AlarmRecieve arecieve = new AlarmRecieve();
		arecieve.setIdAlarm(idAlarm);
		arecieve.setRecieveType(recieveType);
		arecieve.setRecieveData(recieveData);
		insertAlarmRecieve(null, arecieve);
		return arecieve.getIdAlarmRecieve();    	
	}

	/**
	 * insert user alarm, written directly into table that holds daily alarms, 
	 * all users belonging to group will get the alarm
	 * 
	 * @param idAlarmRecieve
	 * @param groupRecieve
	 */
	@Override
	public boolean insertAlarmRecieveUserGroup(long idAlarmRecieve, String groupRecieve, String comment) {
		// Returns true when the department has at least one member. Even if every member already
		// had a row and nothing was inserted, the result is still true. setAlarmRecieve uses a
		// false result to fall back to other receivers.
		boolean found = false;
		List<Nuserdep> users = em.createNamedQuery("Nuserdep.getAllByNdepartment", Nuserdep.class)
				.setParameter("ndepartment", groupRecieve)
				.getResultList();
		for(Nuserdep user : users){
			Logger.log("insertAlarmRecieveUserGroup: " + idAlarmRecieve + ";" + user.getNuser());						
			insertAlarmRecieveUser(idAlarmRecieve, user.getNuser(), comment);
			found = true;
		}
		return found;
	}

	/**
	 * Expands to every user returned by Nuser.getAllAkt. It returns false only when that list is
	 * empty.
	 */
	@Override
	public boolean insertAlarmRecieveAllUsers(long idAlarmRecieve, String comment){
		boolean found = false;
		List<Nuser> users = em.createNamedQuery("Nuser.getAllAkt", Nuser.class).getResultList();
		for(Nuser user : users){
			Logger.log("insertAlarmRecieveAllUsers: " + idAlarmRecieve + ";" + user.getNuser());						
			insertAlarmRecieveUser(idAlarmRecieve, user.getNuser(), comment);
			found = true;
		}
		return found;
	}

	/**
	 * insert user alarm, written directly into table that holds daily alarms, 
	 * if user exists -> don't insert
	 * 
	 * @param idAlarmRecieve
	 * @param userRecieve
	 */
	@Override
	public long insertAlarmRecieveUser(long idAlarmRecieve, String userRecieve, String comment){
		// Looks up an existing detail for this header and user. If one exists, its id is returned
		// and nothing is inserted, so repeated calls yield the same id and the later comment is
		// dropped.
		AlarmRecieveDetail exists = QueryUtils.getFirstResultOrNull(em.createNamedQuery(
				"AlarmRecieveDetail.findByIdAlarmRecieveUser", AlarmRecieveDetail.class)
				.setParameter("idAlarmRecieve", Long.valueOf(idAlarmRecieve))
				.setParameter("userRecieve",userRecieve));
		// First receipt for this user: a new detail row with no receive date yet. That row counts
		// as unconfirmed until completeAlarm stamps it.
		if (exists == null) {
			AlarmRecieveDetail ard = new AlarmRecieveDetail();
			ard.setIdAlarmRecieve(idAlarmRecieve);
			ard.setUserRecieve(userRecieve);
			ard.setUserComment(comment);
			insertAlarmRecieveDetail(null, ard);
			Logger.log("AlarmRecieveDetail (user=" + userRecieve + " inserted OK.");
			return ard.getIdAlarmRecieveDet();
		} else {
			Logger.log("AlarmRecieveDetail already exists (user=" + userRecieve);
			return exists.getIdAlarmRecieveDet();
		}
	}
	
	/**
	 * Completes an alarm found by its hash on behalf of the proxy user, who may not be a listed
	 * receiver. It first adds a detail row for that user, so completeAlarm has a receipt to stamp.
	 * Returns false only when no alarm matches the hash.
	 */
	@Override
	public boolean completeAlarmForUnknownUserByIdHash(MarinaProxy marinaProxy, String idHash) {
		AlarmData alarmData = getAlarmDataByIdHash(idHash);
		if(Objects.nonNull(alarmData)) {
			AlarmRecieve alarmReceive = getAlarmReceiveByIdAlarm(alarmData.getIdAlarm());
			if(Objects.nonNull(alarmReceive)) {
				insertAlarmRecieveDetail(marinaProxy, new AlarmRecieveDetail(alarmReceive.getIdAlarmRecieve(), marinaProxy.getUser()));
			}
			completeAlarm(marinaProxy, alarmData, marinaProxy.getUser(), null);
			return true;
		}
		return false;
	}
	
	/**
	 * Expects at most one AlarmData per hash. No match gives null.
	 */
	private AlarmData getAlarmDataByIdHash(String idHash) {
		TypedQuery<AlarmData> query = em.createNamedQuery("AlarmData.getAllByIdHash", AlarmData.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Completes each id in turn with no comment. Ids without an alarm are skipped by the overload
	 * below.
	 */
	@Override
	public void completeAlarms(MarinaProxy marinaProxy, List<Long> idAlarmList, String userName) {
		for(Long idAlarm : idAlarmList){
			completeAlarm(marinaProxy, idAlarm, userName, null);
		}
	}

	/**
	 * Complete alarm. If user is last on list for AllUsers, delete alarm
	 * 
	 * @param marinaProxy
	 * @param idAlarm
	 * @param userName
	 * @param userComment
	 */
	@Override
	public void completeAlarm(MarinaProxy marinaProxy, Long idAlarm, String userName, String userComment){
		// A missing alarm is ignored silently.
		AlarmData alarm = utilsEJB.findEntity(AlarmData.class, idAlarm);	
		if(Objects.nonNull(alarm)) {
			completeAlarm(marinaProxy, alarm, userName, userComment);
		}
	}
	
	/**
	 * Stamps the user's detail with the DB time and the given comment, which replaces the comment
	 * stored at insert. It then retires the alarm and runs follow-up actions. With an all-users
	 * confirm type, the alarm is retired only once nobody is left unconfirmed. Otherwise the first
	 * completion retires it for everyone.
	 */
	private void completeAlarm(MarinaProxy marinaProxy, AlarmData alarm, String userName, String userComment) {
		AlarmRecieveDetail alarmReceiveDetail = getAlarmReceiveDetailByIdAlarmAndUserReceive(alarm.getIdAlarm(), userName);
		if(Objects.nonNull(alarmReceiveDetail)){
			// The merge happens before the count query. Under JPA's default auto flush, the count
			// then sees this user's new receive date.
			alarmReceiveDetail.setDateRecieve(utilsEJB.getCurrentDBLocalDateTime());
			alarmReceiveDetail.setUserComment(userComment);
			em.merge(alarmReceiveDetail);
		}
		
		// Example: three receivers with an all-users confirm type. The first two completions leave
		// one and then zero... rather, they leave two and then one unstamped rows and the alarm
		// stays, and the third leaves zero and retires it. Without a detail row for the user, the
		// alarm is retired at once.
		if(alarm.getAlarmConfirmType().isAllUsers() && Objects.nonNull(alarmReceiveDetail)) {
			retireAlarmIfAllUsersConfirmedIt(alarm, alarmReceiveDetail.getIdAlarmRecieve());	
		} else {
			retireAlarm(alarm);
		}
		// Runs whether or not the alarm was retired just now.
		doActionsAfterAlarmComplete(marinaProxy, alarm);
	}
	
	/**
	 * Resolves the header for the alarm first. A missing header is logged and gives null, which
	 * sends completeAlarm down the immediate-retire branch.
	 */
	private AlarmRecieveDetail getAlarmReceiveDetailByIdAlarmAndUserReceive(Long idAlarm, String userReceive) {
		AlarmRecieve alarmReceive = getAlarmReceiveByIdAlarm(idAlarm);
		if(Objects.isNull(alarmReceive)){
			Logger.log("AlarmReceive for alarm " + idAlarm + " not found!");
			return null;
		}
		return getAlarmReceiveDetailByIdAlarmReceiveAndUserReceive(alarmReceive.getIdAlarmRecieve(), userReceive);
	}

	/**
	 * Assumes one header per alarm, as insertAlarmRecieveFromAlarmData writes it.
	 */
	private AlarmRecieve getAlarmReceiveByIdAlarm(Long idAlarm) {
		TypedQuery<AlarmRecieve> qar = em.createNamedQuery("AlarmRecieve.findByIdAlarm", AlarmRecieve.class);
		qar.setParameter("idAlarm", idAlarm);
		return QueryUtils.getSingleResultOrNull(qar);
	}

	private AlarmRecieveDetail getAlarmReceiveDetailByIdAlarmReceiveAndUserReceive(Long idAlarmRecieve, String userRecieve) {
		TypedQuery<AlarmRecieveDetail> qard = em.createNamedQuery("AlarmRecieveDetail.findByIdAlarmRecieveUser", AlarmRecieveDetail.class);
		qard.setParameter("idAlarmRecieve", idAlarmRecieve);
		qard.setParameter("userRecieve", userRecieve);
		return QueryUtils.getSingleResultOrNull(qard);
	}	
	
	/**
	 * Counts detail rows with no receive date yet. A null or zero count retires the alarm, and any
	 * positive count leaves it active.
	 */
	private void retireAlarmIfAllUsersConfirmedIt(AlarmData alarmData, Long idAlarmRecieve) {
		TypedQuery<Long> qlong = em.createNamedQuery("AlarmRecieveDetail.countAllByIdAlarmRecieveAndNullDateRecieve", Long.class);
		qlong.setParameter("idAlarmRecieve", idAlarmRecieve);
		Long stevilo = QueryUtils.getSingleResultOrNull(qlong);		
		if(si.galsavo.common.utils.NumberUtils.isEmptyOrZero(stevilo)){
			retireAlarm(alarmData);
		}
	}

	/**
	 * Public retire by id. A missing alarm is ignored.
	 */
	@Override
	public void retireAlarm(Long idAlarm) {
		AlarmData alarm = utilsEJB.findEntity(AlarmData.class, idAlarm);
		if(Objects.isNull(alarm)) {
			return;
		}
		retireAlarm(alarm);
	}
	
	/**
	 * Copies the alarm into AlarmHistory with status EXPIRED and then removes the active entity.
	 * The history copy keeps the dataCheck key, so existsAlarm still blocks regeneration of the
	 * same alarm.
	 */
	private void retireAlarm(AlarmData alarm) {
		AlarmHistory alarmHistory = new AlarmHistory(alarm);
		alarmHistory.setStatus(AlarmData.AlarmStatus.EXPIRED.getCode());
		insertAlarmHistory(null, alarmHistory);
		em.remove(alarm);
	}

	/**
	 * Do actions after alarm completed
	 * 		Check if alarm is from assistance, then do action
	 * 
	 * @param marinaProxy
	 * @param alarm
	 */
	private void doActionsAfterAlarmComplete(MarinaProxy marinaProxy, AlarmData alarm) {
		// Exceptions from follow-up work are caught and printed, so they do not propagate out of
		// completeAlarm.
		try {
			// The table name is compared trimmed and without regard to case.
			if(StringUtils.areTrimmedUpperStrEql(alarm.getAsociatedTable(), "ASSISTANCE")) {
				performActionsForAssistanceAfterAlarmComplete(marinaProxy, alarm);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the Assistance row through asociatedId. Nothing happens if that row is missing or
	 * cancelled. The event fires only when dataCheck matches the literal marker and the matching
	 * boolean marina setting is on.
	 */
	private void performActionsForAssistanceAfterAlarmComplete(MarinaProxy marinaProxy, AlarmData alarm) {
		Assistance assistance = utilsEJB.findEntity(Assistance.class, alarm.getAsociatedId());
		if(Objects.isNull(assistance) || assistance.getStatusType().isCancelled()) {
			return;
		}
		if(StringUtils.areTrimmedUpperStrEql(alarm.getDataCheck(), "DALBORA")
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DALBORA_APP)) {
			assistanceEvent.fire(new MyMarinaAssistanceEvent(assistance));
		}
	}
	
	
	/**
	 * Returns the view row for one alarm and receiving user, or null.
	 */
	@Override
	public VAlarmReceive getAlarmReceiveDetailViewByIdAlarmAndUserReceive(Long idAlarm, String userRecieve) {
		TypedQuery<VAlarmReceive> query = em.createNamedQuery("VAlarmReceive.getAllByIdAlarmAndUserReceive", VAlarmReceive.class);
		query.setParameter("idAlarm", idAlarm);
		query.setParameter("userRecieve", userRecieve);
		return QueryUtils.getSingleResultOrNull(query);		
	}
	
	/**
	 * Scheduled entry point. It runs every data check under a SYSTEM proxy with US locale, but
	 * only when the "Alarmiranje" setting equals exactly "1". The default "0", or a value like "
	 * 1", disables it.
	 */
	@Override
	public void automaticTimeoutCheckDataAlarm() {
		Logger.log("Automatic checkDataAlarm");
		//get setting
		String alarmiranje = settingsEJB.getMarinaNastavitevDefault("Alarmiranje", "0");
		if(alarmiranje != null && alarmiranje.equals("1")) {
			// No real user exists here, so "SYSTEM" is used as the proxy user for templating and
			// auditing.
			MarinaProxy defaultMarinaProxy = new MarinaProxy("SYSTEM", Locale.US);
			checkDataAlarm(defaultMarinaProxy, "all");
			Logger.log("Automatic checkDataAlarm finished OK");
		} else {
			Logger.log("Automatic checkDataAlarm disabled");
		}
	}
	
	/**
	 * Plain primary-key find. It returns null when the code has no row.
	 */
	private AlarmCheck getAlarmCheck(String sifra) {
		return em.find(AlarmCheck.class, sifra);
	}
	
	/**
	 * True when type is "all" or equals this check's code. For example, "OWNER_BIRTHDAY" runs only
	 * that block.
	 */
	private boolean getTypeCheck(String type, String sifra) {
		if((!type.equals("all")) && (!type.equals(sifra))) {
			return false;
		} else return true;
	}
	
	/**
	 * Runs each data check in a fixed order. Each one needs its AlarmCheck row active ("Y") and
	 * selected by type. Every AlarmCheck row named here is expected to exist, since getActive is
	 * called on the result directly.
	 */
	@Override
	public void checkDataAlarm(MarinaProxy marinaProxy, String type) {
		Logger.log("checkDataAlarm enter");
		// CONTRACT_BERTH
		AlarmCheck contractBerthCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.CONTRACT_BERTH.getCode());
		// Contract berth check: boats whose return date falls within the tolerance window.
		if(contractBerthCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.CONTRACT_BERTH.getCode())) {
			createContractBerthAlarms(marinaProxy, contractBerthCheck);
		}
		// CONTRACT_EXPIRED
		AlarmCheck contractExpiredCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.CONTRACT_EXPIRED.getCode());
		// Contract expiry check: contracts ending within the tolerance window and not extended.
		if(contractExpiredCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.CONTRACT_EXPIRED.getCode())) {
			createContractExpiresAlarms(marinaProxy, contractExpiredCheck);
		}
		// CONTRACT_INVOICED
		AlarmCheck contractInvoicedCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.CONTRACT_INVOICED.getCode());
		if(contractInvoicedCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.CONTRACT_INVOICED.getCode())) {
			createContractInvoicedAlarms(marinaProxy, contractInvoicedCheck);
		}		
		// OWNER_BIRTHDAY
		AlarmCheck ownerBirthdayCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.OWNER_BIRTHDAY.getCode());
		// Birthday check: owners with a birthday on any day from today to today plus the
		// tolerance.
		if(ownerBirthdayCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.OWNER_BIRTHDAY.getCode())) {
			createOwnerBirthdayAlarms(marinaProxy, ownerBirthdayCheck);
		}			
		// VESSEL_INSURANCE
		AlarmCheck vesselInsuranceCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_INSURANCE.getCode());
		// Each boat-document check below follows the same scan, dedupe and insert pattern with its
		// own date field.
		if(vesselInsuranceCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_INSURANCE.getCode())) {
			createVesselInsuranceAlarms(marinaProxy, vesselInsuranceCheck);
		}		
		// VESSEL_REGISTRATION
		AlarmCheck vesselRegistrationCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_REGISTRATION.getCode());
		if(vesselRegistrationCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_REGISTRATION.getCode())) {
			createVesselRegistrationAlarms(marinaProxy, vesselRegistrationCheck);
		}		
		// VESSEL_SERVICE
		AlarmCheck vesselServiceCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_SERVICE.getCode());
		if(vesselServiceCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_SERVICE.getCode())) {
			createVesselServiceAlarms(marinaProxy, vesselServiceCheck);
		}				
		// OWNER_SALDKONT_OVERDUE
		AlarmCheck ownerSaldkontOverdueCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.OWNER_SALDKONT_OVERDUE.getCode());
		if(ownerSaldkontOverdueCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.OWNER_SALDKONT_OVERDUE.getCode())) {
			createOverdueInvoicesAlarms(marinaProxy, ownerSaldkontOverdueCheck);
		}					
		AlarmCheck vesselOpenServicesCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_OPEN_SERVICES.getCode());
		if(vesselOpenServicesCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_OPEN_SERVICES.getCode())) {
			createOpenServicesAlarms(marinaProxy, vesselOpenServicesCheck);
		}						
		AlarmCheck vesselOpenWorkOrderCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_OPEN_WORK_ORDER.getCode());
		if(vesselOpenWorkOrderCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_OPEN_WORK_ORDER.getCode())) {
			createOpenWorkOrderAlarms(marinaProxy, vesselOpenWorkOrderCheck);
		}		
		AlarmCheck vesselSailPermitCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_SAIL_PERMIT.getCode());
		if(vesselSailPermitCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_SAIL_PERMIT.getCode())) {
			createSailPermitAlarms(marinaProxy, vesselSailPermitCheck);
		}		
		AlarmCheck vesselAuthorizationCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_AUTHORIZATION.getCode());
		if(vesselAuthorizationCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_AUTHORIZATION.getCode())) {
			createAuthorizationAlarms(marinaProxy, vesselAuthorizationCheck);
		}	
		AlarmCheck vesselSignInCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_SIGN_IN.getCode());
		if(vesselSignInCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_SIGN_IN.getCode())) {
			createSignInAlarms(marinaProxy, vesselSignInCheck);
		}	
		AlarmCheck vesselOilChangeCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.VESSEL_OIL_CHANGE.getCode());
		if(vesselOilChangeCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.VESSEL_OIL_CHANGE.getCode())) {
			createOilChangeAlarms(marinaProxy, vesselOilChangeCheck);
		}		
		// Runs for every row from Prespr.getAllByStatus. The key has no date, so each row alarms
		// at most once.
		AlarmCheck presprCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.PRESPR.getCode());
		if(presprCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.PRESPR.getCode())) {
			createPresprAlarms(marinaProxy, presprCheck);
		}	
		// Access cards whose validity ends before today plus the tolerance, with 1 day as the
		// minimum.
		AlarmCheck accessCardExpireAlarmCheck = getAlarmCheck(AlarmCheck.AlarmCheckType.ACCES_CARD_EXPIRE_ALARM.getCode());
		if(accessCardExpireAlarmCheck.getActive().equals("Y") && getTypeCheck(type, AlarmCheck.AlarmCheckType.ACCES_CARD_EXPIRE_ALARM.getCode())) {
			createAccessCardsAlarms(marinaProxy, accessCardExpireAlarmCheck);
		}		
		Logger.log("checkDataAlarm exit");
	}

	/**
	 * Rebuilds the dataCheck key in the same format as the unique-key helpers and retires every
	 * active alarm carrying it. For example, type "CONTRACT_BERTH", id "15" and a date give
	 * "CONTRACT_BERTH15;" followed by the yyyyMMdd date. A null date gives "CONTRACT_BERTH15".
	 */
	@Override
	public void checkAndConfirmAlarm(String type, String id, Date data) {
		String alarmCheck = null;
		if(data == null){
			alarmCheck = type + id;
		} else {
			// The date part must match formatDate's yyyyMMdd output, or no alarm is found.
			alarmCheck = type + id + ";" + formatDate(data);						
		}
		List<AlarmData> alarms = em.createNamedQuery("AlarmData.findAlarmByDataCheck", AlarmData.class)
				.setParameter("check", alarmCheck)
				.getResultList();
		for(AlarmData alarm : alarms){
			retireAlarm(alarm);
		}
	}

	/**
	 * The key must match getUniqueContractBerthAlarmCheck, so pass the same boat id and the
	 * trenutnoDo date used when the alarm was created.
	 */
	@Override
	public void checkAndConfirmContractReturnAlarm(Long idPlovila, Date datum) {
		checkAndConfirmAlarm("CONTRACT_BERTH", idPlovila.toString(), datum);
	}


	/**
	 * The key must match getUniqueContractExpiresAlarmCheck, which uses idPogodbe and datumKonca,
	 * not the boat id.
	 */
	@Override
	public void checkAndConfirmContractExpiresAlarm(Long idPogodbe, Date datum) {
		checkAndConfirmAlarm("CONTRACT_EXPIRED", idPogodbe.toString(), datum);
	}
	
	/**
	 * Formats as yyyyMMdd using the JVM default time zone. Null gives an empty string, so keys for
	 * missing dates end right after the ';'.
	 */
	private String formatDate(Date date) {
		String stringDate;
		if(date == null)
			stringDate = new String("");
		else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			stringDate = dateFormat.format(date);    
		}
		return stringDate;
	}
	
	/**
	 * Expands the AlarmCheck template with boat and owner data. It returns null when the template
	 * is blank or the VPlovila row is missing, and callers then build their default text.
	 */
	private String createAlarmMessageForBoat(MarinaProxy marinaProxy, AlarmCheck alarmCheck, Long idPlovila){
		if(StringUtils.isBlank(alarmCheck.getMessage())){
			return null;
		}
		VPlovila plovila = utilsEJB.findEntity(VPlovila.class, idPlovila);
		if(plovila == null){
			return null;			
		}
		VKupci kupci = utilsEJB.findEntity(VKupci.class, plovila.getIdLastnika());
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, alarmCheck.getMessage(), plovila, kupci);
	}
	
	/**
	 * Owner-only version: no boat is passed to the template. It returns null on a blank template
	 * or a missing VKupci row.
	 */
	private String createAlarmMessageForOwner(MarinaProxy marinaProxy, AlarmCheck alarmCheck, Long idLastnika){
		if(StringUtils.isBlank(alarmCheck.getMessage())){
			return null;
		}
		VKupci kupci = utilsEJB.findEntity(VKupci.class, idLastnika);
		if(kupci == null){
			return null;			
		}
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, alarmCheck.getMessage(), null, kupci);
	}

	/**
	 * Names a boat by the first non-blank value of ime, proizvajalec, registrskaN or the Nntip
	 * opis, then appends the owner name. For example, ime blank, proizvajalec "P1" and an owner
	 * with priimek "S" and ime "N" give "P1 S N".
	 */
	private String getNameFromPlovila(Plovila plovilo ){
		String imePlovila = null;
		if(!StringUtils.isBlank(plovilo.getIme()))
			imePlovila = plovilo.getIme();
		else if(!StringUtils.isBlank(plovilo.getProizvajalec()))
			imePlovila = plovilo.getProizvajalec();
		else if(!StringUtils.isBlank(plovilo.getRegistrskaN()))
			imePlovila = plovilo.getRegistrskaN();
		else if(!StringUtils.isBlank(plovilo.getNtip())) {
			// The Nntip row is expected to exist for the code stored on the boat.
			Nntip tip = em.find(Nntip.class, plovilo.getNtip());
			if(!StringUtils.isBlank(tip.getOpis()))
				imePlovila = tip.getOpis();
		}
		// Ensures the owner name is appended to a string, not to null.
		if(imePlovila == null)
			imePlovila = new String("");
		if(plovilo.getIdLastnika() != null ) {
			Kupci kupec = em.find(Kupci.class, plovilo.getIdLastnika());
			String imeLastnika = getNameFromKupci(kupec);
			imePlovila = imePlovila + " " + imeLastnika;
		}
		return imePlovila.trim();
	}

	/**
	 * Builds "priimek ime" and trims it. A blank priimek becomes a space, so priimek blank and ime
	 * "N" give "N", and both blank give "".
	 */
	private String getNameFromKupci(Kupci kupec) {
		String imeKupca = null;
		String priimekKupca = null;
		if(!StringUtils.isBlank(kupec.getPriimek()))
			priimekKupca = kupec.getPriimek();
		else
			priimekKupca = new String(" ");
		if(!StringUtils.isBlank(kupec.getIme()))
			imeKupca = kupec.getIme();
		else
			imeKupca = new String("");
		String vrniKupec = priimekKupca + " " + imeKupca;
		return vrniKupec.trim();
	}
	
	/**
	 * Receivers for the periodic alarms. It writes a header with type "G" and data "REC", then
	 * detail rows from AlarmCheckRecieve configuration. On each row a department wins over a user
	 * (else-if), unlike insertAlarmFromAlarmCheckReceive, which takes both. If nothing was found,
	 * it falls back to department "REC", then to user "INFO".
	 */
	private void setAlarmRecieve(String alarm, Long idAlarm) {
		// insert AlarmRecieve
		Long idAlarmRecieve = insertAlarmRecieve(idAlarm, "G", "REC");
		boolean foundOne = false;
		// Alarm is send to all users that belongs to this Alarm
		List<AlarmCheckRecieve> alarms = getAllAlarmCheckReceivesByAlarm(alarm);
		for(AlarmCheckRecieve alarmRecieve : alarms) {
			if(!StringUtils.isBlank(alarmRecieve.getDepartment())) {
				// Counts as found even when every member already had a row, because the group
				// helper returns true for any member.
				if(insertAlarmRecieveUserGroup(idAlarmRecieve, alarmRecieve.getDepartment(), null)) foundOne = true;
			} else if(!StringUtils.isBlank(alarmRecieve.getNuser())) {
				// insertAlarmRecieveUser returns the new or existing detail id, so a positive
				// value means the user has a row.
				if(insertAlarmRecieveUser(idAlarmRecieve, alarmRecieve.getNuser(), null) > 0) foundOne = true;
			}
		}
		// If no users found forward alarm to group REC
		if(foundOne == false) {
			// First fallback: all members of department "REC".
			if(insertAlarmRecieveUserGroup(idAlarmRecieve, "REC", null)) foundOne = true;			
		}
		// If no users found forward alarm to user INFO
		if(foundOne == false) {
			// Last fallback when "REC" has no members, so the alarm still gets at least one
			// receiver row.
			insertAlarmRecieveUser(idAlarmRecieve, "INFO", null);			
		}
	}
	
	/* 
	 * return true, if AlarmData or AlarmHistory with same data exists
	 */
	private boolean existsAlarm(String sfalarm, String asociatedTable, String asociatedData, String dataCheck) {
		Logger.log("existsAlarm enter " + sfalarm + ";" + asociatedTable + ";" + asociatedData + ";" + dataCheck);
		Logger.log("Query AlarmData");
		List<AlarmData> alarmDataList = getAlarmDataByAlarmData(sfalarm, asociatedTable, asociatedData, dataCheck);
		if(alarmDataList.isEmpty()) 
			Logger.log("AlarmData " + sfalarm + ";" + asociatedTable + ";" + asociatedData + ";" + dataCheck + "not found");	
		Logger.log("Query AlarmHistry");
		List<AlarmHistory> alarmHistoryList = getAlarmHistoryByAlarmData(sfalarm, asociatedTable, asociatedData, dataCheck);
		if(alarmHistoryList.isEmpty()) 
			Logger.log("AlarmHistory " + sfalarm + ";" + asociatedTable + ";" + asociatedData + ";" + dataCheck + "not found");
		if(!alarmDataList.isEmpty() || !alarmHistoryList.isEmpty()) 
			Logger.log("Alarm already exists.");
		return !alarmDataList.isEmpty() || !alarmHistoryList.isEmpty();	
	}
	
	/**
	 * Active-table half of existsAlarm, matched on sfalarm, table, data and check.
	 */
	private List<AlarmData> getAlarmDataByAlarmData(String sfalarm, String asociatedTable, String asociatedData, String dataCheck) {
		TypedQuery<AlarmData> query = em.createNamedQuery("AlarmData.findUniqueAlarm", AlarmData.class)
				.setParameter("sfalarm", sfalarm)
				.setParameter("table", asociatedTable)
				.setParameter("data", asociatedData)
				.setParameter("check", dataCheck);
		return query.getResultList();
	}
	
	/**
	 * History half of existsAlarm, with the same four parameters.
	 */
	private List<AlarmHistory> getAlarmHistoryByAlarmData(String sfalarm, String asociatedTable, String asociatedData, String dataCheck) {
		TypedQuery<AlarmHistory> query = em.createNamedQuery("AlarmHistory.findUniqueAlarm", AlarmHistory.class)
				.setParameter("sfalarm", sfalarm)
				.setParameter("table", asociatedTable)
				.setParameter("data", asociatedData)
				.setParameter("check", dataCheck);
		return query.getResultList();
	}
	
	/**
	 * Key example: boat id_2 7 gives "CONTRACT_BERTH7;" plus trenutnoDo as yyyyMMdd. A new
	 * trenutnoDo gives a new key, so a later return date can raise a fresh alarm.
	 */
	private String getUniqueContractBerthAlarmCheck(Plovila plovilo) {
		return new String("CONTRACT_BERTH" + plovilo.getId_2() + ";" + formatDate(plovilo.getTrenutnoDo()));
	}
	
	/**
	 * Finds boats through Plovila.findContractExitExpired, bound to the izhod setting and to the
	 * DB time plus periodTolerance days. For example, a tolerance of 3 binds a date three days
	 * ahead. Each boat without an existing alarm gets a templated or default message and a
	 * receiver set.
	 */
	private void createContractBerthAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createContractBerthAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		Date vrnitev = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, alarmcheck.getPeriodTolerance().intValue());
		// get all Plovila where return > date
		List<Plovila> plovila = em.createNamedQuery("Plovila.findContractExitExpired", Plovila.class)
				.setParameter("izhod", settingsEJB.getIzhod(false))
				.setParameter("vrnitev", vrnitev)
				.getResultList();
		Logger.log("For all Plovila, insert alarm");
		// for each Plovila create alarm (if not exists)
		for( Plovila plovilo : plovila){
			// Dedupe uses table "PLOVILA", the boat id and the date-bearing key, so each return
			// date alarms once per boat.
			if(!existsAlarm("DA", "PLOVILA", plovilo.getId_2().toString(), getUniqueContractBerthAlarmCheck(plovilo))) {
				String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
				if(alarmMessage == null) {
					// Default text is the boat and owner name, then ':' and the translated
					// CONTRACT_BERTH_ALARM.
					alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("CONTRACT_BERTH_ALARM")).toString();
				}
				// Uses the String insert, so this alarm gets no push or broadcast here. The next
				// line supplies its receivers.
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DA", "WC", "I","PLOVILA", plovilo.getId_2().toString(), 
						getUniqueContractBerthAlarmCheck(plovilo),
						alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}
	
	/**
	 * True when the named query returns at least one MPogodbe for datumzacetka bound to this
	 * contract's datumKonca. Such contracts suppress the expiry alarm.
	 */
	private boolean checkExistsExtendedContract(MPogodbe pogodba) {
		List<MPogodbe> pogodbe = em.createNamedQuery("MPogodbe.checkExtendedContracts", MPogodbe.class)
				.setParameter("datumzacetka", pogodba.getDatumKonca())
				.getResultList();
		if(pogodbe.size() > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Key from the contract id and its end date, converted from LocalDate for formatDate.
	 */
	private String getUniqueContractExpiresAlarmCheck(MPogodbe pogodba) {
		return new String("CONTRACT_EXPIRED" + pogodba.getIdPogodbe() + ";" + formatDate(DateUtils.convertLocalDateToDate(pogodba.getDatumKonca())));
	}
	
	/**
	 * Finds contracts through MPogodbe.findByExpiredContracts, bound to today plus periodTolerance
	 * days as a LocalDate. Contracts without a boat are skipped. Note that asociatedData holds the
	 * boat id, while the key holds the contract id.
	 */
	private void createContractExpiresAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createContractExpiresAlarms");
		// create date
		LocalDate currDate = utilsEJB.getCurrentDBLocalDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		LocalDate contractdate = currDate.plusDays(alarmcheck.getPeriodTolerance().intValue());
		// get all pogodbe where return > date
		List<MPogodbe> pogodbe = em.createNamedQuery("MPogodbe.findByExpiredContracts", MPogodbe.class)
				.setParameter("datumkonca", contractdate)
				.getResultList();
		Logger.log("For all Pogodbe, insert contract alarm");
		// for each pogodbe create alarm (if not exists)
		for(MPogodbe pogodba : pogodbe) {
			// get idPlovila from pogodba
			if(pogodba.getIdPlovila() != null) {
				// The boat row is expected to exist for the contract's idPlovila. Its id_2 and
				// owner feed the message and the alarm.
				Plovila plovilo = em.find(Plovila.class, pogodba.getIdPlovila());
				// existsAlarm runs first, so the extension query runs only for contracts not yet
				// alarmed.
				if(!existsAlarm("DE", "M_POGODBE", pogodba.getIdPlovila().toString(), getUniqueContractExpiresAlarmCheck(pogodba)) && !checkExistsExtendedContract(pogodba)) {
					String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
					if(alarmMessage == null) {
						alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("CONTRACT_EXPIRES_ALARM")).toString();					
					}
					long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","M_POGODBE", pogodba.getIdPlovila().toString(), 
							getUniqueContractExpiresAlarmCheck(pogodba),
							alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
					setAlarmRecieve(alarmcheck.getSifra(), idalarm);
				}
			}
		}
	}
	
	private void createContractInvoicedAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {		
	}

	/**
	 * The key includes the checked day's date, so each birthday alarms once per year.
	 */
	private String getUniqueOwnerBirthdayAlarmCheck(VKupciBirthday kupec, Date datum) {
		return new String("OWNER_BIRTHDAY" + kupec.getId().toString() + ";" + formatDate(datum));
	}

	/**
	 * Loops from today to today plus the tolerance, inclusive, querying by day and month only. A
	 * tolerance of 2 queries today, tomorrow and the day after, three queries in all.
	 */
	private void createOwnerBirthdayAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createOwnerBirthdayAlarms");
		// create date
		Date currDate = Utils.truncDate(utilsEJB.getCurrentDBDate());
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		// for period loop days
		for(int i=0; i <= alarmcheck.getPeriodTolerance().intValue(); i++) {
			Date datum = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, i);
			Logger.log("AlarmCheck: " + datum);
			// get all birthdays
			List<VKupciBirthday> kupci = em.createNamedQuery("VKupciBirthday.getAllByDanAndMesec", VKupciBirthday.class)
					.setParameter("dan", Integer.valueOf(Utils.getDayFromDate(datum).intValue()))
					.setParameter("mesec", Integer.valueOf(Utils.getMonthFromDate(datum).intValue()))
					.getResultList();
			Logger.log("For all VKupciBirthday, insert alarm");
			for(VKupciBirthday kupec : kupci) {
				// The Kupci row is loaded for its id_2 and priimek. The template lookup goes
				// through VKupci.
				Kupci k = em.find(Kupci.class, kupec.getId());
				if(!existsAlarm("DA", "KUPCI", kupec.getId().toString(), getUniqueOwnerBirthdayAlarmCheck(kupec, datum))) {
					String alarmMessage = createAlarmMessageForOwner(marinaProxy, alarmcheck, k.getId_2());
					if(alarmMessage == null) {
						// Default text uses only the surname, then ':' and the translated
						// OWNER_BIRTHDAY_ALARM.
						alarmMessage = new StringBuilder().append(k.getPriimek()).append(":").append(Translations.get("OWNER_BIRTHDAY_ALARM")).toString();						
					}
					// Owner alarms carry no boat id, only the owner id in idLastnika.
					long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DA", "WC", "I","KUPCI", kupec.getId().toString(), 
							getUniqueOwnerBirthdayAlarmCheck(kupec, datum),
							alarmcheck.getPriority(), null, null, kupec.getId(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
					setAlarmRecieve(alarmcheck.getSifra(), idalarm);
				}
			}
		}
	}

	/**
	 * Key from the boat id and datumZavarovanje. Renewing the date produces a new key.
	 */
	private String getUniqueWesselInsuranceAlarmCheck(Plovila plovilo) {
		return new String("VESSEL_INSURANCE" + plovilo.getId_2().toString() + ";" + formatDate(plovilo.getDatumZavarovanje()));
	}

	/**
	 * Window from getStartDate to today plus the tolerance. A tolerance of 30 covers from 2000
	 * days ago to 30 days ahead. The AlarmCheck type picks the query: "ALL", "PRESENT", or
	 * anything else including null.
	 */
	private void createVesselInsuranceAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createVesselInsuranceAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		Date datumdo = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, alarmcheck.getPeriodTolerance().intValue() );
		// get all Plovila where od > date and do < date
		List<Plovila> plovila = null;
		// A null type never matches and falls through to the final query.
		if(alarmcheck.getType() != null && alarmcheck.getType().equals("ALL"))
			plovila = em.createNamedQuery("Plovila.findAllInsuranceExpired", Plovila.class)
					.setParameter("zavarovanjeod", getStartDate())
					.setParameter("zavarovanjedo", datumdo)
					.getResultList();
		else if(alarmcheck.getType() != null && alarmcheck.getType().equals("PRESENT"))
			plovila = em.createNamedQuery("Plovila.findPresentAndContractInsuranceExpired", Plovila.class)
					.setParameter("zavarovanjeod", getStartDate())
					.setParameter("zavarovanjedo", datumdo)
					.getResultList();
		else
			plovila = em.createNamedQuery("Plovila.findContractInsuranceExpired", Plovila.class)
					.setParameter("zavarovanjeod", getStartDate())
					.setParameter("zavarovanjedo", datumdo)
					.getResultList();
		Logger.log("For all Plovila, insert insurance alarm");
		// for each Plovila create alarm (if not exists)
		for( Plovila plovilo : plovila){
			if(!existsAlarm("DE", "PLOVILA", plovilo.getId_2().toString(), getUniqueWesselInsuranceAlarmCheck(plovilo))) {
				String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
				if(alarmMessage == null) {
					alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("WESSEL_INSURANCE_ALARM")).toString();
				}
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","PLOVILA", plovilo.getId_2().toString(), 
						getUniqueWesselInsuranceAlarmCheck(plovilo), 
						alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}

	/**
	 * Lower bound for the document-date windows: 2000 days before the DB time. Older dates are not
	 * scanned.
	 */
	private Date getStartDate() {
		return Utils.addDaysToCurrentDateAndReturnNewDate(utilsEJB.getCurrentDBDate(), -2000);
	}

	/**
	 * Key from the boat id and datPlovDov.
	 */
	private String getUniqueWesselRegistrationAlarmCheck(Plovila plovilo) {
		return new String("VESSEL_REGISTRATION" + plovilo.getId_2().toString() + ";" + formatDate(plovilo.getDatPlovDov()));
	}
	
	/**
	 * Same window and dedupe as insurance. Type "ALL" selects one query, and any other value,
	 * including null, selects the other.
	 */
	private void createVesselRegistrationAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createVesselRegistrationAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		Date datumdo = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, alarmcheck.getPeriodTolerance().intValue());
		// get all Plovila where od > date and do < date
		List<Plovila> plovila = null;
		if(alarmcheck.getType() != null && alarmcheck.getType().equals("ALL"))
			plovila = em.createNamedQuery("Plovila.findAllRegistrationExpired", Plovila.class)
					.setParameter("registracijaod", getStartDate())
					.setParameter("registracijado", datumdo)
					.getResultList();
		else 
			plovila = em.createNamedQuery("Plovila.findContractRegistrationExpired", Plovila.class)
					.setParameter("registracijaod", getStartDate())
					.setParameter("registracijado", datumdo)
					.getResultList();
		Logger.log("For all Plovila, insert insurance alarm");
		// for each Plovila create alarm (if not exists)
		for( Plovila plovilo : plovila){
			if(!existsAlarm("DE", "PLOVILA", plovilo.getId_2().toString(), getUniqueWesselRegistrationAlarmCheck(plovilo))) {
				String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
				if(alarmMessage == null) {
					alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("WESSEL_REGISTRATION_ALARM")).toString();
				}
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","PLOVILA", plovilo.getId_2().toString(), 
						getUniqueWesselRegistrationAlarmCheck(plovilo), 
						alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());	
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}
	
	/**
	 * Key from the boat id and datumRedServis.
	 */
	private String getUniqueWesselServiceAlarmCheck(Plovila plovilo) {
		return new String("VESSEL_SERVICE" + plovilo.getId_2().toString() + ";" + formatDate(plovilo.getDatumRedServis()));
	}
	
	/**
	 * Service version of the window scan, with the same "ALL" versus other split.
	 */
	private void createVesselServiceAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createVesselServiceAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		Date datumdo = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, alarmcheck.getPeriodTolerance().intValue());
		// get all Plovila where od > date and do < date
		List<Plovila> plovila = null;
		if(alarmcheck.getType() != null && alarmcheck.getType().equals("ALL"))
			plovila = em.createNamedQuery("Plovila.findAllServiceExpired", Plovila.class)
					.setParameter("servisod", getStartDate())
					.setParameter("servisdo", datumdo)
					.getResultList();
		else 
			plovila = em.createNamedQuery("Plovila.findContractServiceExpired", Plovila.class)
					.setParameter("servisod", getStartDate())
					.setParameter("servisdo", datumdo)
					.getResultList();
		Logger.log("For all Plovila, insert service alarm");
		// for each Plovila create alarm (if not exists)
		for( Plovila plovilo : plovila){
			if(!existsAlarm("DE", "PLOVILA", plovilo.getId_2().toString(), getUniqueWesselServiceAlarmCheck(plovilo))) {
				String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
				if(alarmMessage == null) {
					alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("WESSEL_SERVICE_ALARM")).toString();
				}
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","PLOVILA", plovilo.getId_2().toString(), 
						getUniqueWesselServiceAlarmCheck(plovilo), 
						alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}

	/**
	 * Key from the boat id and datumPlovnegaDovoljenja.
	 */
	private String getUniqueWesselSailPermitAlarmCheck(Plovila plovilo) {
		return new String("VESSEL_SAIL_PERMIT" + plovilo.getId_2().toString() + ";" + formatDate(plovilo.getDatumPlovnegaDovoljenja()));
	}
	
	/**
	 * Same scan over datumod/datumdo parameters, with default text from WESSEL_SAIL_PERMIT.
	 */
	private void createSailPermitAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createSailPermitAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		Date datumdo = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, alarmcheck.getPeriodTolerance().intValue());
		// get all Plovila where od > date and do < date
		List<Plovila> plovila = null;
		if(alarmcheck.getType() != null && alarmcheck.getType().equals("ALL"))
			plovila = em.createNamedQuery("Plovila.findAllPlovnoExpired", Plovila.class)
					.setParameter("datumod", getStartDate())
					.setParameter("datumdo", datumdo)
					.getResultList();
		else
			plovila = em.createNamedQuery("Plovila.findContractPlovnoExpired", Plovila.class)
					.setParameter("datumod", getStartDate())
					.setParameter("datumdo", datumdo)
					.getResultList();
		Logger.log("For all Plovila, insert SailPermit alarm");
		// for each Plovila create alarm (if not exists)
		for( Plovila plovilo : plovila){
			if(!existsAlarm("DE", "PLOVILA", plovilo.getId_2().toString(), getUniqueWesselSailPermitAlarmCheck(plovilo))) {
				String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
				if(alarmMessage == null) {
					alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("WESSEL_SAIL_PERMIT")).toString();
				}
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","PLOVILA", plovilo.getId_2().toString(), 
						getUniqueWesselSailPermitAlarmCheck(plovilo), 
						alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}
	
	/**
	 * Key from the boat id and pooblastiloDo.
	 */
	private String getUniqueWesselAuthorizationAlarmCheck(Plovila plovilo) {
		return new String("VESSEL_AUTHORIZATION" + plovilo.getId_2().toString() + ";" + formatDate(plovilo.getPooblastiloDo()));
	}
	
	/**
	 * Same scan, with default text from WESSEL_AUTHORIZATION.
	 */
	private void createAuthorizationAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createAuthorizationAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		Date datumdo = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, alarmcheck.getPeriodTolerance().intValue());
		// get all Plovila where od > date and do < date
		List<Plovila> plovila = null;
		if(alarmcheck.getType() != null && alarmcheck.getType().equals("ALL"))
			plovila = em.createNamedQuery("Plovila.findAllPooblastiloExpired", Plovila.class)
				.setParameter("datumod", getStartDate())
				.setParameter("datumdo", datumdo)
				.getResultList();
		else
			plovila = em.createNamedQuery("Plovila.findContractPooblastiloExpired", Plovila.class)
			.setParameter("datumod", getStartDate())
			.setParameter("datumdo", datumdo)
			.getResultList();
		Logger.log("For all Plovila, insert authorization alarm");
		// for each Plovila create alarm (if not exists)
		for( Plovila plovilo : plovila){
			if(!existsAlarm("DE", "PLOVILA", plovilo.getId_2().toString(), getUniqueWesselAuthorizationAlarmCheck(plovilo))) {
				String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
				if(alarmMessage == null) {
					alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("WESSEL_AUTHORIZATION")).toString();
				}
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","PLOVILA", plovilo.getId_2().toString(), 
						getUniqueWesselAuthorizationAlarmCheck(plovilo), 
						alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}
	
	/**
	 * Key from the boat id and vpisListDo.
	 */
	private String getUniqueWesselSignInAlarmCheck(Plovila plovilo) {
		return new String("VESSEL_SIGN_IN" + plovilo.getId_2().toString() + ";" + formatDate(plovilo.getVpisListDo()));
	}
	
	/**
	 * Same scan, with default text from WESSEL_SIGN_IN.
	 */
	private void createSignInAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createSignInAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		Date datumdo = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, alarmcheck.getPeriodTolerance().intValue());
		// get all Plovila where od > date and do < date
		List<Plovila> plovila = null;
		if(alarmcheck.getType() != null && alarmcheck.getType().equals("ALL"))
			plovila = em.createNamedQuery("Plovila.findAllVpisniListExpired", Plovila.class)
				.setParameter("datumod", getStartDate())
				.setParameter("datumdo", datumdo)
				.getResultList();
		else
			plovila = em.createNamedQuery("Plovila.findContractVpisniListExpired", Plovila.class)
			.setParameter("datumod", getStartDate())
			.setParameter("datumdo", datumdo)
			.getResultList();
		Logger.log("For all Plovila, insert sign in alarm");
		// for each Plovila create alarm (if not exists)
		for( Plovila plovilo : plovila){
			if(!existsAlarm("DE", "PLOVILA", plovilo.getId_2().toString(), getUniqueWesselSignInAlarmCheck(plovilo))) {
				String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
				if(alarmMessage == null) {
					alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("WESSEL_SIGN_IN")).toString();
				}
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","PLOVILA", plovilo.getId_2().toString(), 
						getUniqueWesselSignInAlarmCheck(plovilo), 
						alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}

	/**
	 * Key from the boat id and datumMenjOlja.
	 */
	private String getUniqueWesselOilChangeAlarmCheck(Plovila plovilo) {
		return new String("VESSEL_OIL_CHANGE" + plovilo.getId_2().toString() + ";" + formatDate(plovilo.getDatumMenjOlja()));
	}
	
	/**
	 * Same scan, with default text from WESSEL_OIL_CHANGE.
	 */
	private void createOilChangeAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createOilChangeAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + alarmcheck.getPeriodTolerance().toString() + ":" + currDate);
		Date datumdo = Utils.addDaysToCurrentDateAndReturnNewDate(currDate, alarmcheck.getPeriodTolerance().intValue());
		// get all Plovila where od > date and do < date
		List<Plovila> plovila = null;
		if(alarmcheck.getType() != null && alarmcheck.getType().equals("ALL"))
			plovila = em.createNamedQuery("Plovila.findAllOillchangeExpired", Plovila.class)
				.setParameter("datumod", getStartDate())
				.setParameter("datumdo", datumdo)
				.getResultList();
		else 
			plovila = em.createNamedQuery("Plovila.findContractOillchangeExpired", Plovila.class)
				.setParameter("datumod", getStartDate())
				.setParameter("datumdo", datumdo)
				.getResultList();
		Logger.log("For all Plovila, insert oil change alarm");
		// for each Plovila create alarm (if not exists)
		for( Plovila plovilo : plovila){
			if(!existsAlarm("DE", "PLOVILA", plovilo.getId_2().toString(), getUniqueWesselOilChangeAlarmCheck(plovilo))) {
				String alarmMessage = createAlarmMessageForBoat(marinaProxy, alarmcheck, plovilo.getId_2());
				if(alarmMessage == null) {
					alarmMessage = new StringBuilder().append(getNameFromPlovila(plovilo)).append(":").append(Translations.get("WESSEL_OIL_CHANGE")).toString();
				}
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","PLOVILA", plovilo.getId_2().toString(), 
						getUniqueWesselOilChangeAlarmCheck(plovilo), 
						alarmcheck.getPriority(), null, plovilo.getId_2(), plovilo.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}	
	
	/**
	 * Key from the status and the checkpoint's LocalDateTime.toString, for example "METERING_S_"
	 * followed by the ISO time when the status is S. A new checkpoint or status gives a new key.
	 */
	private String getUniqueMeteringSystemAlarmCheck(LocalDateTime time, String status) {
		return new StringBuilder()
				.append("METERING_")
				.append(status)
				.append("_")
				.append(time.toString())
				.toString();
	}
	
	/**
	 * Raises one SYSTEM_CHECK alarm per system, checkpoint and status combination. Repeated checks
	 * with an unchanged checkpoint find the existing key and add nothing. It passes the immediate
	 * trigger code but goes through the String insert, and its receivers come from
	 * setAlarmRecieve.
	 */
	@Override
	public void createMeteringSystemAlarm(AlarmCheck alarmCheck, SystemStatus systemStatus) {
		String alarmMessage = new StringBuilder()
				.append(Translations.get("METERING_SYSTEM_NOT_WORKING"))
				.append(": ")
				.append(systemStatus.getCheckpoint().toString())
				.toString();	
		if(!existsAlarm(Nnalarm.AlarmType.SYSTEM_CHECK.getCode(), "SYSTEM_STATUS", systemStatus.getSystemId(), 
			getUniqueMeteringSystemAlarmCheck(systemStatus.getCheckpoint(), systemStatus.getStatus()))) {
			// No owner, boat or confirm type applies to a system alarm, so those arguments are
			// null.
			long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), Nnalarm.AlarmType.SYSTEM_CHECK.getCode(), Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode(), AlarmData.AlarmTrigger.IMMEDIATE.getCode(),"SYSTEM_STATUS", systemStatus.getSystemId(), 
				getUniqueMeteringSystemAlarmCheck(systemStatus.getCheckpoint(), systemStatus.getStatus()), 
				alarmCheck.getPriority(), null, null, null, null, alarmCheck.getSifra());
			setAlarmRecieve(alarmCheck.getSifra(), idalarm);
		}
	}
	
	private void createOverdueInvoicesAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
	}

	private void createOpenServicesAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
	}

	private void createOpenWorkOrderAlarms(MarinaProxy marinaProxy,AlarmCheck alarmcheck) {
	}
	
	/**
	 * The key has no date part, so each Prespr id produces at most one alarm ever.
	 */
	private String getUniquePresprAlarmCheck(Prespr prespr) {
		return new String("PRESPR" + prespr.getId().toString());
	}
	
	/**
	 * The message is always built from imePlovila and priimek with no template. periodTolerance is
	 * only logged here.
	 */
	private void createPresprAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createPresprAlarms");
		// create date
		Date currDate = utilsEJB.getCurrentDBDate();
		Logger.log("AlarmCheck: " + String.valueOf(alarmcheck.getPeriodTolerance()) + ":" + currDate);
		// get all Prespr
		List<Prespr> list = em.createNamedQuery("Prespr.getAllByStatus", Prespr.class).getResultList();
		Logger.log("For all Prespr, insert prespr alarm");
		// for each Prespr create alarm (if not exists)
		for( Prespr prespr : list){
			if(!existsAlarm("DE", "PRESPR", prespr.getId().toString(), getUniquePresprAlarmCheck(prespr))) {
				// emptyIfNull guards both parts. With both missing, the text before ':' is empty.
				String alarmMessage = new String(StringUtils.emptyIfNull(prespr.getImePlovila()) + " " + StringUtils.emptyIfNull(prespr.getPriimek())).trim();
			    alarmMessage =new StringBuilder().append(alarmMessage).append(":").append(Translations.get("PLEASE_COMPLETE_VESSEL_RECIEVE")).toString();
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), "DE", "WC", "I","PRESPR", prespr.getId().toString(), 
						getUniquePresprAlarmCheck(prespr), 
						alarmcheck.getPriority(), null, prespr.getIdPlovila(), prespr.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}

	/**
	 * Keyed by card number only, so each card alarms at most once.
	 */
	private String getUniqueAccessCardsAlarmCheck(Ncard card) {
		return new String("ACCESS_CARD" + card.getNcard().toString());
	}
	
	/**
	 * plusDays is the truncated tolerance, and null or zero becomes 1. A tolerance of 0 gives 1
	 * and 7.9 gives 7. Cards come from the named query bound to today plus plusDays.
	 */
	private void createAccessCardsAlarms(MarinaProxy marinaProxy, AlarmCheck alarmcheck) {
		Logger.log("createAccessCardsAlarms");
		int plusDays = si.galsavo.common.utils.NumberUtils.trunc(si.galsavo.common.utils.NumberUtils.zeroIfNull(alarmcheck.getPeriodTolerance()));
		if(si.galsavo.common.utils.NumberUtils.isEmptyOrZero(Integer.valueOf(plusDays))) {
			plusDays = 1;
		}
		LocalDate checkDate = utilsEJB.getCurrentDBLocalDate().plusDays(plusDays);
		
		Logger.log("AlarmCheck: " + String.valueOf(alarmcheck.getPeriodTolerance()) + ":" + checkDate);
		//get all active cards 
		List<Ncard> list = em.createNamedQuery("Ncard.getAllActiveByLessThenVeljaDo", Ncard.class)
		.setParameter("veljaDo", checkDate)
		.getResultList();
		Logger.log("For all ncard, insert access cards alarm");
		// for each ncard create alarm (if not exists)
		for(Ncard ncard : list){
			if(!existsAlarm(Nnalarm.AlarmType.DATA_ALARM.getCode(), "NCARD", ncard.getNcard().toString(), getUniqueAccessCardsAlarmCheck(ncard))) {
				// Owner and boat are optional on a card, and each is looked up only when its id is
				// set.
				Kupci kupci = Objects.nonNull(ncard.getIdLastnika()) ? utilsEJB.findEntity(Kupci.class, ncard.getIdLastnika()) : null;
				Plovila plovila = Objects.nonNull(ncard.getIdPlovila()) ? utilsEJB.findEntity(Plovila.class, ncard.getIdPlovila()) : null;
				
				// Builds "owner boat". With no owner the name starts with a space, which the trim
				// below removes.
				String name = Objects.nonNull(kupci) ? kupci.getPriimekAndIme() : "";
				if(Objects.nonNull(plovila)){
					name = new StringBuilder(String.valueOf(name))
							.append(" ")
							.append(plovila.getIme())
							.toString();
				}
				String alarmMessage = new String(StringUtils.emptyIfNull(name).trim());
			    alarmMessage =new StringBuilder()
			    		.append(alarmMessage)
			    		.append(":")
			    		.append(Translations.get("ACCESS_CARD_EXPIRED"))
			    		.toString();
				// Uses the DATA_ALARM type and the immediate trigger code, with receivers added by
				// setAlarmRecieve.
				long idalarm = insertAlarm("SYSTEM", alarmMessage, utilsEJB.getCurrentDBDate(), Nnalarm.AlarmType.DATA_ALARM.getCode(), Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode(), AlarmData.AlarmTrigger.IMMEDIATE.getCode(),"NCARD", ncard.getNcard().toString(), 
						getUniqueAccessCardsAlarmCheck(ncard), 
						alarmcheck.getPriority(), null, ncard.getIdPlovila(), ncard.getIdLastnika(), alarmcheck.getConfirmType(), alarmcheck.getSifra());
				setAlarmRecieve(alarmcheck.getSifra(), idalarm);
			}
		}
	}

	/**
	 * Timer callback. Every active AlarmCheck linked to this timer is run under a proxy named
	 * after the timer, with US locale.
	 */
	@Override
	public void createAlarmsForAllAlarmChecksAssignedToTimer(TimerData timerData) {
		List<AlarmCheck> alarmChecksForTimer = getAllActiveAlarmChecksByIdTimerData(timerData.getIdTimerData());
		for(AlarmCheck alarmCheck : alarmChecksForTimer) {
			createAlarmForAlarmCheck(new MarinaProxy(timerData.getTimerWithIdName(), Locale.US), alarmCheck);
		}
	}
	
	private List<AlarmCheck> getAllActiveAlarmChecksByIdTimerData(Long idTimerData) {
		TypedQuery<AlarmCheck> query = em.createNamedQuery("AlarmCheck.getAllActiveByIdTimerData", AlarmCheck.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}
	
	/**
	 * Only crane-plan reminders and minimum-stock checks do work here. Every other check type is
	 * ignored.
	 */
	private void createAlarmForAlarmCheck(MarinaProxy marinaProxy, AlarmCheck alarmCheck) {
		AlarmCheck.AlarmCheckType alarmCheckType = alarmCheck.getAlarmCheckType();
		switch(alarmCheckType) {
		case CRANE_PLAN_REMINDER: {
			najaveEJB.createAlarmsForAllCranePlans(marinaProxy, alarmCheck);
			break;
		}
		case MINIMUM_STOCK_MATERIALS: {
			warehouseArticleEJB.createAlarmsForMinimumStockArticles(marinaProxy, alarmCheck);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Re-registers container timers from stored rows for scheduled alarms. Calendar rows due after
	 * the DB time get a timer. Calendar rows already past are switched inactive. Rows of other
	 * types or without a date stay as they are.
	 */
	@Override
	public void createOrUpdateTimersForScheduledAlarms() {
		LocalDateTime now = utilsEJB.getCurrentDBLocalDateTime();
		List<TimerData> timers = getAllActiveTimersForScheduledAlarms();
		for(TimerData timer : timers) {
			LocalDateTime dateTime = timer.getDateTimeFromFields();
			if(timer.isCalendarType() && !Objects.isNull(dateTime)) {
				if(dateTime.isAfter(now)) { 
					timerEJB.createCalendarTimerFromTimerData(timer);
				} else {
					// The row is a managed query result, so setting act is written at transaction
					// end without an explicit merge.
					timer.setAct(YesNoKey.NO.engVal());
				}
			}
		}
	}
	
	private List<TimerData> getAllActiveTimersForScheduledAlarms() {
		TypedQuery<TimerData> query = em.createNamedQuery("TimerData.getAllActiveTimersForScheduledAlarms", TimerData.class);
		return query.getResultList();
	}

	/**
	 * Runs when a scheduled alarm's timer fires. Every alarm linked to the timer gets a push and a
	 * broadcast to users who have not received it yet. One proxy is reused, and its location is
	 * reset for each alarm.
	 */
	@Override
	public void executeScheduledAlarmsAssignedToTimer(TimerData timerData) {
		List<AlarmData> alarms = getAllScheduledAlarmsByIdTimerData(timerData.getIdTimerData());
		MarinaProxy marinaProxy = new MarinaProxy(timerData.getTimerWithIdName(), settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM);
		for(AlarmData alarm : alarms) {
			marinaProxy.setLocationId(alarm.getNnlocationId());
			// User-message alarms use the USER_ALARM topic. For others the topic is cleared, so
			// the push falls back to the AlarmCheck topic code, if any.
			alarm.setTopicType(alarm.getAlarmType().isUserMessage() ? Nntopic.TopicType.USER_ALARM : null);
			sendPushNotificationFromAlarm(marinaProxy, alarm);
			broadcastAlarmToAllReceivers(marinaProxy, alarm);
		}
	}
	
	private List<AlarmData> getAllScheduledAlarmsByIdTimerData(Long idTimerData) {
		TypedQuery<AlarmData> query = em.createNamedQuery("AlarmData.getAllScheduledByTimerData", AlarmData.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}
	
	/**
	 * Broadcasts only to users whose detail has no receive date. Departments are passed as null
	 * because the details already list individual users.
	 */
	private void broadcastAlarmToAllReceivers(MarinaProxy marinaProxy, AlarmData alarm) {
		List<String> userRecipients = getUnreceivedUserRecipientsForAlarm(alarm.getIdAlarm());
		broadcastEJB.sendAlarm(marinaProxy, alarm.getIdAlarm(), userRecipients, null);
	}
	
	/**
	 * Maps each unreceived detail to its user name, keeping query order and any duplicates.
	 */
	private List<String> getUnreceivedUserRecipientsForAlarm(Long idAlarm) {
		List<AlarmRecieveDetail> details = getUnreceivedAlarmRecieveDetailsByIdAlarm(idAlarm);
		return details.stream().map(AlarmRecieveDetail::getUserRecieve).collect(Collectors.toList());
	}

	private List<AlarmRecieveDetail> getUnreceivedAlarmRecieveDetailsByIdAlarm(Long idAlarm) {
		TypedQuery<AlarmRecieveDetail> query = em.createNamedQuery("AlarmRecieveDetail.getAllUnreceivedByIdAlarm", AlarmRecieveDetail.class);
		query.setParameter("idAlarm", idAlarm);
		return query.getResultList();
	}

	/**
	 * Builds, but does not send, an e-mail with recipients, subject and body taken from the alarm.
	 */
	@Override
	public Email getEmailFromAlarmData(MarinaProxy marinaProxy, AlarmData alarmData) {
		Email email = new Email();
		email.setPrejemnik(getRecipientsFromAlarmData(alarmData));
		email.setZadeva(getSubjectFromAlarmData(marinaProxy, alarmData));
		email.setTekst(getContentFromAlarmData(marinaProxy, alarmData));
		return email;
	}

	/**
	 * Joins department members and listed users, removes duplicate names, loads the Nuser rows and
	 * comma-joins the non-blank addresses. For example, a department of u1,u2 plus listed users
	 * u2,u3 gives u1,u2,u3, and if u3 has no e-mail only two addresses remain.
	 */
	private String getRecipientsFromAlarmData(AlarmData alarmData) {
		List<Nuser> usersFromDepartments = usersEJB.getAllUsersInDepartments(alarmData.getReceiveDepartmentList());
		List<String> userNames = usersFromDepartments.stream().map(u -> u.getNuser()).collect(Collectors.toList());
		if(Utils.isNotNullOrEmpty(alarmData.getReceiveUserList())) {			
			userNames.addAll(alarmData.getReceiveUserList().stream().collect(Collectors.toList()));
		}
		List<String> finalUserNamesList = userNames.stream().distinct().collect(Collectors.toList());
		List<Nuser> finalUsers = usersEJB.getAllNuserByNuserList(finalUserNamesList);
		return finalUsers.stream().filter(u -> StringUtils.isNotBlank(u.getEmail())).map(u -> u.getEmail()).collect(Collectors.joining(","));
	}

	/**
	 * Scheduled alarms append " - scheduled " and the due time in short style for the proxy
	 * locale. Other alarms use the fixed subject text.
	 */
	private String getSubjectFromAlarmData(MarinaProxy marinaProxy, AlarmData alarmData) {
		String subject = "Marina Master Notification";
		if(alarmData.getAlarmTrigger().isScheduled()) {
			String dateFormatted = FormatUtils.formatLocalDateTimeWithShortStyleByLocale(DateUtils.convertDateToLocalDateTime(alarmData.getDatumZapadlost()), marinaProxy.getLocale());
			subject = new StringBuilder(subject).append(" - scheduled ").append(dateFormatted).toString();
		}
		return subject;
	}

	/**
	 * Body is the message (empty when null), two <br /> tags, and the translated CREATED_BY with
	 * the proxy user.
	 */
	private String getContentFromAlarmData(MarinaProxy marinaProxy, AlarmData alarmData) {
		StringBuilder contentBuilder = new StringBuilder();
		contentBuilder.append(StringUtils.emptyIfNull(alarmData.getUserMessage()));
		contentBuilder.append("<br />").append("<br />");
		contentBuilder.append(marinaProxy.getTranslation("CREATED_BY")).append(" ").append(marinaProxy.getUser());
		return contentBuilder.toString();
	}

	/**
	 * Same query as checkIfAlarmExistsByTableAndId, but only the active table is read and a single
	 * row or null is returned.
	 */
	@Override
	public AlarmData getAlarmByAsociatedTableAndId(String tableName, Long id) {
		return QueryUtils.getSingleResultOrNull(
				em.createNamedQuery("AlarmData.getByTableAndId", AlarmData.class)
				.setParameter("table", tableName)
				.setParameter("id", id));
	}
	
	/**
	 * Runs only when the metering schedule setting is on. A missing METERING status row is
	 * reported through rfidEJB.systemDown. Otherwise the METERING_SYSTEM AlarmCheck must exist, or
	 * an IrmException is thrown. An alarm is raised when the minutes since the checkpoint reach
	 * the tolerance.
	 */
	@Override
	public void runMeteringSystemCheck() throws IrmException {
		if(settingsEJB.isMeteringSystemSchedule(Boolean.FALSE)) {
			Logger.log("Running metering system check.");
			SystemStatus ss = em.find(SystemStatus.class, SystemStatus.SystemStatusType.METERING.getCode());
			if(Objects.isNull(ss)) {
				rfidEJB.systemDown(SystemStatus.SystemStatusType.METERING);		
			} else {
				AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, AlarmCheck.AlarmCheckType.METERING_SYSTEM.getCode());
				if(Objects.isNull(alarmCheck)) {
					throw new IrmException("Internal error: ALARM_CHECK data for metering alarm don't exists!");
				}
				LocalDateTime time = ss.getCheckpoint();
				// Elapsed time is measured against the JVM clock's local time.
				LocalDateTime now = LocalDateTime.now();
				// MINUTES.between drops partial minutes, so 14 minutes 59 seconds counts as 14.
				// With a tolerance of 15 and a checkpoint 20 minutes old, 20 ≥ 15 raises the
				// alarm.
				long minutes = ChronoUnit.MINUTES.between(time, now);				 
				if(si.galsavo.common.utils.NumberUtils.isBiggerThanOrEqualTo(new BigDecimal(minutes), alarmCheck.getPeriodTolerance())) {
					createMeteringSystemAlarm(alarmCheck, ss);
				}
			}
		}
	}

	/**
	 * Inserts the metering TimerData row through timerDataEJB and starts an interval timer from
	 * it.
	 */
	@Override
	public void createFirstLevelTimerForMeetering() {
		TimerData timerData = timerDataEJB.insertFirstLevelTimerDataForMeetering();
		timerEJB.createIntervalTimerFromTimerData(timerData);
		
	}
	
}
