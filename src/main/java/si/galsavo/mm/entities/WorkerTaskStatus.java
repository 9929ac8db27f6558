/*
 * Maps one worker task status row of WORKER_TASK_STATUS. A row holds a description, background and
 * text colours for the plan and actual views, and a Y/N active flag. The table annotations pick
 * the grid columns and their order. The form annotations pick the editors, including colour
 * pickers and the active checkbox. The nested Status enum turns a numeric code into a named status
 * and falls back to UNKNOWN. As in the other entities, mapping is by property access because @Id
 * is on a getter.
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * The grid columns are ordered by position 10 to 50, so a new column needs a position between or
 * after these. Active is editable in the form but not shown in the grid.
 */
@Entity
@Table(name = "WORKER_TASK_STATUS")
@TablePropertiesSets(tablePropertiesSets = {@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = WorkerTaskStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = WorkerTaskStatus.COLOR_PLAN, captionKey = "COLOR_NS", position = 20),
		@TableProperties(propertyId = WorkerTaskStatus.TEXT_COLOR_PLAN, captionKey = "TEXT_COLOR_NS", position = 30),
		@TableProperties(propertyId = WorkerTaskStatus.COLOR_ACTUAL, captionKey = "COLOR_NS", position = 40),
		@TableProperties(propertyId = WorkerTaskStatus.TEXT_COLOR_ACTUAL, captionKey = "TEXT_COLOR_NS", position = 50),			
})})
@FormPropertiesSets(formPropertiesSets = 
{@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = WorkerTaskStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WorkerTaskStatus.COLOR_PLAN, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD),
		@FormProperties(propertyId = WorkerTaskStatus.TEXT_COLOR_PLAN, captionKey = "TEXT_COLOR_NS", fieldType = FieldType.COLOR_FIELD),
		@FormProperties(propertyId = WorkerTaskStatus.COLOR_ACTUAL, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD),
		@FormProperties(propertyId = WorkerTaskStatus.TEXT_COLOR_ACTUAL, captionKey = "TEXT_COLOR_NS", fieldType = FieldType.COLOR_FIELD),
		@FormProperties(propertyId = WorkerTaskStatus.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"})
})})
public class WorkerTaskStatus implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	// Each constant must equal its bean property name, because the table and form annotations
	// refer to properties through these strings.
	public static final String ID_WORKER_TASK_STATUS = "idWorkerTaskStatus";
	public static final String ACTIVE = "active";
	public static final String COLOR_ACTUAL = "colorActual";
	public static final String COLOR_PLAN = "colorPlan";
	public static final String DESCRIPTION = "description";
	public static final String TEXT_COLOR_ACTUAL = "textColorActual";
	public static final String TEXT_COLOR_PLAN = "textColorPlan";

	private Long idWorkerTaskStatus;
	private String active;
	private String colorActual;
	private String colorPlan;
	private String description;
	private String textColorActual;
	private String textColorPlan;

	// Fixed codes for known statuses. UNKNOWN carries -20, a negative code set apart from the
	// positive codes of the real statuses.
	public static enum Status {
		UNKNOWN(-20L),
		OPEN(1L),
		APPROVED(2L);
		
		private final Long code;

		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return this.code;
		}
		
		/**
		 * Enum constants are singletons, so an identity check is enough.
		 */
		public boolean isOpen(){
			if(this == OPEN){
				return true;
			}
			return false;
		}
		
		public boolean isApproved(){
			if(this == APPROVED){
				return true;
			}
			return false;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first one whose code equals the
		 * argument. NumberUtils.isEqualTo compares the codes rather than relying on Long reference
		 * identity. For example, 2L gives APPROVED, while 5L matches nothing and falls through to
		 * UNKNOWN.
		 */
		public static Status fromCode(Long code){
			for(Status type : values()){
				if(NumberUtils.isEqualTo(code, type.getCode())){
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	public WorkerTaskStatus() {
		super();
	}

	// One sequence value is drawn per insert from WORKER_TASK_STATUS_SEQ, and the id stays null
	// until the entity is persisted.
	@Id
	@SequenceGenerator(name = "WORKER_TASK_STATUS_IDWORKERTASKSTATUS_GENERATOR", sequenceName = "WORKER_TASK_STATUS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WORKER_TASK_STATUS_IDWORKERTASKSTATUS_GENERATOR")
	@Column(name = "ID_WORKER_TASK_STATUS")
	public Long getIdWorkerTaskStatus() {
		return idWorkerTaskStatus;
	}

	public void setIdWorkerTaskStatus(Long idWorkerTaskStatus) {
		this.idWorkerTaskStatus = idWorkerTaskStatus;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "COLOR_ACTUAL")
	public String getColorActual() {
		return colorActual;
	}

	public void setColorActual(String colorActual) {
		this.colorActual = colorActual;
	}

	@Column(name = "COLOR_PLAN")
	public String getColorPlan() {
		return colorPlan;
	}

	public void setColorPlan(String colorPlan) {
		this.colorPlan = colorPlan;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "TEXT_COLOR_ACTUAL")
	public String getTextColorActual() {
		return textColorActual;
	}

	public void setTextColorActual(String textColorActual) {
		this.textColorActual = textColorActual;
	}

	@Column(name = "TEXT_COLOR_PLAN")
	public String getTextColorPlan() {
		return textColorPlan;
	}

	public void setTextColorPlan(String textColorPlan) {
		this.textColorPlan = textColorPlan;
	}

	@Override
	@Transient
	public Object getValue() {
		return idWorkerTaskStatus;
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

	// Passes the stored text, "Y" or "N" when set by the form checkbox, to
	// StringUtils.getBoolFromEngStr to get a boolean for ActiveStatusRetrievable.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// True until an id is assigned on persist, which tells a new status apart from one loaded from
	// the table.
	@Transient
	public boolean isNewEntry() {		
		return Objects.isNull(idWorkerTaskStatus);	
	}
}
