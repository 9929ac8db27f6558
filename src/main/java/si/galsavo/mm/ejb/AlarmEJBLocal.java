/*
 * Declares the local EJB contract for alarm handling: saving and updating alarm records, their
 * receivers and receiver details, defining and checking alarm conditions, paged filtered lookups
 * for screens, completing and retiring alarms, and driving timer-based scheduled and metering
 * checks. Most calls take a MarinaProxy as the first argument for the calling user and locale. A
 * second group of methods, used by the SOAP service, takes plain strings and ids instead and
 * returns primitive ids. Callers that create receivers need the id returned by the alarm insert,
 * and detail rows need the receiver id.
 */
package si.galsavo.mm.ejb;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.AlarmHistory;
import si.galsavo.mm.entities.AlarmRecieve;
import si.galsavo.mm.entities.AlarmRecieveDetail;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.SystemStatus;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface AlarmEJBLocal {

	Long insertAlarmData(MarinaProxy marinaProxy, AlarmData alarmData);

	void updateAlarmData(MarinaProxy marinaProxy, AlarmData alarmData);

	Long insertAlarmHistory(MarinaProxy marinaProxy, AlarmHistory alarmHistory);

	void updateAlarmHistory(MarinaProxy marinaProxy, AlarmHistory alarmHistory);

	Long insertAlarmRecieve(MarinaProxy marinaProxy, AlarmRecieve alarmRecieve);

	void updateAlarmRecieve(MarinaProxy marinaProxy, AlarmRecieve alarmRecieve);

	Long insertAlarmRecieveDetail(MarinaProxy marinaProxy, AlarmRecieveDetail alarmRecieveDetail);

	void updateAlarmRecieveDetail(MarinaProxy marinaProxy, AlarmRecieveDetail alarmRecieveDetail);

	void insertAlarmCheck(MarinaProxy marinaProxy, AlarmCheck alarmCheck);
	
	void updateAlarmCheck(MarinaProxy marinaProxy, AlarmCheck alarmCheck);

	void insertAlarm(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, Nnalarm.AlarmType alarmType, String asociatedTable, String asociatedData,
			Long idNnModul, Long idRecieveUserOverride);

	void insertAlarmFromAlarmCheckReceive(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmCheckType, AlarmData data);

	void insertAlarmFromAlarmCheckReceive(MarinaProxy marinaProxy, String sqlAlarm, AlarmData data);

	/**
	 * Throws the checked CheckException, so callers must handle a failed check rather than get a
	 * null or zero id back.
	 */
	Long checkAndinsertAlarm(MarinaProxy marinaProxy, AlarmData data) throws CheckException;
	
	boolean checkIfAlarmExistsByTableAndId(MarinaProxy marinaProxy, String asociatedTable, Long asociatedId);

	boolean checkIfAlarmExistsByTableAndData(MarinaProxy marinaProxy, String asociatedTable, String asociatedData);

	/**
	 * The flag decides whether the planned TimerData of the check is also changed; this can fail
	 * with CheckException.
	 */
	void checkAndInsertOrUpdateAlarmCheck(MarinaProxy marinaProxy, AlarmCheck alarmCheck, boolean updatePlannedTimerData) throws CheckException;

	/**
	 * Meant to pair with the list method below, which takes the same filter, so that a pager can
	 * show the total and then fetch one page.
	 */
	Long getAlarmReceiveFilterResultsCount(MarinaProxy marinaProxy, VAlarmReceive alarmReceiveFilter);

	/**
	 * first is the zero-based offset and pageSize is the row count of the page; the LinkedHashMap
	 * keeps the order of sortFields, so the first entry is the primary sort key and the Boolean
	 * value gives its direction.
	 */
	List<VAlarmReceive> getAlarmReceiveFilterResultList(MarinaProxy marinaProxy, int first, int pageSize, VAlarmReceive alarmReceiveFilter,
			LinkedHashMap<String, Boolean> sortFields);
	
	Long getAlarmCheckFilterResultsCount(MarinaProxy marinaProxy, AlarmCheck alarmCheckFilter);

	List<AlarmCheck> getAlarmCheckFilterResultList(MarinaProxy marinaProxy, int first, int pageSize, AlarmCheck alarmCheckFilter,
			LinkedHashMap<String, Boolean> sortFields);

	/**
	 * MMService calls this with null for idNnOsebe, idDkDetails, duration and senderName, so those
	 * four must accept null. Unlike the MarinaProxy overload, this returns a primitive long id.
	 */
	long insertAlarm(String senderUsername, String message, Date alarmDateTime, String alarmType, String module, String program, String table,
			String dataValue, String comment, Long priority, String alarmPlace, Long idNnOsebe, Long idDkDetails, Integer duration,
			String senderName);

	/**
	 * The returned id is the value that insertAlarmRecieveUser, insertAlarmRecieveUserGroup and
	 * insertAlarmRecieveAllUsers take as idNnAlrecieve.
	 */
	long insertAlarmRecieve(long idNnAlarm, String recieveType, String recieveData);

	long insertAlarmRecieveUser(long idNnAlrecieve, String userRecieve, String completedBy);

	boolean completeAlarmForUnknownUserByIdHash(MarinaProxy marinaProxy, String idHash);

	void completeAlarms(MarinaProxy marinaProxy, List<Long> ids, String completedBy);

	void completeAlarm(MarinaProxy marinaProxy, Long alarmPrikazItemId, String completedBy, String completedByName);

	void retireAlarm(Long id);

	VAlarmReceive getAlarmReceiveDetailViewByIdAlarmAndUserReceive(Long idOsebe, String userRecieve);

	/**
	 * Returns a boolean, where the single-user variant above returns an id.
	 */
	boolean insertAlarmRecieveUserGroup(long idNnAlrecieve, String groupRecieve, String completedBy);

	boolean insertAlarmRecieveAllUsers(long idNnAlrecieve, String completedBy);

	/**
	 * Takes no MarinaProxy, so it can run from a timer or the web service without a user context.
	 */
	void automaticTimeoutCheckDataAlarm();

	void checkDataAlarm(MarinaProxy marinaProxy, String completedBy);

	void checkAndConfirmContractReturnAlarm(Long idNnOsebe, Date alarmDateTime);

	void checkAndConfirmContractExpiresAlarm(Long idNnOsebe, Date alarmDateTime);

	void checkAndConfirmAlarm(String alarmType, String module, Date alarmDateTime);

	void createAlarmsForAllAlarmChecksAssignedToTimer(TimerData selectedTimer);

	void createOrUpdateTimersForScheduledAlarms();

	void executeScheduledAlarmsAssignedToTimer(TimerData selectedTimer);

	Email getEmailFromAlarmData(MarinaProxy marinaProxy, AlarmData alarmData);

	void createMeteringSystemAlarm(AlarmCheck alarmCheck, SystemStatus systemStatus);

	AlarmData getAlarmByAsociatedTableAndId(String tableName, Long tableId);

	void runMeteringSystemCheck() throws IrmException;

	void createFirstLevelTimerForMeetering();
}
