/*
 * Holds one worker time entry from the V_DELAVCI view alongside the search criteria that the entry
 * form fills in, so one bean type serves both the result table and the filter form. The provider
 * loads mapped columns through the annotated getters and their setters, while the generic table
 * and form code reach properties only by the string constants named in the class annotations.
 * Cost, planned cost, sales value and the actual end hour are not loaded. Their getters recompute
 * them on every read from the price, hour and end-time columns. The copy constructor passes every
 * value through the getters into the full constructor and then four setters, so the field list,
 * the constructor parameters and the copy call must change together.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;

/**
 * Read-only view entity for worker time entries. Every mapped column is declared non-updatable.
 * The same class also carries transient filter and form state for the search form. The propertyId
 * values in the table and form sets are the string constants below. They must match the bean
 * property names of the getters, or the column or field cannot be bound.
 */
@Entity
@Table(name = "V_DELAVCI")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default",
				tableProperties = {
						@TableProperties(propertyId = VDelavci.DATUM, captionKey = "DATE_NS", position = 10),
						@TableProperties(propertyId = VDelavci.SIFRA, captionKey = "WORKER_ID", position = 20),
						@TableProperties(propertyId = VDelavci.NNDELAVC_OPIS, captionKey = "WORKER_NS", position = 30),
						@TableProperties(propertyId = VDelavci.M_DE_NA_STEVILKA, captionKey = "WORK_ORDER_NUMBER", position = 40),
						@TableProperties(propertyId = VDelavci.NNSTOMAR_OPIS, captionKey = "SERVICE_NS", position = 50),
						@TableProperties(propertyId = VDelavci.HOUR_FROM_PLANNED, captionKey = "WORK_TIME_FROM", position = 60),
						@TableProperties(propertyId = VDelavci.HOUR_TO_ACTUAL, captionKey = "WORK_TIME_TO_ACTUAL", position = 70),
						@TableProperties(propertyId = VDelavci.TIPSERVIS_OPIS, captionKey = "WORK_TYPE_NS", position = 80),
						@TableProperties(propertyId = VDelavci.HOURS_PLANNED, captionKey = "PLANNED_HOUR_NP", position = 90),
						@TableProperties(propertyId = VDelavci.WORKER_COST_PLANNED, captionKey = "PLANNED_COST_NP", position = 100),
						@TableProperties(propertyId = VDelavci.USER_APPROVED_PLAN, captionKey = "PLANNED_APPROVED_BY", position = 110),
						@TableProperties(propertyId = VDelavci.DATE_APPROVED_PLAN, captionKey = "PLANNED_APPROVED_ON", position = 120),
						@TableProperties(propertyId = VDelavci.STEVILO_UR, captionKey = "ACTUAL_HOUR_NP", position = 130),
						@TableProperties(propertyId = VDelavci.WORKER_COST, captionKey = "ACTUAL_COST_NP", position = 140),
						@TableProperties(propertyId = VDelavci.WORKER_SALES_PRICE, captionKey = "SALES_PRICE", position = 150),
						@TableProperties(propertyId = VDelavci.USER_APPROVED_ACTUAL, captionKey = "ACTUAL_APPROVED_BY", position = 160),
						@TableProperties(propertyId = VDelavci.DATE_APPROVED_ACTUAL, captionKey = "ACTUAL_APPROVED_ON", position = 170),
						@TableProperties(propertyId = VDelavci.SERVICE_USER_COMMENT, captionKey = "USER_COMMENT", position = 180),
						@TableProperties(propertyId = VDelavci.KOMENTAR, captionKey = "COMMENT_NS", position = 190)
					})
	})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default",
				formProperties = {
						@FormProperties(propertyId = VDelavci.NNDELAVC_NNLOCATION_ID, captionKey = "MARINA_LOCATION",
								fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = VDelavci.SIFRA, captionKey = "WORKER_NS",
								fieldType = FieldType.COMBO_BOX, beanClass = Nndelavc.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VDelavci.ID_TIPSERVIS, captionKey = "WORK_TYPE_NS",
								fieldType = FieldType.COMBO_BOX, beanClass = Tipservis.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VDelavci.NNDELAVC_MANAGER, captionKey = "MANAGER_NS",
								fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
						@FormProperties(propertyId = VDelavci.NNDELAVC_TYPE, captionKey = "TYPE_NS",
								fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = VDelavci.ID_STORITVE, captionKey = "SERVICE_NS",
								fieldType = FieldType.COMBO_BOX, beanClass = VStoritve.class, beanIdClass = Long.class, beanPropertyId = "idStoritve"),
						@FormProperties(propertyId = VDelavci.TIMELINE_DATE_FILTER, captionKey = "DATE_NS",
								fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VDelavci.DATE_FROM_FILTER, captionKey = "DATE_NS",
								fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VDelavci.DATE_TO_FILTER, captionKey = "DATE_TO",
								fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VDelavci.NUMBER_OF_DAYS, captionKey = "NUMBER_OF_DAYS",
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VDelavci.TIME_UNIT, captionKey = "TIME_UNIT",
								fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = VDelavci.SOURCE_TYPE_CODE, captionKey = "SOURCE_NS",
								fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = VDelavci.WORK_ORDER_NUMBER, captionKey = "WORK_ORDER",
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VDelavci.MAINTENANCE_TASK_NAME, captionKey = "MAINTENANCE_NS",
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VDelavci.SHOW_PLANNED_TASKS, captionKey = "PLANNED_HOUR_NP",
								fieldType = FieldType.CHECK_BOX),
						@FormProperties(propertyId = VDelavci.SHOW_ACTUAL_TASKS, captionKey = "ACTUAL_HOUR_NP",
								fieldType = FieldType.CHECK_BOX),
						@FormProperties(propertyId = VDelavci.FILTER_TASKS_BY_SOURCE, captionKey = "FILTER_BY_SOURCE",
								fieldType = FieldType.CHECK_BOX),
						@FormProperties(propertyId = VDelavci.UNAPPROVED_PLANNED_TASKS, captionKey = "UNAPPROVED_PLANNED_HOURS",
								fieldType = FieldType.CHECK_BOX),
						@FormProperties(propertyId = VDelavci.UNAPPROVED_ACTUAL_TASKS, captionKey = "UNAPPROVED_ACTUAL_HOURS",
								fieldType = FieldType.CHECK_BOX),
					})
	})
public class VDelavci implements Serializable, ValueNameRetrievable {

	// Changing this value makes previously serialized instances fail to deserialize.
	private static final long serialVersionUID = 1L;

