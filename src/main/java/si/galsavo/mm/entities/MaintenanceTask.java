/*
 * Maps one maintenance task row to an asset, checklist, checklist answers, status, type, location,
 * idDn and idStoritve, all held by Long id, plus its time range, comment and completion data.
 * Three named queries select tasks by idDn, by idStoritve, or by idDn with idAsset. Form
 * annotations lay out the edit form, including transient properties such as asset name, manager
 * and recurrence settings. Those transient properties are filled in memory and never written to
 * the table. The TimeUnit enum lists slot lengths in minutes and offers them as NameValueData
 * choices.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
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
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "MAINTENANCE_TASK")
@NamedQueries({
		// Callers look these queries up through the QUERY_NAME constants and must bind parameters
		// named idDn, idStoritve and idAsset. Only the idDn-and-idAsset query sorts its rows, by
		// dateFrom ascending.
		@NamedQuery(name = MaintenanceTask.QUERY_NAME_GET_ALL_BY_ID_DN,
				query = "SELECT T FROM MaintenanceTask T WHERE T.idDn = :idDn"
		),
		@NamedQuery(name = MaintenanceTask.QUERY_NAME_GET_ALL_BY_ID_STORITVE,
				query = "SELECT T FROM MaintenanceTask T WHERE T.idStoritve = :idStoritve"
		),
		@NamedQuery(name = MaintenanceTask.QUERY_NAME_GET_ALL_BY_ID_DN_AND_ID_ASSET,
				query = "SELECT T FROM MaintenanceTask T WHERE T.idDn = :idDn AND T.idAsset = :idAsset ORDER BY T.dateFrom"
		)
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
    		@FormProperties(propertyId = MaintenanceTask.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
    							beanClass = MaintenanceType.class, beanIdClass = Long.class, beanPropertyId = "idMaintenanceType"),
    		@FormProperties(propertyId = MaintenanceTask.ID_ASSET, captionKey = "ASSET_NS", fieldType = FieldType.COMBO_BOX,
    							beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
    		@FormProperties(propertyId = MaintenanceTask.ID_CHECKLIST, captionKey = "CHECKLIST_NS", fieldType = FieldType.COMBO_BOX,
    							beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
    		@FormProperties(propertyId = MaintenanceTask.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
    		@FormProperties(propertyId = MaintenanceTask.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
    		@FormProperties(propertyId = MaintenanceTask.ID_STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
    							beanClass = MaintenanceStatus.class, beanIdClass = Long.class, beanPropertyId = MaintenanceStatus.ID_MAINTENANCE_STATUS),
    		@FormProperties(propertyId = MaintenanceTask.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
    		@FormProperties(propertyId = MaintenanceTask.ALL_DAY, captionKey = "ALL_DAY", fieldType = FieldType.CHECK_BOX,
    							checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
    		@FormProperties(propertyId = MaintenanceTask.ASSET_NAME, captionKey = "ASSET_NS", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = MaintenanceTask.CHECKLIST_NAME, captionKey = "CHECKLIST_NS", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = MaintenanceTask.MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX,
    							beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
    		@FormProperties(propertyId = MaintenanceTask.USER_COMPLETED, captionKey = "COMPLETED_BY", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = MaintenanceTask.DATE_COMPLETED, captionKey = "COMPLETED_ON", fieldType = FieldType.DATE_FIELD,
					dateShowType = DateShowType.DATE_AND_TIME),
    		@FormProperties(propertyId = MaintenanceTask.PERIODIC, captionKey = "RECURRING_A_1ST", fieldType = FieldType.CHECK_BOX),
    		@FormProperties(propertyId = MaintenanceTask.FREQUENCY, captionKey = "FREQUENCY_NS", fieldType = FieldType.COMBO_BOX,
    							beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
    		@FormProperties(propertyId = MaintenanceTask.PERIOD_DATE_TO, captionKey = "PERIOD_DATE_TO", fieldType = FieldType.DATE_FIELD),
			})
})
public class MaintenanceTask implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// The @NamedQuery annotations register queries under these strings, so changing a value
	// renames the query for every caller that uses the constant.
	public static final String QUERY_NAME_GET_ALL_BY_ID_DN = "MaintenanceTask.getAllByIdDn";
	public static final String QUERY_NAME_GET_ALL_BY_ID_STORITVE = "MaintenanceTask.getAllByIdStoritve";
	public static final String QUERY_NAME_GET_ALL_BY_ID_DN_AND_ID_ASSET = "MaintenanceTask.getAllByIdDnAndIdAsset";
	
	// These are property names for the form annotations below. They must match the getter names.
	public static final String ID_MAINTENANCE_TASK = "idMaintenanceTask";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_ASSET = "idAsset";
	public static final String ID_DN = "idDn";
	public static final String ID_STATUS = "idStatus";
	public static final String ID_TYPE = "idType";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_CHECKLIST = "idChecklist";
	public static final String ID_QUESTION_ANSWER_CHECKLIST = "idQuestionAnswerChecklist";
	public static final String ID_STORITVE = "idStoritve";
	public static final String DATE_COMPLETED = "dateCompleted";
	public static final String USER_COMPLETED = "userCompleted";
	public static final String ALL_DAY = "allDay";
	public static final String ASSET_NAME = "assetName";
	public static final String CHECKLIST_NAME = "checklistName";
	public static final String MANAGER = "manager";
	public static final String PERIODIC = "periodic";
	public static final String FREQUENCY = "frequency";
	public static final String PERIOD_DATE_TO = "periodDateTo";
	
	// The id and the fields from comment through allDay are persisted through their getters. The
	// fields from assetName on have @Transient getters and are lost when a task is reloaded.
	private Long idMaintenanceTask;
	private String comment;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private Long idAsset;
	private Long idDn;
	// Holds the id chosen in the status combo box (MaintenanceStatus.idMaintenanceStatus);
	// getMaintenanceStatus reads the same number as a Status code.
	private Long idStatus;
	private Long idType;
	private Long nnlocationId;
	private Long idChecklist;
	private Long idQuestionAnswerChecklist;
	private Long idStoritve;
	private LocalDateTime dateCompleted;
	private String userCompleted;
	// Holds "Y" or "N" from the ALL_DAY check box mapping.
	private String allDay;
	private String assetName;
	private String checklistName;
	private String manager;
	// A Boolean, because the PERIODIC check box declares no String mapping class.
	private Boolean periodic;
	// Has no form entry, so only code sets it.
	private Boolean updatePeriodicTasks;
	private Integer frequency;
	private LocalDate periodDateTo;
	
	// Each code equals the constant's own name, and minutes is the slot length.
	public enum TimeUnit {
		HOUR("HOUR", 60),
		HALF_HOUR("HALF_HOUR", 30),
		QUARTER_HOUR("QUARTER_HOUR", 15),
		TEN_MINUTES("TEN_MINUTES", 10);
		
		private final String code;
		private int minutes;
		
		private TimeUnit(String code, int minutes) {
			this.code = code;
			this.minutes = minutes;
		}
		
		public String getCode() {
			return code;
		}
		
		public int getMinutes() {
			return minutes;
		}
		
		/**
		 * Compares codes with StringUtils.areTrimmedStrEql and falls back to HOUR when nothing
		 * matches. For example, "QUARTER_HOUR" yields 15 minutes, and "DAY" yields HOUR with 60
		 * minutes.
		 */
		public static TimeUnit fromCode(String code) {
			for(TimeUnit type : values()){
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return HOUR;
		}
		
		/**
		 * Builds a new list on every call, so callers may change it freely. The order is HOUR,
		 * HALF_HOUR, QUARTER_HOUR, TEN_MINUTES, and each entry is given a name and a code that are
		 * the same string.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(HOUR.name(), HOUR.getCode()));
			availableTypes.add(new NameValueData(HALF_HOUR.name(), HALF_HOUR.getCode()));
			availableTypes.add(new NameValueData(QUARTER_HOUR.name(), QUARTER_HOUR.getCode()));
			availableTypes.add(new NameValueData(TEN_MINUTES.name(), TEN_MINUTES.getCode()));
			return availableTypes;
		}
	}
	
	
	// JPA needs a no-argument constructor to create instances when loading rows.
	public MaintenanceTask() {
		
	}
	
	// Copies only the fourteen persisted fields through the full constructor. The id and all
	// transient fields stay null, so the copy is a new entry and is inserted as its own row.
	// Passing null throws NullPointerException at the first getter call.
	public MaintenanceTask(MaintenanceTask maintenanceTask) {
		this(maintenanceTask.getComment(), maintenanceTask.getDateFrom(), maintenanceTask.getDateTo(),
				maintenanceTask.getIdAsset(), maintenanceTask.getIdDn(), maintenanceTask.getIdStatus(), 
				maintenanceTask.getIdType(), maintenanceTask.getNnlocationId(), maintenanceTask.getIdChecklist(),
				maintenanceTask.getIdQuestionAnswerChecklist(), maintenanceTask.getIdStoritve(), 
				maintenanceTask.getDateCompleted(), maintenanceTask.getUserCompleted(), maintenanceTask.getAllDay());
	}
	
	// Leaves idMaintenanceTask unset so that the sequence assigns it on persist.
	public MaintenanceTask(String comment, LocalDateTime dateFrom, LocalDateTime dateTo, Long idAsset, Long idDn,
					Long idStatus, Long idType, Long nnlocationId, Long idChecklist, Long idQuestionAnswerChecklist,
					Long idStoritve, LocalDateTime dateCompleted, String userCompleted, String allDay) {
		this.comment = comment;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.idAsset = idAsset;
		this.idDn = idDn;
		this.idStatus = idStatus;
		this.idType = idType;
		this.nnlocationId = nnlocationId;
		this.idChecklist = idChecklist;
		this.idQuestionAnswerChecklist = idQuestionAnswerChecklist;
		this.idStoritve = idStoritve;
		this.dateCompleted = dateCompleted;
		this.userCompleted = userCompleted;
		this.allDay = allDay;
	}
	
	// Field mappings live on the getters, because @Id here selects property access. allocationSize
	// 1 takes one MAINTENANCE_TASK_SEQ value per insert.
	@Id
	@SequenceGenerator(name = "MAINTENANCE_TASK_IDMAINTENANCETASK_GENERATOR", sequenceName = "MAINTENANCE_TASK_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MAINTENANCE_TASK_IDMAINTENANCETASK_GENERATOR")
	@Column(name = "ID_MAINTENANCE_TASK")
	public Long getIdMaintenanceTask() {
		return idMaintenanceTask;
	}
    public void setIdMaintenanceTask(Long idMaintenanceTask) {
		this.idMaintenanceTask = idMaintenanceTask;
	}

    // The escaped quotes make the column a quoted identifier, so the name is passed as written
    // rather than read as the COMMENT keyword some SQL dialects reserve.
    @Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "DATE_FROM")
	public LocalDateTime getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDateTime getDateTo() {
		return dateTo;
	}
	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "ID_ASSET")
	public Long getIdAsset() {
		return idAsset;
	}
	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}

	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "ID_STATUS")
	public Long getIdStatus() {
		return idStatus;
	}
	public void setIdStatus(Long idStatus) {
		this.idStatus = idStatus;
	}

	@Column(name = "ID_TYPE")
	public Long getIdType() {
		return idType;
	}
	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_CHECKLIST")
	public Long getIdChecklist() {
		return idChecklist;
	}
	public void setIdChecklist(Long idChecklist) {
		this.idChecklist = idChecklist;
	}

	@Column(name = "ID_QUESTION_ANSWER_CHECKLIST")
	public Long getIdQuestionAnswerChecklist() {
		return idQuestionAnswerChecklist;
	}
	public void setIdQuestionAnswerChecklist(Long idQuestionAnswerChecklist) {
		this.idQuestionAnswerChecklist = idQuestionAnswerChecklist;
	}
	
	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}
	
	@Column(name = "DATE_COMPLETED")
	public LocalDateTime getDateCompleted() {
		return dateCompleted;
	}
	public void setDateCompleted(LocalDateTime dateCompleted) {
		this.dateCompleted = dateCompleted;
	}
	
	@Column(name = "USER_COMPLETED")
	public String getUserCompleted() {
		return userCompleted;
	}
	public void setUserCompleted(String userCompleted) {
		this.userCompleted = userCompleted;
	}

	@Column(name = "ALL_DAY")
	public String getAllDay() {
		return allDay;
	}
	public void setAllDay(String allDay) {
		this.allDay = allDay;
	}
	

	// Not stored. The form shows this text beside the idAsset combo box, and it must be set again
	// after each load.
	@Transient
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	
	@Transient
	public String getChecklistName() {
		return checklistName;
	}
	public void setChecklistName(String checklistName) {
		this.checklistName = checklistName;
	}
	
	// Not stored. The MANAGER combo box fills it with the selected Nuser's nuser value, a String.
	@Transient
	public String getManager() {
		return manager;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	
	@Transient
	public Boolean getPeriodic() {
		return periodic;
	}
	public void setPeriodic(Boolean periodic) {
		this.periodic = periodic;
	}
	
	@Transient
	public Boolean getUpdatePeriodicTasks() {
		return updatePeriodicTasks;
	}
	public void setUpdatePeriodicTasks(Boolean updatePeriodicTasks) {
		this.updatePeriodicTasks = updatePeriodicTasks;
	}
	
	// Not stored. It is filled from the FREQUENCY combo box of NameValueData values.
	@Transient
	public Integer getFrequency() {
		return frequency;
	}
	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}
	
	// Not stored. It is a plain date, unlike dateFrom and dateTo, which carry a time.
	@Transient
	public LocalDate getPeriodDateTo() {
		return periodDateTo;
	}
	public void setPeriodDateTo(LocalDate periodDateTo) {
		this.periodDateTo = periodDateTo;
	}
	
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idMaintenanceTask);
	}
	
	@Transient
	public boolean isAssetKnown() {
		return Objects.nonNull(idAsset);
	}
	
	@Transient
	public boolean isChecklistKnown() {
		return Objects.nonNull(idChecklist);
	}
	
	@Transient
	public boolean isWorkOrderKnown() {
		return Objects.nonNull(idDn);
	}
	
	@Transient
	public boolean isServiceKnown() {
		return Objects.nonNull(idStoritve);
	}
	
	@Transient
	public boolean areChecklistQuestionnaireAnswersKnown() {
		return Objects.nonNull(idQuestionAnswerChecklist);
	}
	
	@Transient
	public MaintenanceStatus.Status getMaintenanceStatus() {
		return MaintenanceStatus.Status.fromCode(idStatus);
	}
}
