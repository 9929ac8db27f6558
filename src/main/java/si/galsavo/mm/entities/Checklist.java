/*
 * Describes one checklist row as a JPA entity, with annotations on its getters, and declares the
 * default form layout for editing it. Several form fields are combo boxes whose options come from
 * other entity classes, and each picked bean contributes the named property as the stored value.
 * The active flag is kept as a "Y"/"N" string, and the last maintenance date is held only in
 * memory. The nested tag enum lists placeholder tokens offered for checklist instructions.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

@Entity
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default",
		formProperties = {
				@FormProperties(
						propertyId = Checklist.ID_TYPE,
						captionKey = "TYPE_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = ChecklistType.class,
						beanIdClass = Long.class,
						beanPropertyId = "idChecklistType"),
				@FormProperties(
						propertyId = Checklist.ID_QUESTIONNAIRE,
						captionKey = "QUESTIONNAIRE_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = Questionnaire.class,
						beanIdClass = Long.class,
						beanPropertyId = "id"),
				@FormProperties(
						propertyId = Checklist.NAME,
						captionKey = "NAME_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(
						propertyId = Checklist.DESCRIPTION,
						captionKey = "DESCRIPTION_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(
						propertyId = Checklist.MANAGER,
						captionKey = "MANAGER_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = Nuser.class,
						beanIdClass = String.class,
						beanPropertyId = "nuser"),
				@FormProperties(
						propertyId = Checklist.SERVICE_CODE,
						captionKey = "SERVICE_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = MNnstomar.class,
						beanIdClass = String.class,
						beanPropertyId = "sifra"),
				@FormProperties(
						propertyId = Checklist.PLAN_FREQUENCY,
						captionKey = "PLAN_FREQUENCY_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class,
						beanIdClass = Object.class,
						beanPropertyId = "value"),
				@FormProperties(
						propertyId = Checklist.ACTIVE,
						captionKey = "ACTIVE_A_1SM",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(
						propertyId = Checklist.LAST_MAINTENANCE_DATE,
						captionKey = "LAST_MAINTENANCE_DATE",
						fieldType = FieldType.DATE_FIELD,
						dateShowType = DateShowType.DATE_AND_TIME)
		})
})
public class Checklist implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// These strings must equal the getter-derived property names, because the form annotation
	// above uses them as propertyId values.
	public static final String ID_CHECKLIST = "idChecklist";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String ID_TYPE = "idType";
	public static final String MANAGER = "manager";
	public static final String NAME = "name";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String PLAN_FREQUENCY = "planFrequency";
	public static final String LAST_MAINTENANCE_DATE = "lastMaintenanceDate";
	
	// CHECKLIST_NAME is the only tag, and its code keeps the surrounding percent signs, so the
	// token offered to users is the literal "%CHECKLIST_NAME%".
	public static enum ChecklistInstructionTag {
		CHECKLIST_NAME("%CHECKLIST_NAME%");
		
		private final String code;
		
		private ChecklistInstructionTag(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Iterates values(), so a tag added to the enum appears here automatically. The code
		 * serves as both display name and value, giving one entry with both set to
		 * "%CHECKLIST_NAME%".
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for(ChecklistInstructionTag tag : ChecklistInstructionTag.values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}
	
	private Long idChecklist;
	// The form checkbox writes "Y" when ticked and "N" when cleared, so other values only arrive
	// through setActive or existing data.
	private String active;
	private String description;
	private Long idType;
	private String manager;
	private String name;
	private Long nnlocationId;
	private Long idQuestionnaire;
	private String serviceCode;
	// Persisted as an Integer in PLAN_FREQUENCY. Its form combo takes the value property of a
	// NameValueData option, which must therefore fit this type.
	private Integer planFrequency;
	private LocalDateTime lastMaintenanceDate;
	
	public Checklist() {
		//Empty constructor
	}

	// Each insert draws one value from CHECKLIST_SEQ because allocationSize is 1, and the id stays
	// null until persist.
	@Id
	@SequenceGenerator(name = "CHECKLIST_IDCHECKLIST_GENERATOR", sequenceName = "CHECKLIST_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CHECKLIST_IDCHECKLIST_GENERATOR")
	@Column(name = "ID_CHECKLIST")
	public Long getIdChecklist() {
		return this.idChecklist;
	}

	public void setIdChecklist(Long idChecklist) {
		this.idChecklist = idChecklist;
	}

	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ID_TYPE")
	public Long getIdType() {
		return this.idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	public String getManager() {
		return this.manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return this.nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_QUESTIONNAIRE")
	public Long getIdQuestionnaire() {
		return this.idQuestionnaire;
	}

	public void setIdQuestionnaire(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return this.serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	@Column(name = "PLAN_FREQUENCY")
	public Integer getPlanFrequency() {
		return this.planFrequency;
	}

	public void setPlanFrequency(Integer planFrequency) {
		this.planFrequency = planFrequency;
	}

	// @Transient keeps this out of the table, so the date shown in the form is lost on reload
	// unless other code fills it after loading.
	@Transient
	public LocalDateTime getLastMaintenanceDate() {
		return this.lastMaintenanceDate;
	}

	public void setLastMaintenanceDate(LocalDateTime lastMaintenanceDate) {
		this.lastMaintenanceDate = lastMaintenanceDate;
	}
	
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idChecklist);
	}

}