	// These constants are bean property names, used as propertyId in the table and form
	// annotations. The casing must follow the getter. For example, getmDeNaStevilka gives the
	// property mDeNaStevilka.
	public static final String ID_DELAVCI = "idDelavci";
	// Bound to the first table column, position 10, captioned DATE_NS. The form does not bind this
	// property, and filters dates through the separate transient filter fields instead.
	public static final String DATUM = "datum";
	// Used as the form's service combo box, whose bean id type is Long to match the Long
	// idStoritve field, and as the idStoritve column.
	public static final String ID_STORITVE = "idStoritve";
	// Shown in the last table column, position 190, right after the user comment column at 180.
	public static final String KOMENTAR = "komentar";
	// Bound twice: as the table column captioned WORKER_ID, and as the form's worker combo box,
	// which selects an Nndelavc by its sifra property, a String like this field.
	public static final String SIFRA = "sifra";
	// Table column captioned ACTUAL_HOUR_NP. The same property is the hours operand of both
	// getWorkerCost and getWorkerSalesPrice.
	public static final String STEVILO_UR = "steviloUr";
	// Table column captioned PLANNED_HOUR_NP. The form reuses that caption key for the
	// SHOW_PLANNED_TASKS checkbox, so the two labels change together.
	public static final String HOURS_PLANNED = "hoursPlanned";
	// The table shows this at position 60 and HOUR_TO_ACTUAL at 70. The adjacent from and to
	// columns therefore come from the planned start text and the actual end time.
	public static final String HOUR_FROM_PLANNED = "hourFromPlanned";
	// These four timestamps are mapped columns, but none appears in a table or form set. Of them,
	// only dateToActual feeds a derived value, through getHourToActual.
	public static final String DATE_FROM_PLANNED = "dateFromPlanned";
	public static final String DATE_TO_PLANNED = "dateToPlanned";
	public static final String DATE_FROM_ACTUAL = "dateFromActual";
	public static final String DATE_TO_ACTUAL = "dateToActual";
	public static final String NNDELAVC_ID = "nndelavcId";
	public static final String NNDELAVC_INTERNI_OPIS = "nndelavcInterniOpis";
	// Worker description column at position 30, captioned WORKER_NS. The form also uses WORKER_NS,
	// but for the SIFRA combo box rather than this property.
	public static final String NNDELAVC_OPIS = "nndelavcOpis";
	public static final String NNDELAVC_PRICE = "nndelavcPrice";
	public static final String NNDELAVC_SELL_PRICE = "nndelavcSellPrice";
	// Form combo box whose options are NameValueData items matched on their value property, with
	// bean id type Object. The bound field itself is a Long.
	public static final String NNDELAVC_TYPE = "nndelavcType";
	// Location combo box, the first entry in the form set. It selects an Nnlocation by id, a Long
	// like the bound field.
	public static final String NNDELAVC_NNLOCATION_ID = "nndelavcNnlocationId";
	public static final String NNDELAVC_NUSER = "nndelavcNuser";
	// Manager combo box. It selects an Nuser by its nuser property, a String like nndelavcManager.
	public static final String NNDELAVC_MANAGER = "nndelavcManager";
	public static final String NNDELAVC_KUPCI_ID = "nndelavcKupciId";
	public static final String NNDELAVC_KUPCI_IME = "nndelavcKupciIme";
	public static final String NNDELAVC_KUPCI_PRIIMEK = "nndelavcKupciPriimek";
	public static final String NNDELAVC_KUPCI_MANAGER = "nndelavcKupciManager";
	// Work type combo box that selects a Tipservis by sifra. The table instead shows the
	// description, TIPSERVIS_OPIS, under the same caption key WORK_TYPE_NS.
	public static final String ID_TIPSERVIS = "idTipservis";
	public static final String TIPSERVIS_OPIS = "tipservisOpis";
	public static final String TIPSERVIS_INTERNAL = "tipservisInternal";
	// Table column at position 50, captioned SERVICE_NS. The form uses that caption for the
	// ID_STORITVE combo box instead.
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String SERVICE_USER_COMMENT = "serviceUserComment";
	// Row column shown under the caption WORK_ORDER_NUMBER. Keep it apart from the constant
	// WORK_ORDER_NUMBER below, which names the transient text filter workOrderNumber, a different
	// property.
	public static final String M_DE_NA_STEVILKA = "mDeNaStevilka";
	public static final String ID_DN = "idDn";
	public static final String STATUS_PLAN_DESCRIPTION = "statusPlanDescription";
	public static final String STATUS_PLAN_COLOR = "statusPlanColor";
	public static final String STATUS_PLAN_TEXT_COLOR = "statusPlanTextColor";
	public static final String STATUS_ACTUAL_DESCRIPTION = "statusActualDescription";
	public static final String STATUS_ACTUAL_COLOR = "statusActualColor";
	public static final String STATUS_ACTUAL_TEXT_COLOR = "statusActualTextColor";
	// These numeric status codes are what isApprovedPlan and isApprovedActual pass to
	// WorkerTaskStatus.Status.fromCode.
	public static final String STATUS_PLAN = "statusPlan";
	public static final String STATUS_ACTUAL = "statusActual";
	// The approval user and date pairs fill table positions 110, 120, 160 and 170. The approval
	// flags computed near the end of the class do not read them.
	public static final String DATE_APPROVED_PLAN = "dateApprovedPlan";
	public static final String USER_APPROVED_PLAN = "userApprovedPlan";
	public static final String DATE_APPROVED_ACTUAL = "dateApprovedActual";
	public static final String USER_APPROVED_ACTUAL = "userApprovedActual";
	// These three names are mapped columns but are not parameters of the full constructor. The
	// copy constructor therefore copies them with setters.
	public static final String MAIN_TASK_CHECKLIST_NAME = "mainTaskChecklistName";
	public static final String WORK_ORDER_ASSET_NAME = "workOrderAssetName";
	public static final String WORK_ORDER_BOAT_NAME = "workOrderBoatName";

