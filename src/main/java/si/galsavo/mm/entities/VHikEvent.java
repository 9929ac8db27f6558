/*
 * Maps rows of V_HIK_EVENT, each a recorded event with its camera id and name, timestamp, card,
 * door, employee and user details, network user, remote host and attendance status. Each row also
 * carries the ids, code and names of its major and minor event types. New rows take their key from
 * the database sequence HIK_EVENT_SEQ. The class annotation defines a default grid of thirteen
 * columns in steps of ten, keeps the camera id in it but hidden, and shows the timestamp with its
 * time part. No column sets updatable=false, so changes to a managed instance are written back.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The grid shows names rather than ids for the camera and both event types. cardType,
 * cardReaderNo, zoneType, serialNo, currentVerifyMode, cardNo, cameraBaseUrl and
 * minorEventTypeCode are mapped but have no grid column.
 */
@Entity
@Table(name = "V_HIK_EVENT")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VHikEvent.HIK_CAMERA_ID, captionKey = "CAMERA_NS", position = 10, visible = false),
				@TableProperties(propertyId = VHikEvent.CAMERA_NAME, captionKey = "CAMERA_NAME", position = 20),
				@TableProperties(propertyId = VHikEvent.DATE_TIME, captionKey = "TIME_NS", timeVisible = true, position = 30),
				@TableProperties(propertyId = VHikEvent.EMPLOYEE_NO_STR, captionKey = "HIKVISION_EMPLOYEE_ID", position = 40),
				@TableProperties(propertyId = VHikEvent.NAME, captionKey = "NAME_NS", position = 50),
				@TableProperties(propertyId = VHikEvent.MAJOR_EVENT_TYPE_NAME, captionKey = "HIKVISION_MAJOR_EVENT_TYPE", position = 60),
				@TableProperties(propertyId = VHikEvent.MINOR_EVENT_TYPE_NAME, captionKey = "HIKVISION_MINOR_EVENT_TYPE", position = 70),
				@TableProperties(propertyId = VHikEvent.DOOR_NO, captionKey = "HIK_DOOR_NO", position = 80),
				@TableProperties(propertyId = VHikEvent.USER_TYPE, captionKey = "HIK_USER_TYPE", position = 90),
				@TableProperties(propertyId = VHikEvent.MASK, captionKey = "HIK_MASK", position = 100),
				@TableProperties(propertyId = VHikEvent.NET_USER, captionKey = "HIK_NET_USER", position = 110),
				@TableProperties(propertyId = VHikEvent.REMOTE_HOST_ADDR, captionKey = "HIK_REMOTE_HOST_ADDR", position = 120),
				@TableProperties(propertyId = VHikEvent.ATTENDANCE_STATUS, captionKey = "HIK_ATTENDANCE_STATUS", position = 130)
		})
})
public class VHikEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	// DATE_TIME is dt because the bean property comes from getDt. Renaming that getter breaks the
	// grid column unless the constant is changed to match.
	public static final String ID = "id";
	public static final String HIK_CAMERA_ID = "hikCameraId";
	public static final String HIK_MINOR_EVENT_TYPE_ID = "hikMinorEventTypeId";
	public static final String DATE_TIME = "dt";
	public static final String EMPLOYEE_NO_STR = "employeeNoStr";
	public static final String MAJOR_EVENT_TYPE_NAME = "majorEventTypeName";
	public static final String MINOR_EVENT_TYPE_NAME = "minorEventTypeName";
	public static final String NAME = "name";
	public static final String CAMERA_NAME = "cameraName";
	public static final String DOOR_NO = "doorNo";
	public static final String USER_TYPE = "userType";
	public static final String MASK = "mask";
	public static final String NET_USER = "netUser";
	public static final String REMOTE_HOST_ADDR = "remoteHostAddr";
	public static final String ATTENDANCE_STATUS = "attendanceStatus";
	
	// Every field uses a wrapper or reference type, so a missing column value arrives as null
	// rather than as zero.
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
	private String cameraName;
	private String cameraBaseUrl;
	private String minorEventTypeCode;
	private String minorEventTypeName;
	private String majorEventTypeName;
	private Long hikMajorEventTypeId;
	
	public VHikEvent() {
	}

	// The key is drawn from HIK_EVENT_SEQ with allocationSize 1. The provider therefore asks the
	// sequence for one value per persisted event and keeps no block of ids in memory.
	@Id
	@SequenceGenerator(name = "HIK_EVENT_ID_GENERATOR", sequenceName = "HIK_EVENT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "HIK_EVENT_ID_GENERATOR")
	@Column(name = "HIK_EVENT_ID")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The column names are abbreviated, as in HIK_MIN_EV_TYPE_ID, while the property is
	// hikMinorEventTypeId. JPQL and the constants use the property name.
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

	// With no @Column, default JPA naming maps this property to a column named dt. The same holds
	// for name and mask below.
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

	// The camera name is stored on the event row itself, which lets the grid show it while the
	// hikCameraId column stays hidden.
	@Column(name = "CAMERA_NAME")
	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	// cameraBaseUrl is read with the row but appears in no grid or form annotation here.
	@Column(name = "CAMERA_BASE_URL")
	public String getCameraBaseUrl() {
		return cameraBaseUrl;
	}

	public void setCameraBaseUrl(String cameraBaseUrl) {
		this.cameraBaseUrl = cameraBaseUrl;
	}
	
	// The minor type's code and name and the major type's name sit on the row beside the two type
	// ids, so the grid can show both event type names from this entity alone.
	@Column(name = "MIN_EVENT_TYPE_CODE")
	public String getMinorEventTypeCode() {
		return minorEventTypeCode;
	}

	public void setMinorEventTypeCode(String minorEventTypeCode) {
		this.minorEventTypeCode = minorEventTypeCode;
	}

	@Column(name = "MIN_EVENT_TYPE_NAME")
	public String getMinorEventTypeName() {
		return minorEventTypeName;
	}

	public void setMinorEventTypeName(String minorEventTypeName) {
		this.minorEventTypeName = minorEventTypeName;
	}

	@Column(name = "MAJ_EVENT_TYPE_NAME")
	public String getMajorEventTypeName() {
		return majorEventTypeName;
	}

	public void setMajorEventTypeName(String majorEventTypeName) {
		this.majorEventTypeName = majorEventTypeName;
	}

	// hikMajorEventTypeId is mapped but has no constant, unlike hikMinorEventTypeId.
	@Column(name = "HIK_MAJ_EV_TYPE_ID")
	public Long getHikMajorEventTypeId() {
		return hikMajorEventTypeId;
	}

	public void setHikMajorEventTypeId(Long hikMajorEventTypeId) {
		this.hikMajorEventTypeId = hikMajorEventTypeId;
	}
	
}
