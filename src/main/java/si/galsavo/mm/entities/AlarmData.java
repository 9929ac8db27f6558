/*
 * JPA entity for one alarm, stored in ALARM_DATA and linked to some other record through a table
 * name plus either a data string or an id. Its named queries find alarms by id, hash, data check,
 * associated record, or the four columns that pick out one alarm. Other queries find active alarms
 * for a recipient user, optionally at one location, by joining through AlarmRecieve and
 * AlarmRecieveDetail. Trigger, status and confirmation are stored as raw codes, and the nested
 * enums turn those codes back into constants and supply the option lists that the form annotations
 * bind to sftrigger and confirmType. Constructors fill in the module, type, trigger and priority
 * codes, while the transient fields carry recipient and topic choices that are not written to the
 * table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.utils.data.CommonParam;

/**
 * The literals 'A' and 'S' in these queries are the codes of AlarmStatus.ACTIVE and
 * AlarmTrigger.ON_SCHEDULE. Changing either enum code without changing these strings makes the
 * queries silently match nothing.
 */
@Entity
@Table(name = "ALARM_DATA")
@NamedQueries(value = {
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_BY_ID_ALARM, query="select A from AlarmData A where A.idAlarm = :idalarm"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_BY_ID_HASH, query="select A from AlarmData A where A.idHash = :idHash"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_UNIQUE_ALARM, query="select A from AlarmData A where A.sfalarm = :sfalarm "
				+ "AND A.asociatedTable = :table "
				+ "AND A.asociatedData = :data "
				+ "and A.dataCheck = :check"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_BY_DATA_CHECK, query="select A from AlarmData A where A.dataCheck = :check"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_BY_USER_ALL, query="select A from AlarmData A, AlarmRecieve Ar, AlarmRecieveDetail Ard  "
				+ "where A.idAlarm=Ar.idAlarm and Ar.idAlarmRecieve=Ard.idAlarmRecieve and Ard.userRecieve = :user and A.status = 'A'"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_BY_USER, query="select A from AlarmData A, AlarmRecieve Ar, AlarmRecieveDetail Ard  "
				+ "where A.idAlarm=Ar.idAlarm and Ar.idAlarmRecieve=Ard.idAlarmRecieve and  Ard.userRecieve = :user "
				+ "and A.datumZapadlost <= :sysdate and A.status = 'A' and Ard.dateRecieve IS NULL"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_BY_USER_AND_LOCATION_ALL, query="select A from AlarmData A, AlarmRecieve Ar, AlarmRecieveDetail Ard  "
				+ "where A.idAlarm=Ar.idAlarm and Ar.idAlarmRecieve=Ard.idAlarmRecieve and Ard.userRecieve = :user "
				+ "and A.nnlocationId = :location and A.status = 'A'"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_BY_USER_AND_LOCATION, query="select A from AlarmData A, AlarmRecieve Ar, AlarmRecieveDetail Ard  "
				+ "where A.idAlarm=Ar.idAlarm and Ar.idAlarmRecieve=Ard.idAlarmRecieve and  Ard.userRecieve = :user "
				+ "and A.nnlocationId = :location and A.datumZapadlost <= :sysdate and A.status = 'A' and Ard.dateRecieve IS NULL"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_SCHEDULED_BY_TIMER_DATA, query="SELECT A FROM AlarmData A "
				+ "WHERE A.sftrigger = 'S' AND A.idTimerData = :idTimerData"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_ALL_ACTIVE_TIMERS_FOR_SCHEDULED_ALARMS, query="SELECT T FROM TimerData T, AlarmData A "
				+ "WHERE T.idTimerData = A.idTimerData AND T.act = 'Y' AND A.sftrigger = 'S' AND A.status = 'A'"),
		@NamedQuery(name=AlarmData.QUERY_NAME_GET_BY_TABLE_AND_ID, query="select A from AlarmData A where A.asociatedTable = :table AND A.asociatedId = :id")
		})
@FormPropertiesSets(formPropertiesSets= {@FormPropertiesSet(id="default", formProperties = {
		@FormProperties(propertyId = AlarmData.SFTRIGGER, captionKey = "EXECUTION_NS", fieldType = FieldType.OPTION_GROUP,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL),
		@FormProperties(propertyId = AlarmData.DATUM_ZAPADLOST, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = AlarmData.DATUM_KREIRANJA, captionKey = "CREATED_ON", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = AlarmData.USER_MESSAGE, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = AlarmData.PRIORITY, captionKey = "PRIORITY", fieldType = FieldType.OPTION_GROUP,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL),
		@FormProperties(propertyId = AlarmData.CONFIRM_TYPE, captionKey = "CONFIRMATION_NS", fieldType = FieldType.OPTION_GROUP,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL)})})
