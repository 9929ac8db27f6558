/*
 * Maps MAINTENANCE_TYPE and carries table and form layout annotations that name which properties
 * appear as columns and as editable fields, with captions given as translation keys. The stored
 * type string is read back through the nested MainType enum. MainType's getAvailableTypes supplies
 * the NameValueData items for the type combo box, so the codes it offers are ones fromCode
 * recognizes. The class also serves ValueNameRetrievable, with the id as value and the description
 * as name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The table set lists description, time unit and the two work times in position order 10 to 40.
 * Type and active appear only in the form, where active is a check box mapped to the strings Y and
 * N.
 */
@Entity
@Table(name="MAINTENANCE_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id="default", tableProperties = {
				@TableProperties(propertyId = MaintenanceType.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = MaintenanceType.TIME_UNIT, captionKey = "TIME_UNIT", position = 20),
				@TableProperties(propertyId = MaintenanceType.WORK_TIME_FROM, captionKey = "WORK_TIME_FROM", position = 30),
				@TableProperties(propertyId = MaintenanceType.WORK_TIME_TO, captionKey = "WORK_TIME_TO", position = 40)
		})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id="default",formProperties = {
			@FormProperties(propertyId= MaintenanceType.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
					beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId= MaintenanceType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId= MaintenanceType.WORK_TIME_FROM, captionKey = "WORK_TIME_FROM", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId= MaintenanceType.WORK_TIME_TO, captionKey = "WORK_TIME_TO", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId= MaintenanceType.TIME_UNIT, captionKey = "TIME_UNIT", fieldType = FieldType.COMBO_BOX, 
					beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId= MaintenanceType.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class MaintenanceType implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	// Property-name strings used as propertyId in the annotations above, spelled as the bean
	// properties of the getters.
	public static final String ID_MAINTENANCE_TYPE = "idMaintenanceType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String TIME_UNIT = "timeUnit";
	public static final String TYPE = "type";
	public static final String WORK_TIME_FROM = "workTimeFrom";
	public static final String WORK_TIME_TO = "workTimeTo";
	
	private Long idMaintenanceType;
	private String active;
	private String description;
	private String timeUnit;
	private String type;
	private String workTimeFrom;
	private String workTimeTo;

	@Id
	@SequenceGenerator(name="MAINTENANCE_TYPE_IDMAINTENANCETYPE_GENERATOR", sequenceName="MAINTENANCE_TYPE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="MAINTENANCE_TYPE_IDMAINTENANCETYPE_GENERATOR")
	@Column(name="ID_MAINTENANCE_TYPE")
	public Long getIdMaintenanceType() {
		return idMaintenanceType;
	}

	public void setIdMaintenanceType(Long idMaintenanceType) {
		this.idMaintenanceType = idMaintenanceType;
	}

	// There is no @Column here, so under property access active and description map to columns
	// named after their properties.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="TIME_UNIT")
	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	// The escaped quotes make JPA pass TYPE as a quoted identifier, so the database reads it
	// literally rather than as a keyword.
	@Column(name="\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name="WORK_TIME_FROM")
	public String getWorkTimeFrom() {
		return workTimeFrom;
	}

	public void setWorkTimeFrom(String workTimeFrom) {
		this.workTimeFrom = workTimeFrom;
	}

	@Column(name="WORK_TIME_TO")
	public String getWorkTimeTo() {
		return workTimeTo;
	}

	public void setWorkTimeTo(String workTimeTo) {
		this.workTimeTo = workTimeTo;
	}

	// @Transient keeps these interface getters out of the mapping; under property access every
	// getter would otherwise count as a persistent property. getValue returns the id, so a new
	// entry has a null value.
	@Override
	@Transient
	public Object getValue() {
		return idMaintenanceType;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}
	
	// Derived on each call from the raw type string. For example, CHK gives CHECKLIST and an
	// unrecognized code such as XYZ gives UNKNOWN.
	@Transient
	public MainType getMainType() {
		return MainType.fromCode(type);
	}
	
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idMaintenanceType);
	}
	
	public static enum MainType {
		/**
		 * UNKNOWN carries the code UNKNOWN, so a stored UNKNOWN string also maps back to it.
		 */
		UNKNOWN("UNKNOWN"), ASSET("AST"), CHECKLIST("CHK");
		
		private final String code;
		
		private MainType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isAsset() {
			// Enum constants are singletons, so identity comparison is enough.
			if(this == ASSET) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isChecklist() {
			if(this == CHECKLIST) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Compares the argument with each constant's code through
		 * StringUtils.areTrimmedUpperStrEql and returns the first match, otherwise UNKNOWN.
		 */
		public static MainType fromCode(String code) {
			for(MainType type : MainType.values()) {
				if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Offers only ASSET and CHECKLIST, with their codes as values, which is what the TYPE
		 * combo box binds through its value property. UNKNOWN is never a choice.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("ASSET_NS"), ASSET.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CHECKLIST_NS"), CHECKLIST.getCode()));
			
			return availableTypes;
		}
	}

}