	// These three constants name getter-computed values shown at table positions 140, 100 and 150.
	// Anything that reads these properties gets products freshly computed from price and hours,
	// not stored numbers.
	public static final String WORKER_COST = "workerCost";
	public static final String WORKER_COST_PLANNED = "workerCostPlanned";
	public static final String WORKER_SALES_PRICE = "workerSalesPrice";
	public static final String TIMELINE_TYPE_CODE = "timelineTypeCode";
	// Three date filters with DATE_FIELD editors. The timeline and from filters share the caption
	// DATE_NS, and the from and to pair bounds getNumberOfDaysBetweenDateFilters.
	public static final String TIMELINE_DATE_FILTER = "timelineDateFilter";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	// The hour filters have constants but no entry in the default form set, so the form does not
	// show them.
	public static final String HOUR_FROM_FILTER = "hourFromFilter";
	public static final String HOUR_TO_FILTER = "hourToFilter";
	// Text field bound to an Integer property. It is independent of the day count derived from the
	// two date filters.
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	// TIME_UNIT and SOURCE_TYPE_CODE are NameValueData combo boxes bound to String properties.
	// sourceTypeCode also drives getSourceType.
	public static final String TIME_UNIT = "timeUnit";
	public static final String SOURCE_TYPE_CODE = "sourceTypeCode";
	// Text filter for a work order number, separate from the mapped mDeNaStevilka column.
	public static final String WORK_ORDER_NUMBER = "workOrderNumber";
	public static final String MAINTENANCE_TASK_NAME = "maintenanceTaskName";
	// Five checkbox filters bound to Boolean properties. SHOW_PLANNED_TASKS and SHOW_ACTUAL_TASKS
	// reuse the hour column captions PLANNED_HOUR_NP and ACTUAL_HOUR_NP.
	public static final String SHOW_PLANNED_TASKS = "showPlannedTasks";
	public static final String SHOW_ACTUAL_TASKS = "showActualTasks";
	public static final String FILTER_TASKS_BY_SOURCE = "filterTasksBySource";
	public static final String UNAPPROVED_PLANNED_TASKS = "unapprovedPlannedTasks";
	public static final String UNAPPROVED_ACTUAL_TASKS = "unapprovedActualTasks";
	// Table column at position 70. Its getter formats dateToActual, so the column holds null
	// whenever that timestamp is null.
	public static final String HOUR_TO_ACTUAL = "hourToActual";

	// The key as far as JPA is concerned, through @Id on its getter. getValue also returns it.
	private Long idDelavci;
	private LocalDate datum;
	private Long idStoritve;
	private String komentar;
	// Worker code. Both getName and getInternalDesc return it.
	private String sifra;
	private BigDecimal steviloUr;
	private BigDecimal hoursPlanned;
	// Kept as text, not as a time type, so the planned start appears in whatever form the view
	// column supplies.
	private String hourFromPlanned;
	private LocalDateTime dateFromPlanned;
	private LocalDateTime dateToPlanned;
	private LocalDateTime dateFromActual;
	private LocalDateTime dateToActual;
	private Long nndelavcId;
	private String nndelavcInterniOpis;
	private String nndelavcOpis;
	// nndelavcPrice multiplies both hour fields, while nndelavcSellPrice multiplies only the
	// actual hours.
	private BigDecimal nndelavcPrice;
	private BigDecimal nndelavcSellPrice;
	private Long nndelavcType;
	private Long nndelavcNnlocationId;
	private String nndelavcNuser;
	private String nndelavcManager;
	private Long nndelavcKupciId;
	private String nndelavcKupciIme;
	private String nndelavcKupciPriimek;
	private String nndelavcKupciManager;
	private String idTipservis;
	private String tipservisOpis;
	private String tipservisInternal;
	private String nnstomarOpis;
	private String serviceUserComment;
	private String mDeNaStevilka;
	// idDn and maintenanceTaskId are the two links tested by the known checks near the end of the
	// class.
	private Long idDn;
	private Long maintenanceTaskId;
	private Long maintenanceTaskIdChecklist;
	private String statusPlanDescription;
	private String statusPlanColor;
	private String statusPlanTextColor;
	private String statusActualDescription;
	private String statusActualColor;
	private String statusActualTextColor;
	// Raw plan and actual status codes. The description and color strings above are separate
	// columns and are not derived from these.
	private Long statusPlan;
	private Long statusActual;
	private LocalDateTime dateApprovedPlan;
	private String userApprovedPlan;
	private LocalDateTime dateApprovedActual;
	private String userApprovedActual;
	private String mainTaskChecklistName;
	private String workOrderAssetName;
	private String workOrderBoatName;
	// Row id used only as filter state. It is neither mapped nor listed in either annotation set.
	private Long idDelavciExclude;
	// Filter-only list of work order ids. It is shared by reference with any copy made through the
	// copy constructor.
	private List<Long> idDnList;
	// Cache fields for the derived getters. Each getter overwrites its field before returning it.
	private BigDecimal workerCost;
	private BigDecimal workerCostPlanned;
	private BigDecimal workerSalesPrice;
	// These two flags are primitives, so they default to false and can never be null. This is
	// unlike the Boolean filter flags below.
	private boolean workerLocationCanBeEmpty;
	private boolean workerServiceAutoInsert;
	// timelineType and timelineMode are transient and appear in neither annotation set. They
	// travel only through the constructors and their accessors.
	private Delavci.TimelineType timelineType;
	private String timelineMode;

	// Filter values entered in the search form. All start as null, so a fresh bean carries no date
	// or hour bounds.
	private LocalDate timelineDateFilter;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private Integer hourFromFilter;
	private Integer hourToFilter;
	private Integer numberOfDays;
	// Plain String codes chosen from NameValueData combo boxes.
	private String timeUnit;
	private String sourceTypeCode;
	private String workOrderNumber;
	private String maintenanceTaskName;
	private Boolean showPlannedTasks;
	private Boolean showActualTasks;
	// Only this filter flag starts as true. The other Boolean filter fields start as null, not
	// false, so code reading them must handle null.
	private Boolean filterTasksBySource = true;
	private Boolean unapprovedPlannedTasks;
	private Boolean unapprovedActualTasks;
	// Backing field for getHourToActual, which overwrites it on every read.
	private String hourToActual;

	// JPA needs a no-argument constructor to create entities when it loads rows. Objects made here
	// get filterTasksBySource set to true and every other reference field set to null.
	public VDelavci() {
		
	}

