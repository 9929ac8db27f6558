/*
 * Maps one maintenance status row (id, active flag, color, text color, description) and tells the
 * generic table and form builders how to show and edit it. The nested Status enum is a separate,
 * fixed set of numeric codes. MaintenanceTask turns its stored status id into one of these
 * constants through Status.fromCode. The ValueNameRetrievable methods expose the id as the value
 * and the description as the name. A row counts as new until the sequence has given it an id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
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

/**
 * The "default" table set shows description, color and textColor in position order 10, 20, 30, and
 * leaves active out. The "default" form set adds active as a check box whose String values are "Y"
 * when ticked and "N" when not.
 */
@Entity
@Table(name = "MAINTENANCE_STATUS")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = MaintenanceStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = MaintenanceStatus.COLOR, captionKey = "COLOR_NS", position = 20),
				@TableProperties(propertyId = MaintenanceStatus.TEXT_COLOR, captionKey = "TEXT_COLOR_NS", position = 30)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = MaintenanceStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = MaintenanceStatus.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = MaintenanceStatus.TEXT_COLOR, captionKey = "TEXT_COLOR_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = MaintenanceStatus.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
									checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
public class MaintenanceStatus implements Serializable, ValueNameRetrievable {
    private static final long serialVersionUID = 1L;
    
    // Each constant carries a fixed Long code. Four are negative (UNKNOWN, DELETED, CANCELLED) or
    // positive (OPEN, CONFIRMED, COMPLETED), and UNKNOWN is also what fromCode falls back to.
    public enum Status {
    	UNKNOWN(-20l),
    	DELETED(-10l),
    	CANCELLED(-1l),
    	OPEN(1l),
    	CONFIRMED(2l),
    	COMPLETED(3l);
    	
    	private final Long code;
    	
    	private Status(Long code) {
    		this.code = code;
    	}

		public Long getCode() {
			return code;
		}
		
		/**
		 * The four is... predicates compare by identity, which works because enum constants are
		 * singletons. No predicate exists for CONFIRMED or UNKNOWN.
		 */
		public boolean isOpen() {
			if(this == OPEN) {
				return true;
			}
			return false;
		}
		
		public boolean isCompleted() {
			if(this == COMPLETED) {
				return true;
			}
			return false;
		}
		
		public boolean isCancelled() {
			if(this == CANCELLED) {
				return true;
			}
			return false;
		}
		
		public boolean isDeleted() {
			if(this == DELETED) {
				return true;
			}
			return false;
		}
    	
    	/**
    	 * Walks values() in declaration order and returns the first constant whose code
    	 * NumberUtils.isEqualTo accepts. For example, 2L yields CONFIRMED, while 5L matches
    	 * nothing and yields UNKNOWN.
    	 */
    	public static Status fromCode(Long code) {
        	for(Status type : values()) {
    			if(NumberUtils.isEqualTo(code, type.getCode())) {
    				return type;
    			}
    		}
    		return UNKNOWN;
        }
    }
    
    //named queries
 	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_WORKSTATION = "Workstation.getAllActiveByIdWorkstation";

	// The form and table annotations refer to these property ids, so each one must match a bean
	// property name derived from a getter below.
	public static final String ID_MAINTENANCE_STATUS = "idMaintenanceStatus";
	public static final String ACTIVE = "active";
	public static final String COLOR = "color";
	public static final String DESCRIPTION = "description";
	public static final String TEXT_COLOR = "textColor";
	
    private Long idMaintenanceStatus;
	// Holds "Y" or "N" as written by the form check box mapping, not a Boolean.
	private String active;
	private String color;
	private String description;
    private String textColor;

	// Putting @Id on the getter selects property access, so JPA reads the mapping from the
	// getters. Getters without @Column use the provider's default column name. With allocationSize
	// 1, each insert takes one value from MAINTENANCE_STATUS_SEQ.
	@Id
	@SequenceGenerator(name = "MAINTENANCE_STATUS_IDMAINTENANCESTATUS_GENERATOR", sequenceName = "MAINTENANCE_STATUS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MAINTENANCE_STATUS_IDMAINTENANCESTATUS_GENERATOR")
	@Column(name = "ID_MAINTENANCE_STATUS")
	public Long getIdMaintenanceStatus() {
		return idMaintenanceStatus;
	}
    public void setIdMaintenanceStatus(Long idMaintenanceStatus) {
		this.idMaintenanceStatus = idMaintenanceStatus;
	}

	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}

	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "TEXT_COLOR")
	public String getTextColor() {
		return textColor;
	}
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return idMaintenanceStatus;
	}
	@Override
	@Transient
	public String getName() {
		return description;
	}
	@Transient
	@Override
	public String getInternalDesc() {
		return description;
	}
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idMaintenanceStatus);
	}
}
