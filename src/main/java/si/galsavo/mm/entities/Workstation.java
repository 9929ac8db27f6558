/*
 * A JPA entity for a workstation, mapped through its getters, with its id drawn from a database
 * sequence. Two named queries fetch or count the active workstations that fit a location. The
 * class annotations tell the shared table and form builders which properties to show and how.
 * Devices, touch mode and the selected id are runtime-only state that is never persisted, and the
 * device helpers read the first entry of the device list. Through ValueNameRetrievable the entity
 * exposes its id as a value and its description as a name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;

@Entity
@NamedQueries({
	// Both queries keep rows with status 1, which is the code of Status.ACTIVE. A row whose
	// nnlocationId is null matches every location, so with workstations at locations null, 5 and
	// 7, a :nnlocationId of 5 returns the first two. Callers must bind nnlocationId before running
	// either query.
	@NamedQuery(name=Workstation.QUERY_NAME_GET_ALL_ACTIVE, 
			query="SELECT W FROM Workstation W "
				+ "WHERE W.status = 1"
				+ " AND (W.nnlocationId IS NULL OR W.nnlocationId = :nnlocationId)"),
	@NamedQuery(name=Workstation.QUERY_NAME_COUNT_ALL_ACTIVE, 
			query="SELECT COUNT(W) FROM Workstation W "
				+ "WHERE W.status = 1"
				+ " AND (W.nnlocationId IS NULL OR W.nnlocationId = :nnlocationId)"),
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id="default", tableProperties = {
		@TableProperties(propertyId=Workstation.DESCRIPTION, captionKey="DESCRIPTION_NS", position=10),
		@TableProperties(propertyId=Workstation.WORKSTATION_ID, captionKey="WORKSTATION_ID", position=20),
		@TableProperties(propertyId=Workstation.COMMENT, captionKey="COMMENT_NS", position=30),
	}),
	@TablePropertiesSet(id=Workstation.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
		@TableProperties(propertyId=Workstation.DESCRIPTION, captionKey="DESCRIPTION_NS", position=10),
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id="default", formProperties = {
		@FormProperties(propertyId=Workstation.NNLOCATION_ID, captionKey="MARINA_LOCATION", fieldType=FieldType.COMBO_BOX, beanClass=Nnlocation.class, beanIdClass=Long.class, beanPropertyId="id"),
		@FormProperties(propertyId=Workstation.DESCRIPTION, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=Workstation.WORKSTATION_ID, captionKey="WORKSTATION_ID", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=Workstation.COMMENT, captionKey="COMMENT_NS", fieldType=FieldType.TEXT_AREA),
	})
})
public class Workstation implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// These constants are the names declared in @NamedQuery above, so a caller that passes them to
	// createNamedQuery cannot drift from the declarations.
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Workstation.getAllActive";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE = "Workstation.countAllActive";
	
	// Id of the narrower table set, which shows only the description column.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";
	
	// These property ids are used in the table and form annotations, so each one must equal a bean
	// property name; for example "nnlocationId" resolves to getNnlocationId.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DESCRIPTION = "description";
	public static final String STATUS = "status";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String WORKSTATION_ID = "workstationId";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	private Long id;
	private String comment;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String description;
	private Integer status;
	private String userChanged;
	private String userCreated;
	private String workstationId;
	private Long nnlocationId;
	// The getters of these three fields are @Transient, so their values exist only in memory and
	// are gone once the entity is reloaded from the database.
	private List<Device> devices;
	private boolean touchMode;
	private Long selectedId;
	
	// Maps the numeric status column to named states. ACTIVE's code of 1 is the literal that the
	// named queries filter on.
	public enum Status {
		UNKNOWN(-10),
		ACTIVE(+1),
		DELETED(-1);
		
		private final Integer code;
		
		private Status(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and compares them through
		 * NumberUtils.isEqualTo. fromCode(-1) gives DELETED, and a code that matches nothing, such
		 * as 2, falls through to UNKNOWN.
		 */
		public static Status fromCode(Integer code){
	        for (Status type : values()) {
	            if(NumberUtils.isEqualTo(code, type.getCode())){
	                return type;
	            }
	        }
	        return UNKNOWN;
	    }
	}

	// With @Id on a getter the entity uses property access, so every mapping annotation must go on
	// getters. allocationSize=1 makes each new id take exactly one value from WORKSTATION_SEQ.
	@Id
	@SequenceGenerator(name="WORKSTATION_ID_GENERATOR", sequenceName="WORKSTATION_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="WORKSTATION_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	// Returns the same id as getId. The @Transient mark keeps the persistence provider from
	// mapping it as a second column.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The quotes inside the name make the column a delimited identifier, passed to the database
	// exactly as written.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return this.dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return this.dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	// With no @Column here, the default mapping applies and the column name comes from the
	// property name.
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="STATUS")
	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return this.userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return this.userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name="WORKSTATION_ID")
	public String getWorkstationId() {
		return this.workstationId;
	}

	public void setWorkstationId(String workstationId) {
		this.workstationId = workstationId;
	}

	// A null value means the workstation is not tied to one location and shows up for any location
	// in the named queries.
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return this.nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Transient
	public List<Device> getDevices() {
		return devices;
	}

	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}
	
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}
	
	@Transient
	public Long getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(Long selectedId) {
		this.selectedId = selectedId;
	}
	
	// True only when the list exists and holds at least one element; a null list and an empty list
	// both give false.
	@Transient
	public boolean hasAnyDevice() {
		if(Objects.nonNull(devices) && devices.size() > 0) {
			return true;
		}
		return false;
	}
	
	// Returns the first element of the list, or null when Utils.isNotNullOrEmpty rejects the list,
	// so callers must handle null.
	@Transient
	public Device getFirstDevice() {
		return Utils.isNotNullOrEmpty(devices) ? devices.get(0) : null;
	}

	@Transient
	public String getTerminalIdFromFirstDevice() {
		if(Utils.isNotNullOrEmpty(devices)) {
			return devices.get(0).getTerminalId();
		}
		return null;
	}
	
	// Reuses getFirstDevice, so it returns null in the same cases instead of throwing.
	@Transient
	public String getDeviceIdFromFirstDevice() {
		Device firstDevice = getFirstDevice();
		return Objects.nonNull(firstDevice) ? firstDevice.getDeviceId() : null;
	}
	
	// Name and internal description both return the description, and getValue returns the id. The
	// @Transient marks stop property access from mapping these interface methods.
	@Override
	@Transient
	public String getName() {
		return description;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return id;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}
}