	// Copy constructor. It reads through the getters, so the derived values (worker cost, planned
	// cost, sales price, hourToActual) are recomputed from the source rather than copied as
	// stored. Object fields are copied by reference, so the copy and the original share the same
	// idDnList instance.
	public VDelavci(VDelavci d) {
		// Arguments are matched by position only. Many neighbours have the same type, such as the
		// runs of String and Long parameters, so a swapped pair still compiles. Any change here
		// must follow the parameter order of the full constructor exactly.
		this(d.getIdDelavci(), d.getDatum(), d.getIdStoritve(), d.getKomentar(), d.getSifra(),
				d.getSteviloUr(), d.getHoursPlanned(), d.getHourFromPlanned(), d.getDateFromPlanned(), d.getDateToPlanned(),
				d.getDateFromActual(), d.getDateToActual(),
				d.getNndelavcId(), d.getNndelavcInterniOpis(), d.getNndelavcOpis(), d.getNndelavcPrice(),
				d.getNndelavcSellPrice(), d.getNndelavcType(), d.getNndelavcNnlocationId(), d.getNndelavcNuser(),
				d.getNndelavcManager(), d.getNndelavcKupciId(), d.getNndelavcKupciIme(), d.getNndelavcKupciPriimek(),
				d.getNndelavcKupciManager(), d.getIdTipservis(), d.getTipservisOpis(), d.getTipservisInternal(),
				d.getNnstomarOpis(), d.getServiceUserComment(), d.getmDeNaStevilka(), d.getIdDn(), d.getMaintenanceTaskId(), d.getMaintenanceTaskIdChecklist(),
				d.getStatusPlanDescription(), d.getStatusPlanColor(), d.getStatusPlanTextColor(),
				d.getStatusActualDescription(), d.getStatusActualColor(), d.getStatusActualTextColor(),
				d.getStatusPlan(), d.getStatusActual(), d.getDateApprovedPlan(), d.getUserApprovedPlan(),
				d.getDateApprovedActual(), d.getUserApprovedActual(),
				d.getIdDelavciExclude(), d.getIdDnList(), d.getWorkerCost(), d.getWorkerCostPlanned(),
				d.getWorkerSalesPrice(), d.isWorkerLocationCanBeEmpty(), d.isWorkerServiceAutoInsert(),
				d.getTimelineType(), d.getTimelineMode(), d.getTimelineDateFilter(), d.getDateFromFilter(), d.getDateToFilter(),
				d.getHourFromFilter(), d.getHourToFilter(), d.getTimeUnit(), d.getSourceTypeCode(), d.getWorkOrderNumber(),
				d.getMaintenanceTaskName(), d.getShowPlannedTasks(), d.getShowActualTasks(), d.getFilterTasksBySource(),
				d.getUnapprovedPlannedTasks(), d.getUnapprovedActualTasks(), d.getHourToActual());
		// mainTaskChecklistName, workOrderAssetName, workOrderBoatName and numberOfDays are not
		// parameters of the full constructor. Without these four setters, a copy would leave them
		// null.
		setMainTaskChecklistName(d.getMainTaskChecklistName());
		setWorkOrderAssetName(d.getWorkOrderAssetName());
		setWorkOrderBoatName(d.getWorkOrderBoatName());
		setNumberOfDays(d.getNumberOfDays());
	}

	// Full constructor. It takes every field, including the transient filter fields and the
	// derived cost fields. The derived cost values passed in are replaced as soon as their getters
	// are called.
	public VDelavci(Long idDelavci, LocalDate datum, Long idStoritve, String komentar, String sifra,
			BigDecimal steviloUr, BigDecimal hoursPlanned, String hourFromPlanned,
			LocalDateTime dateFromPlanned, LocalDateTime dateToPlanned, LocalDateTime dateFromActual, LocalDateTime dateToActual,
			Long nndelavcId, String nndelavcInterniOpis, String nndelavcOpis, BigDecimal nndelavcPrice,
			BigDecimal nndelavcSellPrice, Long nndelavcType, Long nndelavcNnlocationId, String nndelavcNuser,
			String nndelavcManager, Long nndelavcKupciId, String nndelavcKupciIme, String nndelavcKupciPriimek,
			String nndelavcKupciManager, String idTipservis, String tipservisOpis, String tipservisInternal,
			String nnstomarOpis, String serviceUserComment, String mDeNaStevilka, Long idDn, Long maintenanceTaskId, Long maintenanceTaskIdChecklist,
			String statusPlanDescription, String statusPlanColor, String statusPlanTextColor,
			String statusActualDescription, String statusActualColor, String statusActualTextColor,
			Long statusPlan, Long statusActual, LocalDateTime dateApprovedPlan, String userApprovedPlan,
			LocalDateTime dateApprovedActual, String userApprovedActual,
			Long idDelavciExclude, List<Long> idDnList, BigDecimal workerCost, BigDecimal workerCostPlanned,
			BigDecimal workerSalesPrice, boolean workerLocationCanBeEmpty, boolean workerServiceAutoInsert,
			Delavci.TimelineType timelineType, String timelineMode, LocalDate timelineDateFilter, LocalDate dateFromFilter, LocalDate dateToFilter,
			Integer hourFromFilter, Integer hourToFilter, String timeUnit, String sourceTypeCode, String workOrderNumber,
			String maintenanceTaskName, Boolean showPlannedTasks, Boolean showActualTasks, Boolean filterTasksBySource,
			Boolean unapprovedPlannedTasks, Boolean unapprovedActualTasks, String hourToActual) {
		// Plain assignments with no null checks or validation. Nothing here computes a value, so
		// the derived fields hold exactly what was passed until their getters run.
		this.idDelavci = idDelavci;
		this.datum = datum;
		this.idStoritve = idStoritve;
		this.komentar = komentar;
		this.sifra = sifra;
		this.steviloUr = steviloUr;
		this.hoursPlanned = hoursPlanned;
		this.hourFromPlanned = hourFromPlanned;
		this.dateFromPlanned = dateFromPlanned;
		this.dateToPlanned = dateToPlanned;
		this.dateFromActual = dateFromActual;
		this.dateToActual = dateToActual;
		this.nndelavcId = nndelavcId;
		this.nndelavcInterniOpis = nndelavcInterniOpis;
		this.nndelavcOpis = nndelavcOpis;
		this.nndelavcPrice = nndelavcPrice;
		this.nndelavcSellPrice = nndelavcSellPrice;
		this.nndelavcType = nndelavcType;
		this.nndelavcNnlocationId = nndelavcNnlocationId;
		this.nndelavcNuser = nndelavcNuser;
		this.nndelavcManager = nndelavcManager;
		this.nndelavcKupciId = nndelavcKupciId;
		this.nndelavcKupciIme = nndelavcKupciIme;
		this.nndelavcKupciPriimek = nndelavcKupciPriimek;
		this.nndelavcKupciManager = nndelavcKupciManager;
		this.idTipservis = idTipservis;
		this.tipservisOpis = tipservisOpis;
		this.tipservisInternal = tipservisInternal;
		this.nnstomarOpis = nnstomarOpis;
		this.serviceUserComment = serviceUserComment;
		this.mDeNaStevilka = mDeNaStevilka;
		this.idDn = idDn;
		this.maintenanceTaskId = maintenanceTaskId;
		this.maintenanceTaskIdChecklist = maintenanceTaskIdChecklist;
		this.statusPlanDescription = statusPlanDescription;
		this.statusPlanColor = statusPlanColor;
		this.statusPlanTextColor = statusPlanTextColor;
		this.statusActualDescription = statusActualDescription;
		this.statusActualColor = statusActualColor;
		this.statusActualTextColor = statusActualTextColor;
		this.statusPlan = statusPlan;
		this.statusActual = statusActual;
		this.dateApprovedPlan = dateApprovedPlan;
		this.userApprovedPlan = userApprovedPlan;
		this.dateApprovedActual = dateApprovedActual;
		this.userApprovedActual = userApprovedActual;
		this.idDelavciExclude = idDelavciExclude;
		// The caller's list is stored, not copied, so later changes to that list show through this
		// bean.
		this.idDnList = idDnList;
		this.workerCost = workerCost;
		this.workerCostPlanned = workerCostPlanned;
		this.workerSalesPrice = workerSalesPrice;
		// Primitive parameters, so these two can never arrive as null, unlike the Boolean filter
		// flags further down.
		this.workerLocationCanBeEmpty = workerLocationCanBeEmpty;
		this.workerServiceAutoInsert = workerServiceAutoInsert;
		this.timelineType = timelineType;
		this.timelineMode = timelineMode;
		this.timelineDateFilter = timelineDateFilter;
		this.dateFromFilter = dateFromFilter;
		this.dateToFilter = dateToFilter;
		this.hourFromFilter = hourFromFilter;
		this.hourToFilter = hourToFilter;
		this.timeUnit = timeUnit;
		this.sourceTypeCode = sourceTypeCode;
		this.workOrderNumber = workOrderNumber;
		this.maintenanceTaskName = maintenanceTaskName;
		this.showPlannedTasks = showPlannedTasks;
		this.showActualTasks = showActualTasks;
		// This overwrites the field initializer, so a null argument leaves the flag null rather
		// than true. The default of true applies only to objects built with the no-argument
		// constructor.
		this.filterTasksBySource = filterTasksBySource;
		this.unapprovedPlannedTasks = unapprovedPlannedTasks;
		this.unapprovedActualTasks = unapprovedActualTasks;
		this.hourToActual = hourToActual;
	}

