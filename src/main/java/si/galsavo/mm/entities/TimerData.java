/*
 * JPA entity for one row of TIMER_DATA: a timer's schedule, its run counters, durations, audit
 * columns, flags and two type codes. Property access is used because @Id sits on a getter, so each
 * getter and its @Column define a column, and getters marked @Transient stay out of the mapping.
 * Callers run the named queries by the QUERY_NAME constants and bind :timerId or :idType. The
 * nested TimerIdType maps short codes to types and supplies the choices for the ID_TYPE combo box.
 * Two helpers convert between the string schedule parts and a LocalDateTime, so
 * setFieldsFromDateTime followed by getDateTimeFromFields gives back the same moment to the
 * second.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.NntimerType;

/**
 * Persistent timer definition. The schedule parts are stored as strings, and the act, persistent
 * and createdByUser flags are stored as "Y" or "N".
 */
@Entity
@Table(name = "TIMER_DATA")
@NamedQueries({
// These queries compare with the literal 'Y', so a row only counts as active when act is exactly
// "Y". The inactive query treats both null and 'N' as inactive and returns the highest idTimerData
// first.
@NamedQuery(name = TimerData.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT T FROM TimerData T WHERE T.act = 'Y'"),
@NamedQuery(name = TimerData.QUERY_NAME_GET_ALL_ACTIVE_PERSISTENT, query = "SELECT T FROM TimerData T WHERE T.act = 'Y' AND T.persistent = 'Y'"),
@NamedQuery(name = TimerData.QUERY_NAME_GET_ALL_ACTIVE_USER_CREATED, query = "SELECT T FROM TimerData T WHERE T.act = 'Y' AND T.createdByUser = 'Y'"),
@NamedQuery(name = TimerData.QUERY_NAME_GET_ALL_ACTIVE_BY_TIMER_ID, query = "SELECT T FROM TimerData T WHERE T.timerId = :timerId AND T.act = 'Y'"),
@NamedQuery(name = TimerData.QUERY_NAME_GET_ALL_INACTIVE_BY_TIMER_ID, query =  "SELECT T FROM TimerData T WHERE T.timerId = :timerId AND (T.act IS NULL OR T.act = 'N') ORDER BY T.idTimerData DESC"),
@NamedQuery(name = TimerData.QUERY_NAME_GET_ALL_ACTIVE_USER_CREATED_BY_ID_TYPE, query = "SELECT T FROM TimerData T WHERE T.act = 'Y' AND T.createdByUser = 'Y' AND T.idType = :idType")
})
@TablePropertiesSets(
		tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = TimerData.TIMER_ID, captionKey = "ID_NS", position = 10), 
		@TableProperties(propertyId = TimerData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20), 
		@TableProperties(propertyId = TimerData.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30), 
		@TableProperties(propertyId = TimerData.SECOND, captionKey = "SECOND_NS", position = 40), 
		@TableProperties(propertyId = TimerData.MINUTE, captionKey = "MINUTE_NS", position = 50), 
		@TableProperties(propertyId = TimerData.HOUR, captionKey = "HOUR_NS", position = 60), 
		@TableProperties(propertyId = TimerData.DAY_OF_WEEK, captionKey = "DAY_OF_WEEK", position = 70),
		@TableProperties(propertyId = TimerData.DAY_OF_MONTH, captionKey = "DAY_OF_MONTH", position = 80), 
		@TableProperties(propertyId = TimerData.MONTH, captionKey = "MONTH_NS", position = 90), 
		@TableProperties(propertyId = TimerData.YEAR, captionKey = "YEAR_NS", position = 100)
		}) }
)
@FormPropertiesSets( 
		formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = { 
		@FormProperties(propertyId = TimerData.TIMER_ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.SECOND, captionKey = "SECOND_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.MINUTE, captionKey = "MINUTE_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.HOUR, captionKey = "HOUR_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.DAY_OF_WEEK, captionKey = "DAY_OF_WEEK", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = TimerData.DAY_OF_MONTH, captionKey = "DAY_OF_MONTH", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.MONTH, captionKey = "MONTH_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.YEAR, captionKey = "YEAR_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = TimerData.ID_TYPE, captionKey = "ID_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"), 
		@FormProperties(propertyId = TimerData.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
		@FormProperties(propertyId = TimerData.CREATED_BY_USER, captionKey = "CREATED_BY_USER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
		@FormProperties(propertyId = TimerData.ASSIGNED_QUERIES, captionKey = "QUERY_NP", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class) 
		}) }
)
public class TimerData implements Serializable, ValueNameRetrievable {

	// Serialized instances can only be read back by a class with the same value, so changing it
	// breaks stored or transferred serialized copies.
	private static final long serialVersionUID = 1L;
	// Each constant equals the name in its @NamedQuery and is what callers pass to look up the
	// query. Named query names share one namespace across the persistence unit, and the TimerData
	// prefix keeps them apart from other entities' queries.
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "TimerData.getAllActive"; 
	public static final String QUERY_NAME_GET_ALL_ACTIVE_PERSISTENT = "TimerData.getAllActivePersistent";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_USER_CREATED = "TimerData.getAllActiveUserCreated";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TIMER_ID = "TimerData.getAllActiveByTimerId";
	public static final String QUERY_NAME_GET_ALL_INACTIVE_BY_TIMER_ID = "TimerData.getAllInactiveByTimerId";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_USER_CREATED_BY_ID_TYPE = "TimerData.getAllActiveUserCreatedByIdType";
	
	// These property names must match the getter names exactly, because the table, form and query
	// annotations refer to them.
	public static final String ID_TIMER_DATA = "idTimerData";
	// TIMER_ID is also the bound parameter name in two of the queries, and those queries return
	// lists, so several rows may share one timerId.
	public static final String TIMER_ID = "timerId";
	public static final String DAY_OF_MONTH = "dayOfMonth";
	public static final String DAY_OF_WEEK = "dayOfWeek";
	public static final String HOUR = "hour";
	public static final String MINUTE = "minute";
	public static final String MONTH = "month";
	public static final String SECOND = "second";
	public static final String YEAR = "year";
	public static final String PERSISTENT = "persistent";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String CREATED_BY_USER = "createdByUser";
	public static final String TYPE = "type";
	public static final String NUM_OF_EXECUTIONS = "numOfExecutions";
	public static final String NUM_OF_EXECUTIONS_ON_DELAY = "numOfExecutionsOnDelay";
	public static final String TIMER_LEVEL = "timerLevel";
	public static final String EXPIRATION = "expiration";
	public static final String INITIAL_DURATION = "initialDuration";
	public static final String INTERVAL_DURATION = "intervalDuration";
	public static final String ID_TYPE = "idType";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String LAST_ELEMENT_ID = "lastElementId";
	public static final String ELEMENT_REPEAT_COUNTER = "elementRepeatCounter";
	// ASSIGNED_QUERIES names a form check box bound to a Boolean, not a column.
	public static final String ASSIGNED_QUERIES = "assignedQueries";
	
	// With property access, JPA reads and writes these fields only through the getters and setters
	// below, so mapping annotations belong on the getters.
	private Long idTimerData;
	private String timerId;
	// The seven schedule parts are free text: the form edits them as plain text fields, while
	// setFieldsFromDateTime writes unpadded numbers such as "8" rather than "08".
	private String dayOfMonth;
	private String dayOfWeek;
	private String hour;
	private String minute;
	private String month;
	private String second;
	private String year;
	// Holds "Y" or "N". It is not on the form, so it is set only in code, and the active
	// persistent query needs it to be exactly "Y".
	private String persistent;
	// Neither audit date is filled in by this class; whoever saves the row must set them.
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;
	private String createdByUser;
	// Raw code read by getTimerType through NntimerType.fromCode, separate from idType.
	private String type;
	// The counters and durations are wrapper Longs and are null when the column is null; unboxing
	// a null in arithmetic throws NullPointerException.
	private Long numOfExecutions;
	private Long numOfExecutionsOnDelay;
	private Long timerLevel;
	private LocalDateTime expiration;
	private Long initialDuration;
	private Long intervalDuration;
	// Holds a TimerIdType code, such as "SMS" for SMS_SEND, written by the combo box; the last
	// named query filters on it.
	private String idType;
	private String description;
	private String internalDescription;
	private Long lastElementId;
	private Long elementRepeatCounter;
	// Never loaded from the database, so after a load it stays null until something sets it.
	private Boolean assignedQueries;
	
	// The codes are what is persisted, and fromCode looks them up. Renaming a constant changes
	// only its display name, but changing a code orphans stored rows.
	public static enum TimerIdType {
		/**
		 * UNKNOWN is first in declaration order, so fromCode("UNKNOWN") finds it inside the loop,
		 * and any code that matches nothing also ends up here.
		 */
		UNKNOWN("UNKNOWN"),
		EMAIL_READ("EMR"),
		EMAIL_SEND("EMS"),
		NOT_SENT_EMAIL_CHECK("NEC"),
		SMS_SEND("SMS"),
		FINAL_DEPARTURE("FID"),
		REPORT_GENERATE("RPG"),
		WORK_ORDER_GENERATE("WOG"),
		SQL_EXECUTE("SQL"),
		COMMAND_EXECUTE("CMD"),
		PRICE_UPDATE("PUP"),
		ALARM_CHECK("AMC"),
		ALARM_EXECUTE("AME"),
		DATA_EXPORT("DEX"),
		RFID("RFD"),
		MEETERING_CHECK("MEC"),
		NAV_DATA_EXCHANGE("NDE"),
		INTERFACE_SERVICES("IFS"),
		QUALTRICS_SURVEYS("QUR"),
		CARD_DEACTIVATION("CDE"),
		ATTACHMENT_REFRESH("ATR"),
		SAP_RESEND("SAR"),
		SAOP_RESEND("SOR"),
		BOOKEEPING_RECORDS("BOK"),
		CROATIA_INVOICES_STATUS("CIS"),
		XERO_GST_API("XGA"),
		RUN_BOOKKEEPING("RBK"),
		NOTIFICATION_SEND("NOS");
		
		/**
		 * Must stay unique across constants; with a duplicate, fromCode would only ever return the
		 * earlier one.
		 */
		private final String code;
		
		private TimerIdType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Returns the first constant whose code matches, in declaration order. If nothing matches
		 * it returns UNKNOWN and never null, so callers need no null check.
		 */
		public static TimerIdType fromCode(String code) {
			// values() returns a fresh array on each call, and the loop is a linear scan over all
			// 28 constants. Rows holding codes that are not offered on the form, such as "EMR",
			// still resolve to their constant here.
			for(TimerIdType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds the list offered for ID_TYPE. Each name is the constant name and each value is
		 * its code; the form binds beanPropertyId "value", so the code is what gets stored in
		 * idType. UNKNOWN, EMAIL_READ, FINAL_DEPARTURE, ALARM_EXECUTE, RFID, MEETERING_CHECK and
		 * INTERFACE_SERVICES are not offered. Insertion order is the display order.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			// A new list is built on each call, so a caller may reorder or filter it without
			// affecting other callers. A new constant does not appear on the form until a line is
			// added here.
			List<NameValueData> availableTypes = new ArrayList<>();
			// The private code field is read directly, which is the same value getCode returns.
			// The order below differs from declaration order: for example, ALARM_CHECK comes
			// before PRICE_UPDATE.
			availableTypes.add(new NameValueData(EMAIL_SEND.name(), EMAIL_SEND.code));
			availableTypes.add(new NameValueData(NOT_SENT_EMAIL_CHECK.name(), NOT_SENT_EMAIL_CHECK.code));
			availableTypes.add(new NameValueData(SMS_SEND.name(), SMS_SEND.code));
			availableTypes.add(new NameValueData(REPORT_GENERATE.name(), REPORT_GENERATE.code));
			availableTypes.add(new NameValueData(WORK_ORDER_GENERATE.name(), WORK_ORDER_GENERATE.code));
			availableTypes.add(new NameValueData(SQL_EXECUTE.name(), SQL_EXECUTE.code));
			availableTypes.add(new NameValueData(COMMAND_EXECUTE.name(), COMMAND_EXECUTE.code));
			availableTypes.add(new NameValueData(ALARM_CHECK.name(), ALARM_CHECK.code));
			availableTypes.add(new NameValueData(PRICE_UPDATE.name(), PRICE_UPDATE.code));
			availableTypes.add(new NameValueData(DATA_EXPORT.name(), DATA_EXPORT.code));
			availableTypes.add(new NameValueData(NAV_DATA_EXCHANGE.name(), NAV_DATA_EXCHANGE.code));
			availableTypes.add(new NameValueData(QUALTRICS_SURVEYS.name(), QUALTRICS_SURVEYS.code));
			availableTypes.add(new NameValueData(CARD_DEACTIVATION.name(), CARD_DEACTIVATION.code));
			availableTypes.add(new NameValueData(ATTACHMENT_REFRESH.name(), ATTACHMENT_REFRESH.code));
			availableTypes.add(new NameValueData(SAP_RESEND.name(), SAP_RESEND.code));
			availableTypes.add(new NameValueData(SAOP_RESEND.name(), SAOP_RESEND.code));
			availableTypes.add(new NameValueData(RUN_BOOKKEEPING.name(), RUN_BOOKKEEPING.code));
			availableTypes.add(new NameValueData(BOOKEEPING_RECORDS.name(), BOOKEEPING_RECORDS.code));
			availableTypes.add(new NameValueData(CROATIA_INVOICES_STATUS.name(), CROATIA_INVOICES_STATUS.code));
			availableTypes.add(new NameValueData(NOTIFICATION_SEND.name(), NOTIFICATION_SEND.code));
			availableTypes.add(new NameValueData(XERO_GST_API.name(), XERO_GST_API.code));
			return availableTypes;
		}
	}
	
	// JPA needs a public or protected no-argument constructor to create instances when loading
	// rows.
	public TimerData() {
	}

	// allocationSize 1 means each insert takes the next value straight from TIMER_DATA_SEQ. This
	// must agree with the sequence's increment.
	@Id
	@SequenceGenerator(name = "TIMER_DATA_IDTIMERDATA_GENERATOR", sequenceName = "TIMER_DATA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TIMER_DATA_IDTIMERDATA_GENERATOR")
	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		// Null until the provider assigns the sequence value on persist; getValue and
		// getTimerWithIdName expose that null.
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "TIMER_ID")
	public String getTimerId() {
		// The value bound to :timerId in the active and inactive lookups. The inactive query lists
		// the row with the highest idTimerData first.
		return timerId;
	}

	public void setTimerId(String timerId) {
		this.timerId = timerId;
	}

	@Column(name = "DAY_OF_MONTH")
	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	@Column(name = "DAY_OF_WEEK")
	public String getDayOfWeek() {
		// After setFieldsFromDateTime this is "1" to "7", Monday to Sunday, but
		// getDateTimeFromFields never reads it, so a value that disagrees with the date goes
		// unnoticed.
		return dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	// HOUR, MINUTE, MONTH, SECOND and YEAR are SQL reserved words, so they are quoted. Quoted
	// identifiers are case-sensitive, so the database columns must be named in upper case exactly
	// as written.
	@Column(name = "\"HOUR\"")
	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	@Column(name = "\"MINUTE\"")
	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	@Column(name = "\"MONTH\"")
	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	@Column(name = "\"SECOND\"")
	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	@Column(name = "\"YEAR\"")
	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	// No @Column here, so the default mapping uses a column named after the property; the same
	// holds for act.
	public String getPersistent() {
		// Mapped without @Column, so the column name comes from the property name.
		return persistent;
	}

	public void setPersistent(String persistent) {
		this.persistent = persistent;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "CREATED_BY_USER")
	public String getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser;
	}

	@Column(name = "TYPE")
	public String getType() {
		// The raw stored code. getTimerType converts it again on every call, so a new value set
		// here takes effect immediately.
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "NUM_OF_EXECUTIONS")
	public Long getNumOfExecutions() {
		return numOfExecutions;
	}

	public void setNumOfExecutions(Long numOfExecutions) {
		this.numOfExecutions = numOfExecutions;
	}

	@Column(name = "NUM_OF_EXECUTIONS_ON_DELAY")
	public Long getNumOfExecutionsOnDelay() {
		return numOfExecutionsOnDelay;
	}

	public void setNumOfExecutionsOnDelay(Long numOfExecutionsOnDelay) {
		this.numOfExecutionsOnDelay = numOfExecutionsOnDelay;
	}

	@Column(name = "TIMER_LEVEL")
	public Long getTimerLevel() {
		return timerLevel;
	}

	public void setTimerLevel(Long timerLevel) {
		this.timerLevel = timerLevel;
	}

	@Column(name = "EXPIRATION")
	public LocalDateTime getExpiration() {
		// Stored as a LocalDateTime without a zone, so it compares only with other local
		// date-times.
		return expiration;
	}

	public void setExpiration(LocalDateTime expiration) {
		this.expiration = expiration;
	}

	@Column(name = "INITIAL_DURATION")
	public Long getInitialDuration() {
		return initialDuration;
	}

	public void setInitialDuration(Long initialDuration) {
		this.initialDuration = initialDuration;
	}

	@Column(name = "INTERVAL_DURATION")
	public Long getIntervalDuration() {
		return intervalDuration;
	}

	public void setIntervalDuration(Long intervalDuration) {
		this.intervalDuration = intervalDuration;
	}

	@Column(name = "ID_TYPE")
	public String getIdType() {
		// TimerIdType.fromCode turns this back into a constant and yields UNKNOWN for null-like or
		// unrecognised codes only as far as areTrimmedStrEql decides.
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		// Also served as the display name through getName.
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		// Also exposed through getInternalDesc for ValueNameRetrievable.
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name = "LAST_ELEMENT_ID")
	public Long getLastElementId() {
		return lastElementId;
	}

	public void setLastElementId(Long lastElementId) {
		this.lastElementId = lastElementId;
	}

	@Column(name = "ELEMENT_REPEAT_COUNTER")
	public Long getElementRepeatCounter() {
		return elementRepeatCounter;
	}

	public void setElementRepeatCounter(Long elementRepeatCounter) {
		this.elementRepeatCounter = elementRepeatCounter;
	}

	// Used through ValueNameRetrievable: the id is the value and the description is the display
	// name.
	@Override
	@Transient
	public Object getValue() {
		// Returns the boxed Long id as Object, which is null for a row not yet persisted.
		return idTimerData;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
	
	// For example, id 42 gives "TIMER_42". A row not yet persisted has a null id and gives
	// "TIMER_null".
	@Transient
	public String getTimerWithIdName() {
		return new StringBuilder("TIMER_").append(idTimerData).toString();
	}
	
	@Transient
	public NntimerType getTimerType() {
		// @Transient keeps this derived value out of the mapping; it is recomputed from type on
		// each call rather than cached.
		return NntimerType.fromCode(type);
	}
	
	// Depends on getTimerType resolving the stored type code.
	@Transient
	public boolean isCalendarType() {
		return getTimerType().isCalendar();
	}
	
	// Copies a date-time into the schedule fields as plain unpadded numbers; sub-second precision
	// is dropped. For a Sunday at 08:05:03 this sets second "3", minute "5", hour "8" and
	// dayOfWeek "7", because ISO numbering runs from Monday 1 to Sunday 7. A null argument throws
	// NullPointerException.
	@Transient
	public void setFieldsFromDateTime(LocalDateTime dateTime) {
		// All seven setters run unconditionally, so any schedule text already on the row, such as
		// a pattern entered on the form, is overwritten.
		setSecond(String.valueOf(dateTime.getSecond()));
		setMinute(String.valueOf(dateTime.getMinute()));
		setHour(String.valueOf(dateTime.getHour()));
		setDayOfWeek(String.valueOf(dateTime.getDayOfWeek().getValue()));
		setDayOfMonth(String.valueOf(dateTime.getDayOfMonth()));
		// getMonthValue numbers months from 1, so March gives "3", matching what LocalDateTime.of
		// expects when the fields are read back.
		setMonth(String.valueOf(dateTime.getMonthValue()));
		// The year is written unpadded and can be negative for years before year zero; parseInt
		// reads such values back unchanged.
		setYear(String.valueOf(dateTime.getYear()));
	}
	
	// Rebuilds a date-time from year, month, dayOfMonth, hour, minute and second; dayOfWeek is
	// ignored. Returns null if any of these is blank. Integer.parseInt throws
	// NumberFormatException on non-numeric text, and LocalDateTime.of throws DateTimeException on
	// out-of-range values such as month "13".
	@Transient
	public LocalDateTime getDateTimeFromFields() {
		// Integer.parseInt does not trim, so a part with surrounding spaces passes the filled
		// check yet throws NumberFormatException here.
		if(areAllTimeFieldsFilled()) {
			// Arguments follow LocalDateTime.of order: year, month, day, hour, minute, second.
			// Nanoseconds are zero, so the result matches the source of setFieldsFromDateTime only
			// to the second. Day "31" with month "2" throws DateTimeException.
			return LocalDateTime.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(dayOfMonth),
					Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
		} else {
			return null;
		}
	}
	
	// Checks only the six parts used by getDateTimeFromFields; dayOfWeek is deliberately not part
	// of this check.
	@Transient
	private boolean areAllTimeFieldsFilled() {
		// The && chain stops at the first blank part, so the remaining parts are not examined.
		if(StringUtils.isNotBlank(year) && StringUtils.isNotBlank(month) && StringUtils.isNotBlank(dayOfMonth)
				&& StringUtils.isNotBlank(hour) && StringUtils.isNotBlank(minute) && StringUtils.isNotBlank(second)) {
			return true;
		} else {
			return false;
		}
	}

	// On the form this is a check box mapped to Boolean, unlike the "Y"/"N" string check boxes for
	// act and createdByUser.
	@Transient
	public Boolean getAssignedQueries() {
		return assignedQueries;
	}

	public void setAssignedQueries(Boolean assignedQueries) {
		this.assignedQueries = assignedQueries;
	}
	
}
