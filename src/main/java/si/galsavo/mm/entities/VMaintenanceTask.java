/*
 * Maps each row of V_MAINTENANCE_TASK to a JPA entity describing one maintenance task: its asset,
 * checklist, status, type and completion details. No mapped column is updatable. The class-level
 * annotations declare a default table layout and a default filter form, and they refer to
 * properties through the string constants below. Transient properties carry filter criteria and
 * other values that never touch the table. The last few methods turn persisted fields into
 * formatted dates and enum values.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.FormatUtils;

/**
 * The table set lists eight columns, ordered by position from 10 to 80 in steps of 10, so a column
 * given position 55 would fall between status and completed-on. The three date columns set
 * timeVisible. In the form set, each combo box names a beanClass, the bean property used as its
 * key, and that key's type. The key type matches the target property's type here: Long for
 * nnlocationId, idType and idStatus, and String for manager and workerCode.
 */
@Entity
@Table(name = "V_MAINTENANCE_TASK")
@TablePropertiesSets(
		tablePropertiesSets= @TablePropertiesSet(
				id = "default",
				tableProperties = { 
						@TableProperties(propertyId = VMaintenanceTask.DATE_FROM, captionKey = "DATE_FROM", position = 10, timeVisible=true),
					    @TableProperties(propertyId = VMaintenanceTask.DATE_TO, captionKey = "DATE_TO", position = 20, timeVisible=true),
				        @TableProperties(propertyId = VMaintenanceTask.ASSET_NAME, captionKey = "ASSET_NS", position = 30),
					    @TableProperties(propertyId = VMaintenanceTask.CHECKLIST_NAME, captionKey = "CHECKLIST_NS", position = 40),
				        @TableProperties(propertyId = VMaintenanceTask.STATUS_DESCRIPTION, captionKey = "STATUS_NS", position = 50),
				        @TableProperties(propertyId = VMaintenanceTask.DATE_COMPLETED, captionKey = "COMPLETED_ON", position = 60, timeVisible=true),
						@TableProperties(propertyId = VMaintenanceTask.USER_COMPLETED, captionKey = "COMPLETED_BY", position = 70),
					    @TableProperties(propertyId = VMaintenanceTask.COMMENT, captionKey = "COMMENT_NS", position = 80)
				}
		)
)
@FormPropertiesSets(
		formPropertiesSets= @FormPropertiesSet(
				id = "default",
				formProperties = { 
						@FormProperties(propertyId = VMaintenanceTask.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass=Nnlocation.class, beanIdClass=Long.class, beanPropertyId="id"),
						@FormProperties(propertyId = VMaintenanceTask.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass=MaintenanceType.class, beanIdClass=Long.class, beanPropertyId="idMaintenanceType"),
				        @FormProperties(propertyId = VMaintenanceTask.ID_STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass=MaintenanceStatus.class, beanIdClass=Long.class, beanPropertyId="idMaintenanceStatus"),
				        @FormProperties(propertyId = VMaintenanceTask.ASSET_NAME, captionKey = "ASSET_NAME_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VMaintenanceTask.CHECKLIST_NAME, captionKey = "CHECKLIST_NAME_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VMaintenanceTask.TIMELINE_DATE_FILTER, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VMaintenanceTask.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VMaintenanceTask.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VMaintenanceTask.MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass=Nuser.class, beanIdClass=String.class, beanPropertyId="nuser"),
						@FormProperties(propertyId = VMaintenanceTask.WORKER_CODE, captionKey = "WORKER_NS", fieldType = FieldType.COMBO_BOX, beanClass=Nndelavc.class, beanIdClass=String.class, beanPropertyId="sifra"),
				}
		)
)
public class VMaintenanceTask implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant the annotations use equals the JavaBeans property name derived from a getter;
	// for example, getAssetName gives "assetName". Renaming a getter therefore also means changing
	// its constant.
	public static final String ID_MAINTENANCE_TASK = "idMaintenanceTask";
	public static final String ACTIVE = "active";
	public static final String ASSET_NAME = "assetName";
	public static final String ASSET_MANAGER = "assetManager";
	public static final String ASSET_LIFT_CODE = "assetLiftCode";
	public static final String ASSET_LIFT_DESCRIPTION = "assetLiftDescription";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_ASSET = "idAsset";
	public static final String ID_DN = "idDn";
	public static final String ID_STATUS = "idStatus";
	public static final String ID_TYPE = "idType";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String STATUS_COLOR = "statusColor";
	public static final String STATUS_DESCRIPTION = "statusDescription";
	public static final String STATUS_TEXT_COLOR = "statusTextColor";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String MAIN_TYPE_CODE = "mainTypeCode";
	public static final String ID_CHECKLIST = "idChecklist";
	public static final String ID_QUESTION_ANSWER_CHECKLIST = "idQuestionAnswerChecklist";
	public static final String CHECKLIST_NAME = "checklistName";
	public static final String CHECKLIST_MANAGER = "checklistManager";
	public static final String DATE_COMPLETED = "dateCompleted";
	public static final String USER_COMPLETED = "userCompleted";
	
	// These five IDs name transient filter properties, and they appear only in the form set, never
	// in the table set.
	public static final String TIMELINE_DATE_FILTER = "timelineDateFilter";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String MANAGER = "manager";
	public static final String WORKER_CODE = "workerCode";

	// JPA reads and writes these fields through the getters, because @Id is placed on a getter
	// (property access), so mapping annotations placed on the fields themselves would not be used.
	private Long idMaintenanceTask;
	private String assetName;
	private String assetManager;
	private String assetLiftCode;
	private String assetLiftDescription;
	private String comment;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private Long idAsset;
	private Long idDn;
	private Long idStatus;
	private Long idType;
	// idStoritve is mapped to ID_STORITVE but has no property-ID constant, so the annotation sets
	// above do not refer to it.
	private Long idStoritve;
	private Long nnlocationId;
	private String statusColor;
	private String statusDescription;
	private String statusTextColor;
	private String typeDescription;
	private String mainTypeCode;
	private Long idChecklist;
	private Long idQuestionAnswerChecklist;
	private String checklistName;
	private String checklistManager;
	private LocalDateTime dateCompleted;
	private String userCompleted;

	// The fields from here down back @Transient getters, so they are neither loaded from the table
	// nor written to it. On a loaded row they stay null until code or a form binding sets them.
	private String timelineMode;
	private LocalDate timelineDateFilter;
	private LocalDateTime dateFromFilter;
	private LocalDateTime dateToFilter;
	private String manager;
	private String workerCode;
	private BigDecimal workerHoursSum;
	private Boolean assetLiftCodePresent;
	private Boolean activeStatus;
	private List<Long> idStatusExcludeList;
	
	// Primary key; with updatable=false an update statement never changes it.
	@Id
	@Column(name = "ID_MAINTENANCE_TASK", updatable = false)
	public Long getIdMaintenanceTask() {
		return idMaintenanceTask;
	}
	public void setIdMaintenanceTask(Long idMaintenanceTask) {
		this.idMaintenanceTask = idMaintenanceTask;
	}
	@Column(name = "ASSET_NAME", updatable = false)
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	@Column(name = "ASSET_MANAGER", updatable = false)
	public String getAssetManager() {
		return assetManager;
	}
	public void setAssetManager(String assetManager) {
		this.assetManager = assetManager;
	}
	@Column(name = "ASSET_LIFT_CODE", updatable = false)
	public String getAssetLiftCode() {
		return assetLiftCode;
	}
	public void setAssetLiftCode(String assetLiftCode) {
		this.assetLiftCode = assetLiftCode;
	}
	@Column(name = "ASSET_LIFT_DESCRIPTION", updatable = false)
	public String getAssetLiftDescription() {
		return assetLiftDescription;
	}
	public void setAssetLiftDescription(String assetLiftDescription) {
		this.assetLiftDescription = assetLiftDescription;
	}
	// The column name is wrapped in double quotes so the database reads COMMENT as a quoted
	// identifier rather than as a keyword; the quotes are part of the string given to the
	// provider.
	@Column(name = "\"COMMENT\"", updatable = false)
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	// dateFrom and dateTo hold both date and time, which matches the timeVisible flag on their
	// table columns.
	@Column(name = "DATE_FROM", updatable = false)
	public LocalDateTime getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}
	@Column(name = "DATE_TO", updatable = false)
	public LocalDateTime getDateTo() {
		return dateTo;
	}
	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}
	@Column(name = "ID_ASSET", updatable = false)
	public Long getIdAsset() {
		return idAsset;
	}
	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}
	@Column(name = "ID_DN", updatable = false)
	public Long getIdDn() {
		return idDn;
	}
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	// idStatus also feeds getMaintenanceStatus, which passes it to Status.fromCode.
	@Column(name = "ID_STATUS", updatable = false)
	public Long getIdStatus() {
		return idStatus;
	}
	public void setIdStatus(Long idStatus) {
		this.idStatus = idStatus;
	}	
	@Column(name = "ID_TYPE", updatable = false)
	public Long getIdType() {
		return idType;
	}
	public void setIdType(Long idType) {
		this.idType = idType;
	}	
	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	@Column(name = "STATUS_COLOR", updatable = false)
	public String getStatusColor() {
		return statusColor;
	}
	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}
	@Column(name = "STATUS_DESCRIPTION", updatable = false)
	public String getStatusDescription() {
		return statusDescription;
	}
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	@Column(name = "STATUS_TEXT_COLOR", updatable = false)
	public String getStatusTextColor() {
		return statusTextColor;
	}
	public void setStatusTextColor(String statusTextColor) {
		this.statusTextColor = statusTextColor;
	}
	@Column(name = "TYPE_DESCRIPTION", updatable = false)
	public String getTypeDescription() {
		return typeDescription;
	}
	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}	
	// mainTypeCode is the input that getMainType converts into the MainType enum.
	@Column(name = "MAIN_TYPE_CODE", updatable = false)
	public String getMainTypeCode() {
		return mainTypeCode;
	}
	public void setMainTypeCode(String mainTypeCode) {
		this.mainTypeCode = mainTypeCode;
	}
	@Column(name = "ID_CHECKLIST", updatable = false)
	public Long getIdChecklist() {
		return idChecklist;
	}
	public void setIdChecklist(Long idChecklist) {
		this.idChecklist = idChecklist;
	}
	@Column(name = "ID_QUESTION_ANSWER_CHECKLIST", updatable = false)
	public Long getIdQuestionAnswerChecklist() {
		return idQuestionAnswerChecklist;
	}
	public void setIdQuestionAnswerChecklist(Long idQuestionAnswerChecklist) {
		this.idQuestionAnswerChecklist = idQuestionAnswerChecklist;
	}
	@Column(name = "CHECKLIST_NAME", updatable = false)
	public String getChecklistName() {
		return checklistName;
	}
	public void setChecklistName(String checklistName) {
		this.checklistName = checklistName;
	}
	@Column(name = "CHECKLIST_MANAGER", updatable = false)
	public String getChecklistManager() {
		return checklistManager;
	}
	public void setChecklistManager(String checklistManager) {
		this.checklistManager = checklistManager;
	}
	@Column(name = "DATE_COMPLETED", updatable = false)
	public LocalDateTime getDateCompleted() {
		return dateCompleted;
	}
	public void setDateCompleted(LocalDateTime dateCompleted) {
		this.dateCompleted = dateCompleted;
	}
	@Column(name = "USER_COMPLETED", updatable = false)
	public String getUserCompleted() {
		return userCompleted;
	}
	public void setUserCompleted(String userCompleted) {
		this.userCompleted = userCompleted;
	}

	// timelineMode has no property-ID constant and appears in neither annotation set.
	@Transient
	public String getTimelineMode() {
		return timelineMode;
	}
	public void setTimelineMode(String timelineMode) {
		this.timelineMode = timelineMode;
	}
	// Unlike the LocalDateTime range filters below it, this filter is a LocalDate, so its
	// DATE_FIELD holds a day with no time.
	@Transient
	public LocalDate getTimelineDateFilter() {
		return timelineDateFilter;
	}
	public void setTimelineDateFilter(LocalDate timelineDateFilter) {
		this.timelineDateFilter = timelineDateFilter;
	}
	@Transient
	public LocalDateTime getDateFromFilter() {
		return dateFromFilter;
	}
	public void setDateFromFilter(LocalDateTime dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}
	@Transient
	public LocalDateTime getDateToFilter() {
		return dateToFilter;
	}
	public void setDateToFilter(LocalDateTime dateToFilter) {
		this.dateToFilter = dateToFilter;
	}
	// manager is a String because the combo box for it keys Nuser by the String property "nuser".
	@Transient
	public String getManager() {
		return manager;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	// workerCode is likewise a String, because its combo box keys Nndelavc by the String property
	// "sifra".
	@Transient
	public String getWorkerCode() {
		return workerCode;
	}
	public void setWorkerCode(String workerCode) {
		this.workerCode = workerCode;
	}
	// No method in this class computes workerHoursSum; it stays null until a caller sets it.
	@Transient
	public BigDecimal getWorkerHoursSum() {
		return workerHoursSum;
	}
	public void setWorkerHoursSum(BigDecimal workerHoursSum) {
		this.workerHoursSum = workerHoursSum;
	}
	@Transient
	public Boolean getAssetLiftCodePresent() {
		return assetLiftCodePresent;
	}
	public void setAssetLiftCodePresent(Boolean assetLiftCodePresent) {
		this.assetLiftCodePresent = assetLiftCodePresent;
	}
	@Transient
	public Boolean getActiveStatus() {
		return activeStatus;
	}
	public void setActiveStatus(Boolean activeStatus) {
		this.activeStatus = activeStatus;
	}
	// Holds status ids only in memory; the list is null until set and is kept as passed in.
	@Transient
	public List<Long> getIdStatusExcludeList() {
		return idStatusExcludeList;
	}
	public void setIdStatusExcludeList(List<Long> idStatusExcludeList) {
		this.idStatusExcludeList = idStatusExcludeList;
	}
	
	// Because it takes a Locale argument, this is not a JavaBeans property, and @Transient keeps
	// JPA from treating it as mapped. The formatting itself is delegated to FormatUtils using a
	// short style for the given locale.
	@Transient
	public String getDateFromFormatted(Locale locale) {
		return FormatUtils.formatLocalDateTimeWithShortStyleByLocale(dateFrom, locale);
	}
	
	// Same as getDateFromFormatted, but applied to dateTo.
	@Transient
	public String getDateToFormatted(Locale locale) {
		return FormatUtils.formatLocalDateTimeWithShortStyleByLocale(dateTo, locale);
	}
	
	// Converts mainTypeCode into the enum on every call and caches nothing, so after
	// setMainTypeCode the next call reflects the new code.
	@Transient
	public MaintenanceType.MainType getMainType() {
		return MaintenanceType.MainType.fromCode(mainTypeCode);
	}
	
	// Derives the enum from idStatus on every call, passing the Long id itself as the lookup code.
	@Transient
	public MaintenanceStatus.Status getMaintenanceStatus() {
		return MaintenanceStatus.Status.fromCode(idStatus);
	}
}