	// Mapping annotations sit on the getters, so JPA uses property access for this entity. Under
	// property access every getter and setter pair counts as persistent unless it is marked
	// @Transient.
	@Id
	@Column(name = "ID_DELAVCI", updatable = false)
	public Long getIdDelavci() {
		return idDelavci;
	}

	// Under property access the provider loads each column through its setter. Setters must
	// therefore stay plain assignments with no side effects on other fields.
	public void setIdDelavci(Long idDelavci) {
		this.idDelavci = idDelavci;
	}

	// updatable = false removes the column from the SQL UPDATE statements the provider generates.
	// insertable is left at its default.
	@Column(name = "DATUM", updatable = false)
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	// Worker code column. The form's worker combo box writes an Nndelavc sifra into it.
	@Column(name = "SIFRA", updatable = false)
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	// Actual hours, read by getWorkerCost and getWorkerSalesPrice as the second multiplicand.
	@Column(name = "STEVILO_UR", updatable = false)
	public BigDecimal getSteviloUr() {
		return steviloUr;
	}

	public void setSteviloUr(BigDecimal steviloUr) {
		this.steviloUr = steviloUr;
	}

	// Planned hours, the only hours value that getWorkerCostPlanned uses.
	@Column(name = "HOURS_PLANNED", updatable = false)
	public BigDecimal getHoursPlanned() {
		return hoursPlanned;
	}

	public void setHoursPlanned(BigDecimal hoursPlanned) {
		this.hoursPlanned = hoursPlanned;
	}

	@Column(name = "HOUR_FROM_PLANNED", updatable = false)
	public String getHourFromPlanned() {
		return hourFromPlanned;
	}

	public void setHourFromPlanned(String hourFromPlanned) {
		this.hourFromPlanned = hourFromPlanned;
	}

	@Column(name = "DATE_FROM_PLANNED", updatable = false)
	public LocalDateTime getDateFromPlanned() {
		return dateFromPlanned;
	}

	public void setDateFromPlanned(LocalDateTime dateFromPlanned) {
		this.dateFromPlanned = dateFromPlanned;
	}

	@Column(name = "DATE_TO_PLANNED", updatable = false)
	public LocalDateTime getDateToPlanned() {
		return dateToPlanned;
	}

	public void setDateToPlanned(LocalDateTime dateToPlanned) {
		this.dateToPlanned = dateToPlanned;
	}

	@Column(name = "DATE_FROM_ACTUAL", updatable = false)
	public LocalDateTime getDateFromActual() {
		return dateFromActual;
	}

	public void setDateFromActual(LocalDateTime dateFromActual) {
		this.dateFromActual = dateFromActual;
	}

	// Source of getHourToActual. Setting this changes the actual end hour reported on the next
	// read of that getter.
	@Column(name = "DATE_TO_ACTUAL", updatable = false)
	public LocalDateTime getDateToActual() {
		return dateToActual;
	}

	public void setDateToActual(LocalDateTime dateToActual) {
		this.dateToActual = dateToActual;
	}

	@Column(name = "NNDELAVC_ID", updatable = false)
	public Long getNndelavcId() {
		return nndelavcId;
	}

	public void setNndelavcId(Long nndelavcId) {
		this.nndelavcId = nndelavcId;
	}

	@Column(name = "NNDELAVC_INTERNI_OPIS", updatable = false)
	public String getNndelavcInterniOpis() {
		return nndelavcInterniOpis;
	}

	public void setNndelavcInterniOpis(String nndelavcInterniOpis) {
		this.nndelavcInterniOpis = nndelavcInterniOpis;
	}

	@Column(name = "NNDELAVC_OPIS", updatable = false)
	public String getNndelavcOpis() {
		return nndelavcOpis;
	}

	public void setNndelavcOpis(String nndelavcOpis) {
		this.nndelavcOpis = nndelavcOpis;
	}

	// Cost price per hour, the first operand of both cost products.
	@Column(name = "NNDELAVC_PRICE", updatable = false)
	public BigDecimal getNndelavcPrice() {
		return nndelavcPrice;
	}

	public void setNndelavcPrice(BigDecimal nndelavcPrice) {
		this.nndelavcPrice = nndelavcPrice;
	}

	// Sell price, used only by getWorkerSalesPrice.
	@Column(name = "NNDELAVC_SELL_PRICE", updatable = false)
	public BigDecimal getNndelavcSellPrice() {
		return nndelavcSellPrice;
	}

	public void setNndelavcSellPrice(BigDecimal nndelavcSellPrice) {
		this.nndelavcSellPrice = nndelavcSellPrice;
	}

	@Column(name = "NNDELAVC_TYPE", updatable = false)
	public Long getNndelavcType() {
		return nndelavcType;
	}

	public void setNndelavcType(Long nndelavcType) {
		this.nndelavcType = nndelavcType;
	}

	// Location id, bound to the form combo that selects an Nnlocation by its Long id.
	@Column(name = "NNDELAVC_NNLOCATION_ID", updatable = false)
	public Long getNndelavcNnlocationId() {
		return nndelavcNnlocationId;
	}

