/*
 * Maps one row of the HIK_USER table as a JPA entity, and through the table and form annotation
 * sets describes how its properties are shown in a list and an edit form. Mapping uses property
 * access: annotations sit on getters, so only id, kupciId, employeeNo and password are stored.
 * Each @Transient getter carries a form-only value that starts again from its field default
 * whenever the provider builds an instance. The string constants tie annotation propertyIds and
 * query names to the getter-derived property names.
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

/**
 * The "default" table set shows only the employee number, at position 10, while the "default" form
 * set binds thirteen properties; each propertyId must equal a property name derived from a getter,
 * so the constants below must stay in step with the getters.
 */
@Entity
@Table(name="HIK_USER")
@NamedQueries({
	// Sorting by employeeNo is done by the database on the EMPLOYEE_NO column. The second query
	// binds :kupciId and can return any number of rows, since nothing in this mapping declares
	// kupciId unique.
	@NamedQuery(name = HikUser.QUERY_NAME_GET_ALL, query="SELECT U FROM HikUser U ORDER BY U.employeeNo ASC"),
	@NamedQuery(name = HikUser.QUERY_NAME_FIND_BY_KUPCI_ID, query="SELECT U FROM HikUser U WHERE U.kupciId = :kupciId")
})
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id="default", tableProperties={
						@TableProperties(propertyId=HikUser.EMPLOYEE_NO, captionKey="ID_NS", position = 10),
				}),
		}
)
@FormPropertiesSets(
		formPropertiesSets={
		@FormPropertiesSet(id="default", formProperties={
				@FormProperties(propertyId=HikUser.KUPCI_ID, captionKey="OWNER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId=HikUser.EMPLOYEE_NO, captionKey="HIKVISION_EMPLOYEE_ID", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId=HikUser.PASSWORD, captionKey="PASSWORD_NS", fieldType = FieldType.PASSWORD_FIELD),
				@FormProperties(propertyId=HikUser.NAME, captionKey="NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId=HikUser.CAMERA_ID, captionKey="CAMERA_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", nullSelectionAllowed = false),
				@FormProperties(propertyId=HikUser.TIME_LIMIT, captionKey="TIME_LIMIT", fieldType = FieldType.CHECK_BOX),
				@FormProperties(propertyId=HikUser.FLOOR_NUMBER, captionKey="FLOOR_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId=HikUser.ROOM_NUMBER, captionKey="ROOM_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId=HikUser.BEGIN_TIME, captionKey="TIME_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId=HikUser.END_TIME, captionKey="TIME_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId=HikUser.USER_TYPE, captionKey="USER_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", nullSelectionAllowed = false),
				@FormProperties(propertyId=HikUser.DOOR_RIGHT, captionKey="DOOR_RIGHT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId=HikUser.BELONG_GROUP, captionKey="GROUP_NS", fieldType = FieldType.TEXT_FIELD),
		}),
})
public class HikUser implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "HikUser.getAll";
	public static final String QUERY_NAME_FIND_BY_KUPCI_ID = "HikUser.findByKupciId";

	// Each value must equal the bean property name of its getter, e.g. getKupciId gives kupciId;
	// renaming a getter without its constant leaves the annotations pointing at a property that no
	// longer exists.
	public static final String ID = "id";
	public static final String KUPCI_ID = "kupciId";
	public static final String EMPLOYEE_NO = "employeeNo";
	public static final String PASSWORD = "password";
	public static final String NAME = "name";
	public static final String CAMERA_ID = "cameraId";
	public static final String TIME_LIMIT = "timeLimit";
	public static final String FLOOR_NUMBER = "floorNumber";
	public static final String ROOM_NUMBER = "roomNumber";
	public static final String BEGIN_TIME = "beginTime";
	public static final String END_TIME = "endTime";
	public static final String USER_TYPE = "userType";
	public static final String DOOR_RIGHT = "doorRight";
	public static final String BELONG_GROUP = "belongGroup";

	private Long id;
	private Long kupciId;
	private String employeeNo;
	private String password;
	private String name;
	private Long cameraId;
	// These initial values apply to every new or loaded instance, because none of these fields is
	// stored: a reloaded user reports timeLimit true and floor and room 0 until a caller sets
	// them.
	private boolean timeLimit = true;
	private int floorNumber = 0;
	private int roomNumber = 0;
	private LocalDateTime beginTime;
	private LocalDateTime endTime;
	private String userType;
	private String doorRight;
	private String belongGroup;

	public HikUser() {
		super();
	}

	// allocationSize 1 makes each insert take the next HIK_USER_SEQ value instead of a
	// preallocated block, which matches a sequence that advances by 1.
	@Id
	@SequenceGenerator(name = "HIK_USER_ID_GENERATOR", sequenceName="HIK_USER_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="HIK_USER_ID_GENERATOR")
	@Column(name="HIK_USER_ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="KUPCI_ID")
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name="EMPLOYEE_NO")
	public String getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(String employeeNo) {
		this.employeeNo = employeeNo;
	}

	// Without @Column the password is stored in a column named after the property by the
	// provider's default naming.
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	// @Transient is needed here because, under property access, a boolean isX getter would
	// otherwise be mapped as a persistent property "new" that has no setter. Returns true until
	// the provider assigns a sequence value on persist, and again for any instance whose id is set
	// back to null.
	@Transient
	public boolean isNew() {
		if(id == null) {
			return true;
		}
		return false;
	}

	// From here on every getter is @Transient, so these values live only in memory and in Java
	// serialization (JPA's @Transient does not make a field Java-transient), never in HIK_USER.
	@Transient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Transient
	public Long getCameraId() {
		return cameraId;
	}

	public void setCameraId(Long cameraId) {
		this.cameraId = cameraId;
	}

	// The get prefix on a boolean still yields a bean property named timeLimit, matching
	// TIME_LIMIT for the check box.
	@Transient
	public boolean getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(boolean timeLimit) {
		this.timeLimit = timeLimit;
	}

	@Transient
	public int getFloorNumber() {
		return floorNumber;
	}

	public void setFloorNumber(int floorNumber) {
		this.floorNumber = floorNumber;
	}

	@Transient
	public int getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(int roomNumber) {
		this.roomNumber = roomNumber;
	}

	@Transient
	public LocalDateTime getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(LocalDateTime beginTime) {
		this.beginTime = beginTime;
	}

	@Transient
	public LocalDateTime getEndTime() {
		return endTime;
	}

	public void setEndTime(LocalDateTime endTime) {
		this.endTime = endTime;
	}

	@Transient
	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	@Transient
	public String getDoorRight() {
		return doorRight;
	}

	public void setDoorRight(String doorRight) {
		this.doorRight = doorRight;
	}

	@Transient
	public String getBelongGroup() {
		return belongGroup;
	}

	public void setBelongGroup(String belongGroup) {
		this.belongGroup = belongGroup;
	}
}
