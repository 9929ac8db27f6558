/*
 * Maps one row of the HIK_EVENT table to a JPA entity that uses property access, because the
 * mapping annotations sit on the getters. It adds three named queries, each filtered by camera:
 * the latest event time, the highest serial number, and the event with a given serial number. The
 * class-level table and form annotations name properties through the string constants below, so
 * each constant must stay equal to its getter's property name. Three properties are transient.
 * They live only on the object, where the form set shows them as fields, and are never read from
 * or written to the table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "HIK_EVENT")
@NamedQueries({
	// JPQL returns null for both MAX queries when the camera has no events yet, so callers get
	// null rather than zero for a new camera. The parameter names :hikCameraId and :serialNo are
	// the same strings as HIK_CAMERA_ID and SERIAL_NO, so those constants can be passed as
	// parameter names.
	@NamedQuery(name = HikEvent.QUERY_NAME_GET_MAX_DT_BY_CAMERA_ID,
		query = "SELECT MAX(e.dt) FROM HikEvent e WHERE e.hikCameraId = :hikCameraId"),
	@NamedQuery(name = HikEvent.QUERY_NAME_GET_MAX_SERIAL_NO_BY_CAMERA_ID, 
		query = "SELECT MAX(e.serialNo) FROM HikEvent e WHERE e.hikCameraId = :hikCameraId"),
	@NamedQuery(name = HikEvent.QUERY_NAME_GET_BY_SERIAL_NO_AND_CAMERA_ID,
		query = "SELECT e FROM HikEvent e WHERE e.hikCameraId = :hikCameraId AND e.serialNo = :serialNo")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = HikEvent.HIK_CAMERA_ID, captionKey = "CAMERA_NS", position = 10),
		@TableProperties(propertyId = HikEvent.DATE_TIME, captionKey = "TIME_NS", position = 20),
		@TableProperties(propertyId = HikEvent.EMPLOYEE_NO_STR, captionKey = "HIKVISION_EMPLOYEE_ID", position = 30)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = HikEvent.EMPLOYEE_NO_STR, captionKey = "HIKVISION_EMPLOYEE_ID", 
			fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = HikEvent.HIK_MINOR_EVENT_TYPE_ID, captionKey = "HIKVISION_MINOR_EVENT_TYPE",
			fieldType = FieldType.COMBO_BOX, beanClass = HikMinorEventType.class, beanIdClass = Long.class, beanPropertyId = HikMinorEventType.ID),
		@FormProperties(propertyId = HikEvent.HIK_MAJOR_EVENT_TYPE_ID, captionKey = "HIKVISION_MAJOR_EVENT_TYPE",
			fieldType = FieldType.COMBO_BOX, beanClass = HikMajorEventType.class, beanIdClass = Long.class, beanPropertyId = HikMajorEventType.ID),
		@FormProperties(propertyId = HikEvent.DATE_TIME_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = HikEvent.DATE_TIME_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = HikEvent.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = HikEvent.HIK_CAMERA_ID, captionKey = "CAMERA_NAME",
				fieldType = FieldType.COMBO_BOX, beanClass = HikCamera.class, beanIdClass = Long.class, beanPropertyId = HikCamera.ID)
	})
})
public class HikEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	// Named query names share one namespace per persistence unit, and the entity-name prefix keeps
	// these apart from other entities' queries. The @NamedQuery annotations above use these same
	// constants, so renaming one changes both the definition and every lookup.
	public static final String QUERY_NAME_GET_MAX_DT_BY_CAMERA_ID = "HikEvent.getMaxDtByCameraId";
	public static final String QUERY_NAME_GET_MAX_SERIAL_NO_BY_CAMERA_ID = "HikEvent.getMaxSerialNoByCameraId";
	public static final String QUERY_NAME_GET_BY_SERIAL_NO_AND_CAMERA_ID = "HikEvent.getBySerialNoAndCameraId";
	
	// These are property ids for the table and form annotations, and each must match a JavaBean
	// property of this class. For example, DATE_TIME is "dt" because the getter is getDt, not
	// getDateTime.
	public static final String ID = "id";
	public static final String HIK_CAMERA_ID = "hikCameraId";
	public static final String HIK_MINOR_EVENT_TYPE_ID = "hikMinorEventTypeId";
	public static final String DATE_TIME = "dt";
	public static final String EMPLOYEE_NO_STR = "employeeNoStr";
	public static final String SERIAL_NO = "serialNo";

	// These four are used only by the form set: NAME points at a stored column, while the other
	// three point at transient properties.
	public static final String NAME = "name";
	public static final String DATE_TIME_FROM = "dateTimeFrom";
	public static final String DATE_TIME_TO = "dateTimeTo";
	public static final String HIK_MAJOR_EVENT_TYPE_ID = "hikMajorEventTypeId";
	

	// Backing fields only: with property access, JPA reads and writes them through the getters and
	// setters, not directly.
	private Long id;
	private Long hikCameraId;
	private Long hikMinorEventTypeId;
	private LocalDateTime dt;
	private Integer cardType;
	private String name;
	private Integer cardReaderNo;
	private Integer doorNo;
	private String employeeNoStr;
	private Integer zoneType;
	private Integer serialNo;
	private String userType;
	private String currentVerifyMode;
	private String mask;
	private String netUser;
	private String remoteHostAddr;
	private String cardNo;
	private String attendanceStatus;
	
	// These back the transient getters further down. No column holds them, so they stay null on
	// every entity loaded from the database until something sets them.
	private LocalDateTime dateTimeFrom;
	private LocalDateTime dateTimeTo;
	private Long hikMajorEventTypeId;

	public HikEvent() {
	}

	// Placing @Id on this getter is what selects property access for the whole entity.
	// allocationSize 1 means one sequence call per inserted row, so each id comes straight from
	// HIK_EVENT_SEQ with no block reserved in memory.
	@Id
	@Column(name = "HIK_EVENT_ID")
	@SequenceGenerator(name = "HIK_EVENT_ID_GENERATOR", sequenceName = "HIK_EVENT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "HIK_EVENT_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Holds the id of a HikMinorEventType row as a plain Long, not a relation. The form's combo
	// box binds it through that type's ID property with Long as the id class.
	@Column(name = "HIK_MIN_EV_TYPE_ID")
	public Long getHikMinorEventTypeId() {
		return hikMinorEventTypeId;
	}

	public void setHikMinorEventTypeId(Long hikMinorEventTypeId) {
		this.hikMinorEventTypeId = hikMinorEventTypeId;
	}

	@Column(name = "HIK_CAMERA_ID")
	public Long getHikCameraId() {
		return hikCameraId;
	}

	public void setHikCameraId(Long hikCameraId) {
		this.hikCameraId = hikCameraId;
	}

	// With no @Column, the default mapping uses a column named after the property, dt. The
	// MAX(e.dt) query and the DATE_TIME constant both depend on this property name.
	public LocalDateTime getDt() {
		return dt;
	}

	public void setDt(LocalDateTime dt) {
		this.dt = dt;
	}

	@Column(name = "CARD_TYPE")
	public Integer getCardType() {
		return cardType;
	}

	public void setCardType(Integer cardType) {
		this.cardType = cardType;
	}

	// With no @Column, this is mapped to a column named after the property. It is also the only
	// form field among the four form-only ids that is actually stored.
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "CARD_READER_NO")
	public Integer getCardReaderNo() {
		return cardReaderNo;
	}

	public void setCardReaderNo(Integer cardReaderNo) {
		this.cardReaderNo = cardReaderNo;
	}

	@Column(name = "DOOR_NO")
	public Integer getDoorNo() {
		return doorNo;
	}

	public void setDoorNo(Integer doorNo) {
		this.doorNo = doorNo;
	}

	@Column(name = "EMPLOYEE_NO_STR")
	public String getEmployeeNoStr() {
		return employeeNoStr;
	}

	public void setEmployeeNoStr(String employeeNoStr) {
		this.employeeNoStr = employeeNoStr;
	}

	@Column(name = "ZONE_TYPE")
	public Integer getZoneType() {
		return zoneType;
	}

	public void setZoneType(Integer zoneType) {
		this.zoneType = zoneType;
	}

	// Together with the camera id, this is what the by-serial-number query matches on. MAX over
	// this Integer property comes back as an Integer.
	@Column(name = "SERIAL_NO")
	public Integer getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(Integer serialNo) {
		this.serialNo = serialNo;
	}

	@Column(name = "USER_TYPE")
	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	@Column(name = "CURRENT_VERIFY_MODE")
	public String getCurrentVerifyMode() {
		return currentVerifyMode;
	}

	public void setCurrentVerifyMode(String currentVerifyMode) {
		this.currentVerifyMode = currentVerifyMode;
	}

	// This property has no @Column either, so it maps to a column named after the property by
	// default.
	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	@Column(name = "NET_USER")
	public String getNetUser() {
		return netUser;
	}

	public void setNetUser(String netUser) {
		this.netUser = netUser;
	}

	@Column(name = "REMOTE_HOST_ADDR")
	public String getRemoteHostAddr() {
		return remoteHostAddr;
	}

	public void setRemoteHostAddr(String remoteHostAddr) {
		this.remoteHostAddr = remoteHostAddr;
	}

	@Column(name = "CARD_NO")
	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	@Column(name = "ATTENDANCE_STATUS")
	public String getAttendanceStatus() {
		return attendanceStatus;
	}

	public void setAttendanceStatus(String attendanceStatus) {
		this.attendanceStatus = attendanceStatus;
	}

	// Under property access, @Transient on the getter is what keeps this property out of the
	// table. Without it, JPA would expect a matching column.
	@Transient
	public LocalDateTime getDateTimeFrom() {
		return dateTimeFrom;
	}

	public void setDateTimeFrom(LocalDateTime dateTimeFrom) {
		this.dateTimeFrom = dateTimeFrom;
	}
	
	@Transient
	public LocalDateTime getDateTimeTo() {
		return dateTimeTo;
	}

	public void setDateTimeTo(LocalDateTime dateTimeTo) {
		this.dateTimeTo = dateTimeTo;
	}

	// The event row stores no major type. The stored link is hikMinorEventTypeId, and
	// HikMinorEventType keeps its own persisted hikMajorEventTypeId, so this value only carries
	// form input.
	@Transient
	public Long getHikMajorEventTypeId() {
		return hikMajorEventTypeId;
	}

	public void setHikMajorEventTypeId(Long hikMajorEventTypeId) {
		this.hikMajorEventTypeId = hikMajorEventTypeId;
	}

}