	public void setNndelavcNnlocationId(Long nndelavcNnlocationId) {
		this.nndelavcNnlocationId = nndelavcNnlocationId;
	}

	@Column(name = "NNDELAVC_NUSER", updatable = false)
	public String getNndelavcNuser() {
		return nndelavcNuser;
	}

	public void setNndelavcNuser(String nndelavcNuser) {
		this.nndelavcNuser = nndelavcNuser;
	}

	@Column(name = "NNDELAVC_MANAGER", updatable = false)
	public String getNndelavcManager() {
		return nndelavcManager;
	}

	public void setNndelavcManager(String nndelavcManager) {
		this.nndelavcManager = nndelavcManager;
	}

	@Column(name = "NNDELAVC_KUPCI_ID", updatable = false)
	public Long getNndelavcKupciId() {
		return nndelavcKupciId;
	}

	public void setNndelavcKupciId(Long nndelavcKupciId) {
		this.nndelavcKupciId = nndelavcKupciId;
	}

	@Column(name = "NNDELAVC_KUPCI_IME", updatable = false)
	public String getNndelavcKupciIme() {
		return nndelavcKupciIme;
	}

	public void setNndelavcKupciIme(String nndelavcKupciIme) {
		this.nndelavcKupciIme = nndelavcKupciIme;
	}

	@Column(name = "NNDELAVC_KUPCI_PRIIMEK", updatable = false)
	public String getNndelavcKupciPriimek() {
		return nndelavcKupciPriimek;
	}

	public void setNndelavcKupciPriimek(String nndelavcKupciPriimek) {
		this.nndelavcKupciPriimek = nndelavcKupciPriimek;
	}

	@Column(name = "NNDELAVC_KUPCI_MANAGER", updatable = false)
	public String getNndelavcKupciManager() {
		return nndelavcKupciManager;
	}

	public void setNndelavcKupciManager(String nndelavcKupciManager) {
		this.nndelavcKupciManager = nndelavcKupciManager;
	}

	// String code bound to the Tipservis combo box through sifra.
	@Column(name = "ID_TIPSERVIS", updatable = false)
	public String getIdTipservis() {
		return idTipservis;
	}

	public void setIdTipservis(String idTipservis) {
		this.idTipservis = idTipservis;
	}

	@Column(name = "TIPSERVIS_OPIS", updatable = false)
	public String getTipservisOpis() {
		return tipservisOpis;
	}

	public void setTipservisOpis(String tipservisOpis) {
		this.tipservisOpis = tipservisOpis;
	}

	@Column(name = "TIPSERVIS_INTERNAL", updatable = false)
	public String getTipservisInternal() {
		return tipservisInternal;
	}

	public void setTipservisInternal(String tipservisInternal) {
		this.tipservisInternal = tipservisInternal;
	}

	@Column(name = "NNSTOMAR_OPIS", updatable = false)
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	@Column(name = "SERVICE_USER_COMMENT", updatable = false)
	public String getServiceUserComment() {
		return serviceUserComment;
	}

	public void setServiceUserComment(String serviceUserComment) {
		this.serviceUserComment = serviceUserComment;
	}

	// JavaBeans keeps a property name as is when its first two letters are capitals. Renaming this
	// to getMDeNaStevilka would give the property MDeNaStevilka and break the M_DE_NA_STEVILKA
	// binding.
	@Column(name = "M_DE_NA_STEVILKA", updatable = false)
	public String getmDeNaStevilka() {
		return mDeNaStevilka;
	}

	public void setmDeNaStevilka(String mDeNaStevilka) {
		this.mDeNaStevilka = mDeNaStevilka;
	}

	// isWorkOrderKnown checks only that this value is non-null.
	@Column(name = "ID_DN", updatable = false)
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	// isMaintenanceTaskKnown checks only that this value is non-null.
	@Column(name = "MAINTENANCE_TASK_ID", updatable = false)
	public Long getMaintenanceTaskId() {
		return maintenanceTaskId;
	}

	public void setMaintenanceTaskId(Long maintenanceTaskId) {
		this.maintenanceTaskId = maintenanceTaskId;
	}

	@Column(name = "MAINTENANCE_TASK_ID_CHECKLIST", updatable = false)
	public Long getMaintenanceTaskIdChecklist() {
		return maintenanceTaskIdChecklist;
	}

	public void setMaintenanceTaskIdChecklist(Long maintenanceTaskIdChecklist) {
		this.maintenanceTaskIdChecklist = maintenanceTaskIdChecklist;
	}

	@Column(name = "STATUS_PLAN_DESCRIPTION", updatable = false)
	public String getStatusPlanDescription() {
		return statusPlanDescription;
	}

	public void setStatusPlanDescription(String statusPlanDescription) {
		this.statusPlanDescription = statusPlanDescription;
	}

	@Column(name = "STATUS_PLAN_COLOR", updatable = false)
	public String getStatusPlanColor() {
		return statusPlanColor;
	}

	public void setStatusPlanColor(String statusPlanColor) {
		this.statusPlanColor = statusPlanColor;
	}

	@Column(name = "STATUS_PLAN_TEXT_COLOR", updatable = false)
	public String getStatusPlanTextColor() {
		return statusPlanTextColor;
	}

	public void setStatusPlanTextColor(String statusPlanTextColor) {
		this.statusPlanTextColor = statusPlanTextColor;
	}

	@Column(name = "STATUS_ACTUAL_DESCRIPTION", updatable = false)
	public String getStatusActualDescription() {
		return statusActualDescription;
	}

	public void setStatusActualDescription(String statusActualDescription) {
		this.statusActualDescription = statusActualDescription;
	}

	@Column(name = "STATUS_ACTUAL_COLOR", updatable = false)
	public String getStatusActualColor() {
		return statusActualColor;
	}

	public void setStatusActualColor(String statusActualColor) {
		this.statusActualColor = statusActualColor;
	}

	@Column(name = "STATUS_ACTUAL_TEXT_COLOR", updatable = false)
	public String getStatusActualTextColor() {
		return statusActualTextColor;
	}

	public void setStatusActualTextColor(String statusActualTextColor) {
		this.statusActualTextColor = statusActualTextColor;
	}

	// isApprovedPlan passes this value to WorkerTaskStatus.Status.fromCode unchanged, even when it
	// is null.
	@Column(name = "STATUS_PLAN", updatable = false)
	public Long getStatusPlan() {
		return statusPlan;
	}

	public void setStatusPlan(Long statusPlan) {
		this.statusPlan = statusPlan;
	}