public class AlarmData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant is used both as the @NamedQuery name and by callers creating the query, so the
	// two can't drift apart. JPA resolves named queries by name across the whole persistence unit,
	// so each value must be unique there.
	public static final String QUERY_NAME_GET_ALL_BY_ID_ALARM = "AlarmData.findByIdAlarm";
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "AlarmData.getAllByIdHash";
	// Binds four parameters (:sfalarm, :table, :data, :check) and matches on asociatedData, not
	// asociatedId, so an alarm created with only an id will not be found this way.
	public static final String QUERY_NAME_GET_UNIQUE_ALARM = "AlarmData.findUniqueAlarm";
	public static final String QUERY_NAME_GET_ALL_BY_DATA_CHECK = "AlarmData.findAlarmByDataCheck";
	// The ALL variant returns every active alarm for the user regardless of due time or receipt.
	// Because it joins through receive detail rows, an alarm comes back once per matching detail
	// row for that user.
	public static final String QUERY_NAME_GET_ALL_BY_USER_ALL = "AlarmData.listAlarmsByUserAll";
	// Besides :user this needs :sysdate, and it returns only alarms already due (datumZapadlost <=
	// :sysdate) whose detail row for the user has no dateRecieve yet. An alarm with a null
	// datumZapadlost fails the comparison and never appears here.
	public static final String QUERY_NAME_GET_ALL_BY_USER = "AlarmData.listAlarmsByUser";
	// Same as the user ALL query, but also restricted to :location through nnlocationId.
	public static final String QUERY_NAME_GET_ALL_BY_USER_AND_LOCATION_ALL = "AlarmData.listAlarmsByUserAndLocationAll";
	public static final String QUERY_NAME_GET_ALL_BY_USER_AND_LOCATION = "AlarmData.listAlarmsByUserAndLocation";
	// Filters only on the scheduled trigger and the timer id, with no status check, so expired
	// scheduled alarms for that timer are returned too.
	public static final String QUERY_NAME_GET_ALL_SCHEDULED_BY_TIMER_DATA = "AlarmData.getAllScheduledByTimerData";
	// The name is prefixed with TimerData because the query selects TimerData, even though it is
	// declared on this entity.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_TIMERS_FOR_SCHEDULED_ALARMS = "TimerData.getAllActiveTimersForScheduledAlarms";
	// Matches on asociatedId, unlike the unique-alarm query, which uses asociatedData.
	public static final String QUERY_NAME_GET_BY_TABLE_AND_ID = "AlarmData.getByTableAndId";
	
	// These must equal the bean property names derived from the getters. They are used as form
	// propertyIds, so a renamed getter needs the matching constant renamed too.
	public static final String ID_ALARM = "idAlarm";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_ZAPADLOST = "datumZapadlost";
	public static final String ASOCIATED_DATA = "asociatedData";
	public static final String ASOCIATED_ID = "asociatedId";
	public static final String ASOCIATED_TABLE = "asociatedTable";
	public static final String SFALARM = "sfalarm";
	public static final String SFMODULE = "sfmodule";
	public static final String SFTRIGGER = "sftrigger";
	public static final String STATUS = "status";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_MESSAGE = "userMessage";
	public static final String DATA_CHECK = "dataCheck";
	public static final String PRIORITY = "priority";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String CONFIRM_TYPE = "confirmType";
	public static final String ID_HASH = "idHash";
	public static final String ALARM_CHECK = "alarmCheck";

	// On persist, JPA fills this from the ID_ALARM_SEQ sequence. With allocationSize 1, each
	// insert takes the next sequence value and no ids are reserved in blocks. It stays null on a
	// new instance until the entity is persisted.
	private Long idAlarm;
	private Date datumKreiranja;
	// This is the due time. The pending user queries include the alarm only once this is at or
	// before the :sysdate they are given.
	private Date datumZapadlost;
	// The alarm's target is asociatedTable together with either this string or asociatedId.
	// Different queries key on different ones of the two.
	private String asociatedData;
	private String asociatedTable;
	private Long asociatedId;
	// sfalarm and sfmodule hold the getCode() values of Nnalarm.AlarmType and
	// Nnalarmmodule.AlarmModuleType, not enum names. getAlarmType decodes sfalarm back.
	private String sfalarm;
	private String sfmodule;
	// This holds an AlarmTrigger code. The scheduled-alarm queries match the literal 'S', so only
	// ON_SCHEDULE rows take part in timer handling.
	private String sftrigger;
	// This holds an AlarmStatus code. Every user query requires 'A', so switching to EXPIRED ('C')
	// removes the alarm from all of them.
	private String status;
	private String userKreiranja;
	private String userMessage;
	// Part of the four-column lookup and the sole key of the data-check query.
	private String dataCheck;
	// Filled from AlarmPriority.getCode() in the constructor, so it holds a priority code rather
	// than a rank computed here.
	private Long priority;
	// Links the alarm to a TimerData row. The two scheduled queries join or filter on it, so a
	// scheduled alarm with this left null is never picked up by them.
	private Long idTimerData;
	private Long nnlocationId;
	private Long idPlovila;
	private Long idLastnika;
	// This holds an AlarmConfirmType code, for example 1 for ALL_USERS or 2 for ONE_USER. It is
	// bound to the form's option group.
	private Integer confirmType;
	private String idHash;
	private String alarmCheck;
	
	//SFTRIGGER CODES
	public enum AlarmTrigger {
		/**
		 * The code string "UNKNOWN" matches no real stored trigger. fromCode returns this constant
		 * for that literal as well as for any unmatched input.
		 */
		UNKNOWN("UNKNOWN"),
		IMMEDIATE("I"),
		ON_SCHEDULE("S");

		private final String code;

		private AlarmTrigger(String opId) {
			this.code = opId;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isImmediate() {
			if (this == IMMEDIATE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Enum constants are singletons, so identity comparison is enough here and in isImmediate.
		 */
		public boolean isScheduled() {
			if (this == ON_SCHEDULE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Values are compared trimmed, so padded codes from fixed-width columns still match.
		 * Anything unmatched yields UNKNOWN rather than null, so callers never need a null check.
		 */
		public static AlarmTrigger fromCode(String code) {
			for (AlarmTrigger type : AlarmTrigger.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * UNKNOWN is left out so it can never be picked in the form. Each option's value is the
		 * code, which the option group writes straight into sftrigger.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "IMMEDIATE_A_1ST"), IMMEDIATE.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "ON_SCHEDULE"), ON_SCHEDULE.code));
			return availableTypes;
		}
	}
	
	//STATUS CODES
	public enum AlarmStatus {
		UNKNOWN("UNKNOWN"),
		ACTIVE("A"),
		/**
		 * The stored code for an expired alarm is 'C', not 'E'. Anything comparing against the
		 * literal must use 'C'.
		 */
		EXPIRED("C");

		private final String code;

		private AlarmStatus(String opId) {
			this.code = opId;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Works like AlarmTrigger.fromCode. For example, "A" gives ACTIVE, "C" gives EXPIRED and
		 * "X" gives UNKNOWN.
		 */
		public static AlarmStatus fromCode(String code) {
			for (AlarmStatus type : AlarmStatus.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public enum AlarmConfirmType {
		/**
		 * A stored 0 decodes to UNKNOWN, the same result as any code outside 1 and 2.
		 */
		UNKNOWN(0),
		ALL_USERS(1),
		ONE_USER(2);
		
		/**
		 * Codes are Integer objects, and fromCode compares them through NumberUtils.isEqualTo
		 * rather than ==. On Integer objects, == compares references, not values.
		 */
		private final Integer code;

		private AlarmConfirmType(Integer opId) {
			this.code = opId;
		}

		public Integer getCode() {
			return code;
		}
		
		public boolean isAllUsers() {
			if (this == ALL_USERS) {
				return true;
			}
			return false;
		}
		
		public boolean isOneUser() {
			if (this == ONE_USER) {
				return true;
			}
			return false;
		}

		/**
		 * An unmatched code, including one not in the list, yields UNKNOWN rather than null.
		 */
		public static AlarmConfirmType fromCode(Integer code) {
			for (AlarmConfirmType type : AlarmConfirmType.values()) {
				if (NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * The option values are the Integer codes stored in confirmType; UNKNOWN (0) is not
		 * offered.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "BY_ALL_USERS"), ALL_USERS.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "BY_ONE_USER"), ONE_USER.code));
			return availableTypes;
		}
	}
	
	// These fields are not persisted. They carry recipient and topic choices alongside the alarm
	// while it is being created.
	private boolean receiveAllUsers;
	// These three transient fields are never initialised here. They are null until a setter runs,
	// so readers must handle null lists.
	private List<String> receiveDepartmentList;
	private List<String> receiveUserList;
	private Nntopic.TopicType topicType;
	
	// Also transient: extra parameters passed along with the alarm, never stored in ALARM_DATA.
	private CommonParam commonParam;
	private String userReceiveComment;
	
	// JPA needs a no-argument constructor to build instances when loading rows. Every field starts
	// null, with receiveAllUsers false.
	public AlarmData() {
		super();
	}
	
	// This defaults idLastnika and idPlovila to null, then the trigger and priority as in the
	// six-argument constructor.
	public AlarmData(Nnalarmmodule.AlarmModuleType alarmModuleType, Nnalarm.AlarmType alarmType, String asociatedTable, String asociatedData) {
		// For example, new AlarmData(m, t, "TABLE", "42") gives sftrigger "I" and PRIORITY3's
		// code, with no owner or vessel id.
		this(alarmModuleType, alarmType, asociatedTable, asociatedData, null, null);
	}
	
	public AlarmData(Nnalarmmodule.AlarmModuleType alarmModuleType, Nnalarm.AlarmType alarmType, String asociatedTable, 
			String asociatedData, Long idLastnika, Long idPlovila) {
		// This defaults to an immediate trigger with PRIORITY3.
		this(alarmModuleType, alarmType, asociatedTable, asociatedData, idLastnika, idPlovila, 
				AlarmTrigger.IMMEDIATE, AlarmPriority.PRIORITY3);
	}
	
	// The module, alarm type, trigger and priority must be non-null, since getCode() is called on
	// each. Status, dates, dataCheck and location are left null for the caller to set before
	// persisting.
	public AlarmData(Nnalarmmodule.AlarmModuleType alarmModuleType, Nnalarm.AlarmType alarmType, String asociatedTable, String asociatedData,
			Long idLastnika, Long idPlovila, AlarmTrigger alarmTrigger, AlarmPriority alarmPriority) {
		super();
		
		// Only codes are stored, so getAlarmType later rebuilds the enum from sfalarm. The
		// constructor does not set asociatedId, so the table-and-id query will not find this alarm
		// until setAsociatedId is called.
		this.sfmodule = alarmModuleType.getCode();
		this.sfalarm = alarmType.getCode();
		this.asociatedTable = asociatedTable;
		this.asociatedData = asociatedData;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.sftrigger = alarmTrigger.getCode();
		this.priority = alarmPriority.getCode();
	}

	// Mapping annotations sit on getters, so JPA uses property access. Every extra getter must
	// therefore be @Transient, or it will be treated as a column.
	@Id
	@SequenceGenerator(name="ALARM_DATA_ID_GENERATOR", sequenceName="ID_ALARM_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="ALARM_DATA_ID_GENERATOR")
	@Column(name = "ID_ALARM")
	public Long getIdAlarm() {
		return idAlarm;
	}
	public void setIdAlarm(Long idAlarm) {
		this.idAlarm = idAlarm;
	}

	@Column(name="ASOCIATED_DATA")
	public String getAsociatedData() {
		return asociatedData;
	}
	public void setAsociatedData(String asociatedData) {
		this.asociatedData = asociatedData;
	}

	@Column(name="ASOCIATED_ID")
	public Long getAsociatedId() {
		return asociatedId;
	}
	public void setAsociatedId(Long asociatedId) {
		this.asociatedId = asociatedId;
	}

	@Column(name="ASOCIATED_TABLE")
	public String getAsociatedTable() {
		return asociatedTable;
	}
	public void setAsociatedTable(String asociatedTable) {
		this.asociatedTable = asociatedTable;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_KREIRANJA")
	public Date getDatumKreiranja() {
		return datumKreiranja;
	}
	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_ZAPADLOST")
	public Date getDatumZapadlost() {
		return datumZapadlost;
	}
	public void setDatumZapadlost(Date datumZapadlost) {
		this.datumZapadlost = datumZapadlost;
	}

	// A getter with no @Column maps to the column name JPA derives from the property name; the
	// same holds for sfmodule, sftrigger, status and priority.
	public String getSfalarm() {
		return sfalarm;
	}
	public void setSfalarm(String sfalarm) {
		this.sfalarm = sfalarm;
	}

	public String getSfmodule() {
		return sfmodule;
	}
	public void setSfmodule(String sfmodule) {
		this.sfmodule = sfmodule;
	}

	public String getSftrigger() {
		return sftrigger;
	}
	public void setSftrigger(String sftrigger) {
		this.sftrigger = sftrigger;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_MESSAGE")
	public String getUserMessage() {
		return userMessage;
	}
	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	@Column(name = "DATA_CHECK")
	public String getDataCheck() {
		return dataCheck;
	}
	public void setDataCheck(String dataCheck) {
		this.dataCheck = dataCheck;
	}

	public Long getPriority() {
		return priority;
	}
	public void setPriority(Long priority) {
		this.priority = priority;
	}

	@Column(name="ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}
	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "CONFIRM_TYPE")
	public Integer getConfirmType() {
		return confirmType;
	}
	public void setConfirmType(Integer confirmType) {
		this.confirmType = confirmType;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}
	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	// This is derived from sftrigger on every call, so it always reflects the current code. A null
	// or unrecognised code gives UNKNOWN, and then both isImmediateAlarm and isScheduledAlarm
	// return false.
	@Transient
	public AlarmTrigger getAlarmTrigger() {
		// No enum is cached, so a later setSftrigger changes this result, and the two is...Alarm
		// checks that depend on it, immediately.
		return AlarmTrigger.fromCode(sftrigger);
	}

	@Transient
	public boolean isImmediateAlarm() {
		// An alarm whose trigger code is unknown counts as neither immediate nor scheduled.
		// Callers that branch on these two checks need a third path.
		return getAlarmTrigger().isImmediate();
	}

	@Transient
	public boolean isScheduledAlarm() {
		return getAlarmTrigger().isScheduled();
	}

	@Transient
	public boolean isReceiveAllUsers() {
		// A transient flag with no link to receiveUserList or receiveDepartmentList. Whatever
		// consumes them decides which takes precedence.
		return receiveAllUsers;
	}
	public void setReceiveAllUsers(boolean receiveAllUsers) {
		this.receiveAllUsers = receiveAllUsers;
	}

	@Transient
	public List<String> getReceiveDepartmentList() {
		return receiveDepartmentList;
	}
	public void setReceiveDepartmentList(List<String> receiveDepartmentList) {
		this.receiveDepartmentList = receiveDepartmentList;
	}

	@Transient
	public List<String> getReceiveUserList() {
		return receiveUserList;
	}
	public void setReceiveUserList(List<String> receiveUserList) {
		this.receiveUserList = receiveUserList;
	}

	@Transient
	public Nntopic.TopicType getTopicType() {
		return topicType;
	}
	public void setTopicType(Nntopic.TopicType topicType) {
		this.topicType = topicType;
	}

	@Transient
	public Nnalarm.AlarmType getAlarmType() {
		// Decodes sfalarm on each call with Nnalarm.AlarmType.fromCode. What it returns for null
		// or unknown codes depends on that enum.
		return Nnalarm.AlarmType.fromCode(sfalarm);
	}

	// A confirmType that matches no code gives UNKNOWN, and then neither isAllUsers nor isOneUser
	// holds.
	@Transient
	public AlarmConfirmType getAlarmConfirmType() {
		// For example, confirmType 2 gives ONE_USER, while null or 5 fall through to UNKNOWN.
		return AlarmConfirmType.fromCode(confirmType);
	}

	@Transient
	public CommonParam getCommonParam() {
		return commonParam;
	}
	public void setCommonParam(CommonParam commonParam) {
		this.commonParam = commonParam;
	}

	// Persisted as ALARM_CHECK and separate from dataCheck. None of the named queries here filter
	// on it.
	@Column(name = "ALARM_CHECK")
	public String getAlarmCheck() {
		return alarmCheck;
	}

	public void setAlarmCheck(String alarmCheck) {
		this.alarmCheck = alarmCheck;
	}

	@Transient
	public String getUserReceiveComment() {
		return userReceiveComment;
	}

	public void setUserReceiveComment(String userReceiveComment) {
		this.userReceiveComment = userReceiveComment;
	}
	
}