	// isApprovedActual passes this value unchanged to the same fromCode lookup.
	@Column(name = "STATUS_ACTUAL", updatable = false)
	public Long getStatusActual() {
		return statusActual;
	}

	public void setStatusActual(Long statusActual) {
		this.statusActual = statusActual;
	}

	@Column(name = "DATE_APPROVED_PLAN", updatable = false)
	public LocalDateTime getDateApprovedPlan() {
		return dateApprovedPlan;
	}

	public void setDateApprovedPlan(LocalDateTime dateApprovedPlan) {
		this.dateApprovedPlan = dateApprovedPlan;
	}

	@Column(name = "USER_APPROVED_PLAN", updatable = false)
	public String getUserApprovedPlan() {
		return userApprovedPlan;
	}

	public void setUserApprovedPlan(String userApprovedPlan) {
		this.userApprovedPlan = userApprovedPlan;
	}

	@Column(name = "DATE_APPROVED_ACTUAL", updatable = false)
	public LocalDateTime getDateApprovedActual() {
		return dateApprovedActual;
	}

	public void setDateApprovedActual(LocalDateTime dateApprovedActual) {
		this.dateApprovedActual = dateApprovedActual;
	}

	@Column(name = "USER_APPROVED_ACTUAL", updatable = false)
	public String getUserApprovedActual() {
		return userApprovedActual;
	}

	public void setUserApprovedActual(String userApprovedActual) {
		this.userApprovedActual = userApprovedActual;
	}

	// Mapped like the other columns, yet absent from the full constructor. The copy constructor
	// sets it afterwards.
	@Column(name = "MAIN_TASK_CHECKLIST_NAME", updatable = false)
	public String getMainTaskChecklistName() {
		return mainTaskChecklistName;
	}

	public void setMainTaskChecklistName(String mainTaskChecklistName) {
		this.mainTaskChecklistName = mainTaskChecklistName;
	}

	@Column(name = "WORK_ORDER_ASSET_NAME", updatable = false)
	public String getWorkOrderAssetName() {
		return workOrderAssetName;
	}
	
	public void setWorkOrderAssetName(String workOrderAssetName) {
		this.workOrderAssetName = workOrderAssetName;
	}

	@Column(name = "WORK_ORDER_BOAT_NAME", updatable = false)
	public String getWorkOrderBoatName() {
		return workOrderBoatName;
	}

	public void setWorkOrderBoatName(String workOrderBoatName) {
		this.workOrderBoatName = workOrderBoatName;
	}

	// From here on the getters are not mapped to columns. Any new getter added below needs
	// @Transient too, or the provider will look for a matching column in V_DELAVCI.
	@Transient
	public Long getIdDelavciExclude() {
		// Row id held only as filter state. It is not mapped.
		return idDelavciExclude;
	}

	public void setIdDelavciExclude(Long idDelavciExclude) {
		this.idDelavciExclude = idDelavciExclude;
	}

	@Transient
	public List<Long> getIdDnList() {
		return idDnList;
	}

	public void setIdDnList(List<Long> idDnList) {
		this.idDnList = idDnList;
	}

	// Derived value: actual cost is the cost price times the actual hours. For example, a price of
	// 25.00 and 3.5 hours gives 87.500. The field is overwritten on every call, so a value passed
	// to the setter or the constructor is lost at the next get. Missing operands give whatever
	// NumberUtils.multiply returns for them.
	@Transient
	public BigDecimal getWorkerCost() {
		// Reads the nndelavcPrice and steviloUr fields directly, so values changed through their
		// setters take effect on the next call. For example, a price of 30 and 2 hours store and
		// return their product, 60.
		workerCost = NumberUtils.multiply(nndelavcPrice, steviloUr);
		return workerCost;
	}

	public void setWorkerCost(BigDecimal workerCost) {
		this.workerCost = workerCost;
	}

	// Planned cost uses the same cost price as getWorkerCost, but multiplies it by the planned
	// hours instead of the actual ones. For example, 25.00 times 4 planned hours gives 100.00.
	// Like the other derived getters, it overwrites any value set before.
	@Transient
	public BigDecimal getWorkerCostPlanned() {
		// Uses the same price as getWorkerCost; only the hours operand differs. For example, a
		// price of 30 and 1.5 planned hours give 45.0.
		workerCostPlanned = NumberUtils.multiply(nndelavcPrice, hoursPlanned);
		return workerCostPlanned;
	}

	public void setWorkerCostPlanned(BigDecimal workerCostPlanned) {
		this.workerCostPlanned = workerCostPlanned;
	}

	// The sales value uses the sell price and the actual hours, not the planned ones. For example,
	// a sell price of 40.00 and 3.5 hours gives 140.000. The setter value does not survive the
	// next call to this getter.
	@Transient
	public BigDecimal getWorkerSalesPrice() {
		// Sell price times actual hours. hoursPlanned plays no part, so a row with only planned
		// hours has no sales value from real hours.
		workerSalesPrice = NumberUtils.multiply(nndelavcSellPrice, steviloUr);
		return workerSalesPrice;
	}

	public void setWorkerSalesPrice(BigDecimal workerSalesPrice) {
		this.workerSalesPrice = workerSalesPrice;
	}

	// JavaBeans recognizes the is prefix only for primitive boolean. If the field became Boolean,
	// the property would need a get accessor to stay visible to the table and form code.
	@Transient
	public boolean isWorkerLocationCanBeEmpty() {
		return workerLocationCanBeEmpty;
	}

	public void setWorkerLocationCanBeEmpty(boolean workerLocationCanBeEmpty) {
		this.workerLocationCanBeEmpty = workerLocationCanBeEmpty;
	}

	@Transient
	public boolean isWorkerServiceAutoInsert() {
		return workerServiceAutoInsert;
	}

	public void setWorkerServiceAutoInsert(boolean workerServiceAutoInsert) {
		this.workerServiceAutoInsert = workerServiceAutoInsert;
	}

	// Transient; carried through both constructors but bound in no annotation set.
	@Transient
	public Delavci.TimelineType getTimelineType() {
		return timelineType;
	}

	public void setTimelineType(Delavci.TimelineType timelineType) {
		this.timelineType = timelineType;
	}

	@Transient
	public String getTimelineMode() {
		return timelineMode;
	}

	public void setTimelineMode(String timelineMode) {
		this.timelineMode = timelineMode;
	}

	// Bound to the first DATE_FIELD in the form. Unlike the from and to filters, no calculation in
	// this class uses it.
	@Transient
	public LocalDate getTimelineDateFilter() {
		return timelineDateFilter;
	}

	public void setTimelineDateFilter(LocalDate timelineDateFilter) {
		this.timelineDateFilter = timelineDateFilter;
	}

	// Start of the range counted by getNumberOfDaysBetweenDateFilters. It must be non-null before
	// that method is called.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	// End of the range. getNumberOfDaysBetweenDateFilters adds one day to it before counting, and
	// it must also be non-null by then.
	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	// Integer rather than int, so an unset hour stays null instead of becoming 0.
	@Transient
	public Integer getHourFromFilter() {
		return hourFromFilter;
	}

	public void setHourFromFilter(Integer hourFromFilter) {
		this.hourFromFilter = hourFromFilter;
	}

	@Transient
	public Integer getHourToFilter() {
		return hourToFilter;
	}

	public void setHourToFilter(Integer hourToFilter) {
		this.hourToFilter = hourToFilter;
	}

	// Stored independently of the date filters. Setting it does not move dateToFilter, and
	// getNumberOfDaysBetweenDateFilters does not read it.
	@Transient
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	@Transient
	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	// Setting this also changes the result of getSourceType, which is computed from it on each
	// call.
	@Transient
	public String getSourceTypeCode() {
		return sourceTypeCode;
	}

	public void setSourceTypeCode(String sourceTypeCode) {
		this.sourceTypeCode = sourceTypeCode;
	}

	// Read-only, computed from sourceTypeCode on each call, with no field or setter of its own.
	// Unknown or null codes are resolved by Delavci.SourceType.fromCode.
	@Transient
	public Delavci.SourceType getSourceType() {
		// fromCode receives the current string on every call, so the result follows the latest
		// setSourceTypeCode.
		return Delavci.SourceType.fromCode(sourceTypeCode);
	}

	// Transient work order text filter. The mapped work order column is mDeNaStevilka.
	@Transient
	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	@Transient
	public String getMaintenanceTaskName() {
		return maintenanceTaskName;
	}

	public void setMaintenanceTaskName(String maintenanceTaskName) {
		this.maintenanceTaskName = maintenanceTaskName;
	}

	// The Boolean flags use get rather than is, because JavaBeans does not recognize is accessors
	// for wrapper types.
	@Transient
	public Boolean getShowPlannedTasks() {
		return showPlannedTasks;
	}

	public void setShowPlannedTasks(Boolean showPlannedTasks) {
		this.showPlannedTasks = showPlannedTasks;
	}

	@Transient
	public Boolean getShowActualTasks() {
		return showActualTasks;
	}

	public void setShowActualTasks(Boolean showActualTasks) {
		this.showActualTasks = showActualTasks;
	}

	// Can return null after a constructor or setter call passes null, despite the initial value of
	// true.
	@Transient
	public Boolean getFilterTasksBySource() {
		return filterTasksBySource;
	}

	public void setFilterTasksBySource(Boolean filterTasksBySource) {
		this.filterTasksBySource = filterTasksBySource;
	}

	@Transient
	public Boolean getUnapprovedPlannedTasks() {
		return unapprovedPlannedTasks;
	}

	public void setUnapprovedPlannedTasks(Boolean unapprovedPlannedTasks) {
		this.unapprovedPlannedTasks = unapprovedPlannedTasks;
	}

	@Transient
	public Boolean getUnapprovedActualTasks() {
		return unapprovedActualTasks;
	}

	public void setUnapprovedActualTasks(Boolean unapprovedActualTasks) {
		this.unapprovedActualTasks = unapprovedActualTasks;
	}

	// Always rebuilt from dateToActual, so the stored field and the setter have no lasting effect.
	// With no actual end time the result is null. The table column HOUR_TO_ACTUAL reads this
	// getter.
	@Transient
	public String getHourToActual() {
		// The ternary keeps FormatUtils.formatLocalDateTimeIn24HourTime from being called with
		// null.
		hourToActual = Objects.nonNull(dateToActual) ? FormatUtils.formatLocalDateTimeIn24HourTime(dateToActual) : null;
		return hourToActual;
	}

	public void setHourToActual(String hourToActual) {
		this.hourToActual = hourToActual;
	}

	// True when the row is linked to a work order, a maintenance task, or both. Each check only
	// tests whether its id is non-null.
	@Transient
	public boolean isWorkOrderOrMaintenanceTaskKnown() {
		// The || stops after isWorkOrderKnown when idDn is set. Both checks are plain null tests,
		// so their order has no other effect.
		if(isWorkOrderKnown() || isMaintenanceTaskKnown()) {
			return true;
		}
		return false;
	}

	// A work order counts as known only when idDn is set. The work order number in mDeNaStevilka
	// is not consulted.
	@Transient
	public boolean isWorkOrderKnown() {
		return Objects.nonNull(idDn);
	}

	@Transient
	public boolean isMaintenanceTaskKnown() {
		// Only maintenanceTaskId counts. maintenanceTaskIdChecklist is not consulted.
		return Objects.nonNull(maintenanceTaskId);
	}

	// Approval is decided by the status code through WorkerTaskStatus.Status, not by checking
	// dateApprovedPlan or userApprovedPlan. A row can carry an approval date and still return
	// whatever its status code maps to.
	@Transient
	public boolean isApprovedPlan() {
		// getStatusPlan returns the raw Long, and a null code is passed to fromCode unchanged.
		return WorkerTaskStatus.Status.fromCode(getStatusPlan()).isApproved();
	}
	
	// Same rule as isApprovedPlan, but applied to the actual status code.
	@Transient
	public boolean isApprovedActual() {
		return WorkerTaskStatus.Status.fromCode(getStatusActual()).isApproved();
	}

	// Counts both ends of the filter range, so the result is inclusive: 1 to 7 of a month gives 7,
	// and the same day for both gives 1. Both dateFromFilter and dateToFilter must be set, because
	// a null date throws a NullPointerException here. If the end date is before the start date the
	// result is negative: from the 10th to the 8th gives between(10th, 9th), which is -1.
	@Transient
	public long getNumberOfDaysBetweenDateFilters() {
		// The plusDays(1) makes the end date inclusive, since ChronoUnit.DAYS.between excludes its
		// second argument. Removing it makes every count one day short.
		return ChronoUnit.DAYS.between(dateFromFilter, dateToFilter.plusDays(1));
	}

	// For ValueNameRetrievable, the value is the row id. Selections made through this interface
	// therefore refer to idDelavci.
	@Override
	@Transient
	public Object getValue() {
		// Returns the Long id as an Object. An instance built without an id returns null.
		return idDelavci;
	}

	// The name is the worker code, not the description. Two rows for the same worker return the
	// same name.
	@Override
	@Transient
	public String getName() {
		// Not unique per row, so code that needs to tell rows apart should use getValue.
		return sifra;
	}

	// Returns the same worker code as getName.
	@Override
	@Transient
	public String getInternalDesc() {
		return sifra;
	}
}
