/*
 * Maps one persisted row that ties a code (sifra) to a day, an optional service id, planned and
 * actual hours, and plan and actual approval data, plus transient values that exist only while the
 * row is in a form or in service code. The @Id sits on a getter, so JPA uses property access: each
 * getter/setter pair is a mapped column unless the getter is @Transient. The named queries load
 * rows by an id list or by service id, and sum hours for one code and day while leaving one row
 * out. The derived getters build planned and actual start and end timestamps from datum,
 * hourFromPlanned and the two hour values. The nested enums turn short string codes into constants
 * and build translated option lists for combo boxes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Each propertyId in the form set below is one of the string constants of this class, so those
 * constants must keep matching the bean property names. Combo boxes name a bean class and the
 * property on it that supplies the stored value. PERIODIC is a String column, so its check box is
 * given the pair Y and N rather than a Boolean.
 */
@Entity
@NamedQueries({
	// The IN query needs a collection bound to idDelavciList. The sum query adds steviloUr over
	// all rows with the same sifra and datum except the row whose id is passed as
	// idDelavciExclude. Under JPQL rules SUM yields null, not zero, when no row matches, so
	// callers get null for a code with no other hours that day.
	@NamedQuery(name=Delavci.QUERY_NAME_GET_ALL_BY_ID_DELAVCI_LIST, query="SELECT D FROM Delavci D WHERE D.idDelavci IN :idDelavciList"),
	@NamedQuery(name=Delavci.QUERY_NAME_GET_ALL_BY_ID_STORITVE, query="SELECT D FROM Delavci D WHERE D.idStoritve = :idStoritve"),
	@NamedQuery(name=Delavci.QUERY_NAME_GET_HOURS_SUM_BY_WORKER_AND_DATE, query="SELECT SUM(D.steviloUr) FROM Delavci D WHERE D.sifra = :sifra AND D.datum = :datum AND D.idDelavci <> :idDelavciExclude")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Delavci.SIFRA, captionKey = "WORKER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndelavc.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Delavci.ID_TIPSERVIS, captionKey = "WORK_TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Tipservis.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Delavci.ID_STORITVE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = VStoritve.class, beanIdClass = Long.class, beanPropertyId = "idStoritve"),
				@FormProperties(propertyId = Delavci.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Delavci.HOUR_FROM_PLANNED, captionKey = "WORK_TIME_FROM", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = Delavci.STEVILO_UR, captionKey = "NUMBER_OF_HOURS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Delavci.HOURS_PLANNED, captionKey = "PLANNED_HOUR_NP", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Delavci.PERIODIC, captionKey = "RECURRING_A_1ST", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Delavci.DATE_APPROVED_PLAN, captionKey = "APPROVED_ON", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = Delavci.USER_APPROVED_PLAN, captionKey = "APPROVED_BY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Delavci.DATE_APPROVED_ACTUAL, captionKey = "APPROVED_ON", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = Delavci.USER_APPROVED_ACTUAL, captionKey = "APPROVED_BY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Delavci.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Delavci.HOUR_TO_ACTUAL, captionKey = "WORK_TIME_TO_ACTUAL", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Delavci.WORKER_COST, captionKey = "COST_NP", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Delavci.WORKER_COST_PLANNED, captionKey = "PLANNED_COST_NP", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Delavci.WORKER_SALES_PRICE, captionKey = "SALES_PRICE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Delavci.APPROVED_PLAN, captionKey = "APPROVE_V", fieldType = FieldType.CHECK_BOX),
				@FormProperties(propertyId = Delavci.APPROVED_ACTUAL, captionKey = "APPROVE_V", fieldType = FieldType.CHECK_BOX),
				@FormProperties(propertyId = Delavci.FREQUENCY, captionKey = "FREQUENCY_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = Delavci.PERIOD_DATE_TO, captionKey = "PERIOD_DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Delavci.SEND_NOTIFICATION, captionKey = "SEND_NOTIFICATION", fieldType = FieldType.CHECK_BOX)
		})
})
public class Delavci implements Serializable {
	private static final long serialVersionUID = 1L;
	
	//ENTITY NAMED QUERIES
	public static final String QUERY_NAME_GET_ALL_BY_ID_DELAVCI_LIST = "Delavci.getAllByIdDelavciList";
	// These names must equal the name attributes of the @NamedQuery entries above, because callers
	// look the queries up by these strings.
	public static final String QUERY_NAME_GET_ALL_BY_ID_STORITVE = "Delavci.getAllByIdStoritve";
	public static final String QUERY_NAME_GET_HOURS_SUM_BY_WORKER_AND_DATE = "Delavci.getHoursSumByWorkerAndDate";
	
	//ENTITY PROPERTIES
	public static final String ID_DELAVCI = "idDelavci";
	// Each value must match the property name that JPA and the form binding derive from the
	// getter, e.g. getSteviloUr gives steviloUr. Renaming a getter without updating its constant
	// breaks the form annotations silently.
	public static final String DATUM = "datum";
	public static final String ID_STORITVE = "idStoritve";
	public static final String KOMENTAR = "komentar";
	public static final String SIFRA = "sifra";
	public static final String STEVILO_UR = "steviloUr";
	public static final String HOURS_PLANNED = "hoursPlanned";
	public static final String ID_TIPSERVIS = "idTipservis";
	public static final String PERIODIC = "periodic";
	public static final String HOUR_FROM_PLANNED = "hourFromPlanned";
	public static final String STATUS_PLAN = "statusPlan";
	public static final String STATUS_ACTUAL = "statusActual";
	public static final String DATE_APPROVED_PLAN = "dateApprovedPlan";
	public static final String USER_APPROVED_PLAN = "userApprovedPlan";
	public static final String DATE_APPROVED_ACTUAL = "dateApprovedActual";
	public static final String USER_APPROVED_ACTUAL = "userApprovedActual";
	public static final String HOUR_TO_ACTUAL = "hourToActual";
	public static final String WORKER_COST = "workerCost";
	public static final String WORKER_COST_PLANNED = "workerCostPlanned";
	public static final String WORKER_SALES_PRICE = "workerSalesPrice";
	public static final String APPROVED_PLAN = "approvedPlan";
	public static final String APPROVED_ACTUAL = "approvedActual";
	public static final String FREQUENCY = "frequency";
	public static final String PERIOD_DATE_TO = "periodDateTo";
	public static final String ID_MAINTENANCE_TASK = "idMaintenanceTask";
	public static final String SEND_NOTIFICATION = "sendNotification";
	
	// Filled from DELAVCI_SEQ on insert. allocationSize 1 makes each insert draw exactly one
	// sequence value.
	private Long idDelavci;
	// Day of the task. getDateFromPlanned combines it with hourFromPlanned, and every derived
	// timestamp is null while it is null.
	private LocalDate datum;
	private Long idStoritve;
	private String komentar;
	private String sifra;
	// Actual hours as a decimal number, e.g. 1.5. getDateToActual turns it into minutes.
	private BigDecimal steviloUr;
	// Planned hours as a decimal number. getDateToPlanned turns it into minutes.
	private BigDecimal hoursPlanned;
	private String idTipservis;
	// Stored as a String. The form check box writes Y or N here.
	private String periodic;
	// Time of day as text. A blank value makes the planned start fall at midnight of datum.
	private String hourFromPlanned;
	// Numeric plan and actual status codes. clearPlannedAndActualStatusesDatesAndUsers resets both
	// to null together with the approval dates and users.
	private Long statusPlan;
	private Long statusActual;
	private LocalDateTime dateApprovedPlan;
	private String userApprovedPlan;
	private LocalDateTime dateApprovedActual;
	private String userApprovedActual;
	// This field and every field below back @Transient getters, so JPA never loads or saves them.
	// A freshly loaded row has them null, except periodicMode, which is false.
	private String hourToActual;
	private BigDecimal workerCost;
	private BigDecimal workerCostPlanned;
	private BigDecimal workerSalesPrice;
	private Boolean updatePeriodicWorkerTasks;
	// Holds a TimeUnit code. getTimeUnit resolves it and yields UNKNOWN for a code that matches no
	// constant.
	private String timeUnitCode;
	private Boolean approvedPlan;
	private Boolean approvedActual;
	
	private LocalDate periodDateTo;
	private Integer frequency;
	// Primitive boolean, so it defaults to false and can never be null, unlike the Boolean flags
	// around it.
	private boolean periodicMode;
	
	private Long idMaintenanceTask;
	private Boolean sendNotification;

	// JPA needs this no-argument constructor to create instances when loading rows.
	public Delavci() {
		super();
	}

	// Sets every persisted field except the generated id. All transient fields are left at their
	// defaults.
	public Delavci(LocalDate datum, Long idStoritve, String komentar, String sifra, BigDecimal steviloUr,
			BigDecimal hoursPlanned, String idTipservis, String periodic, String hourFromPlanned, Long statusPlan, Long statusActual,
			LocalDateTime dateApprovedPlan, String userApprovedPlan, LocalDateTime dateApprovedActual, String userApprovedActual) {
		super();
		this.datum = datum;
		this.idStoritve = idStoritve;
		this.komentar = komentar;
		this.sifra = sifra;
		this.steviloUr = steviloUr;
		this.hoursPlanned = hoursPlanned;
		this.idTipservis = idTipservis;
		this.periodic = periodic;
		this.hourFromPlanned = hourFromPlanned;
		this.statusPlan = statusPlan;
		this.statusActual = statusActual;
		this.dateApprovedPlan = dateApprovedPlan;
		this.userApprovedPlan = userApprovedPlan;
		this.dateApprovedActual = dateApprovedActual;
		this.userApprovedActual = userApprovedActual;
	}
	
	// Copies only the persisted fields and leaves idDelavci null, so persisting the copy inserts a
	// new row under a fresh sequence value. Transient values such as costs, recurrence settings
	// and flags are not carried over. LocalDate, LocalDateTime and BigDecimal are immutable, so
	// sharing those references with the source has no side effects.
	public Delavci(Delavci delavci) {
		this(delavci.getDatum(), delavci.getIdStoritve(), delavci.getKomentar(), delavci.getSifra(), delavci.getSteviloUr(),
				delavci.getHoursPlanned(), delavci.getIdTipservis(), delavci.getPeriodic(), delavci.getHourFromPlanned(),
				delavci.getStatusPlan(), delavci.getStatusActual(), delavci.getDateApprovedPlan(), delavci.getUserApprovedPlan(),
				delavci.getDateApprovedActual(), delavci.getUserApprovedActual());
	}

	// Placing @Id on the getter selects property access for the whole entity. Getters without
	// @Column, such as getDatum, getKomentar and getSifra, map to columns named by the default
	// rule.
	@Id
	@SequenceGenerator(name = "DELAVCI_IDDELAVCI_GENERATOR", sequenceName = "DELAVCI_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DELAVCI_IDDELAVCI_GENERATOR")
	@Column(name="ID_DELAVCI")
	public Long getIdDelavci() {
		return idDelavci;
	}

	public void setIdDelavci(Long idDelavci) {
		this.idDelavci = idDelavci;
	}

	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name="ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name="STEVILO_UR")
	public BigDecimal getSteviloUr() {
		return steviloUr;
	}

	public void setSteviloUr(BigDecimal steviloUr) {
		this.steviloUr = steviloUr;
	}

	@Column(name="HOURS_PLANNED")
	public BigDecimal getHoursPlanned() {
		return hoursPlanned;
	}

	public void setHoursPlanned(BigDecimal hoursPlanned) {
		this.hoursPlanned = hoursPlanned;
	}

	@Column(name="ID_TIPSERVIS")
	public String getIdTipservis() {
		return idTipservis;
	}

	public void setIdTipservis(String idTipservis) {
		this.idTipservis = idTipservis;
	}

	@Column(name="PERIODIC")
	public String getPeriodic() {
		return periodic;
	}

	public void setPeriodic(String periodic) {
		this.periodic = periodic;
	}

	@Column(name="HOUR_FROM_PLANNED")
	public String getHourFromPlanned() {
		return hourFromPlanned;
	}

	public void setHourFromPlanned(String hourFromPlanned) {
		this.hourFromPlanned = hourFromPlanned;
	}

	@Column(name="STATUS_PLAN")
	public Long getStatusPlan() {
		return statusPlan;
	}

	public void setStatusPlan(Long statusPlan) {
		this.statusPlan = statusPlan;
	}

	@Column(name="STATUS_ACTUAL")
	public Long getStatusActual() {
		return statusActual;
	}

	public void setStatusActual(Long statusActual) {
		this.statusActual = statusActual;
	}

	@Column(name="DATE_APPROVED_PLAN")
	public LocalDateTime getDateApprovedPlan() {
		return dateApprovedPlan;
	}

	public void setDateApprovedPlan(LocalDateTime dateApprovedPlan) {
		this.dateApprovedPlan = dateApprovedPlan;
	}

	@Column(name="USER_APPROVED_PLAN")
	public String getUserApprovedPlan() {
		return userApprovedPlan;
	}

	public void setUserApprovedPlan(String userApprovedPlan) {
		this.userApprovedPlan = userApprovedPlan;
	}

	@Column(name="DATE_APPROVED_ACTUAL")
	public LocalDateTime getDateApprovedActual() {
		return dateApprovedActual;
	}

	public void setDateApprovedActual(LocalDateTime dateApprovedActual) {
		this.dateApprovedActual = dateApprovedActual;
	}

	@Column(name="USER_APPROVED_ACTUAL")
	public String getUserApprovedActual() {
		return userApprovedActual;
	}

	public void setUserApprovedActual(String userApprovedActual) {
		this.userApprovedActual = userApprovedActual;
	}
	
	// Under property access, @Transient on the getter keeps the pair out of persistence. The value
	// comes from the form, e.g. a TEXT_FIELD, and is lost once the entity is reloaded.
	@Transient
	public String getHourToActual() {
		return hourToActual;
	}

	public void setHourToActual(String hourToActual) {
		this.hourToActual = hourToActual;
	}

	@Transient
	public BigDecimal getWorkerCost() {
		return workerCost;
	}

	public void setWorkerCost(BigDecimal workerCost) {
		this.workerCost = workerCost;
	}

	@Transient
	public BigDecimal getWorkerCostPlanned() {
		return workerCostPlanned;
	}

	public void setWorkerCostPlanned(BigDecimal workerCostPlanned) {
		this.workerCostPlanned = workerCostPlanned;
	}

	@Transient
	public BigDecimal getWorkerSalesPrice() {
		return workerSalesPrice;
	}

	public void setWorkerSalesPrice(BigDecimal workerSalesPrice) {
		this.workerSalesPrice = workerSalesPrice;
	}

	// Boolean, so it has three states. Null is distinct from false and must be handled by callers.
	@Transient
	public Boolean getUpdatePeriodicWorkerTasks() {
		return updatePeriodicWorkerTasks;
	}

	public void setUpdatePeriodicWorkerTasks(Boolean updatePeriodicWorkerTasks) {
		this.updatePeriodicWorkerTasks = updatePeriodicWorkerTasks;
	}

	@Transient
	public String getTimeUnitCode() {
		return timeUnitCode;
	}

	public void setTimeUnitCode(String timeUnitCode) {
		this.timeUnitCode = timeUnitCode;
	}
	
	@Transient
	public Boolean getApprovedPlan() {
		return approvedPlan;
	}

	public void setApprovedPlan(Boolean approvedPlan) {
		this.approvedPlan = approvedPlan;
	}

	@Transient
	public Boolean getApprovedActual() {
		return approvedActual;
	}

	public void setApprovedActual(Boolean approvedActual) {
		this.approvedActual = approvedActual;
	}

	@Transient
	public LocalDate getPeriodDateTo() {
		return periodDateTo;
	}

	public void setPeriodDateTo(LocalDate periodDateTo) {
		this.periodDateTo = periodDateTo;
	}

	@Transient
	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	@Transient
	public boolean isPeriodicMode() {
		return periodicMode;
	}

	public void setPeriodicMode(boolean periodicMode) {
		this.periodicMode = periodicMode;
	}
	
	@Transient
	public Long getIdMaintenanceTask() {
		return idMaintenanceTask;
	}

	public void setIdMaintenanceTask(Long idMaintenanceTask) {
		this.idMaintenanceTask = idMaintenanceTask;
	}
	
	@Transient
	public Boolean getSendNotification() {
		return sendNotification;
	}
	
	public void setSendNotification(Boolean sendNotification) {
		this.sendNotification = sendNotification;
	}

	// Resolves on every call rather than caching. Through TimeUnit.fromCode it returns UNKNOWN for
	// an unmatched code.
	@Transient
	public TimeUnit getTimeUnit() {
		return TimeUnit.fromCode(timeUnitCode);
	}
	
	// True exactly when no service id is set. Setting or clearing idStoritve changes the result
	// immediately.
	@Transient
	public boolean isInternalTask() {
		return Objects.isNull(idStoritve);
	}
	
	// Resets both approval stages at once. Hours, costs, date and service are left untouched.
	// @Transient on a void method has no mapping effect, since it is not a getter.
	@Transient
	public void clearPlannedAndActualStatusesDatesAndUsers() {
		setStatusPlan(null);
		setStatusActual(null);
		setDateApprovedPlan(null);
		setUserApprovedPlan(null);
		setDateApprovedActual(null);
		setUserApprovedActual(null);
	}
	
	// Null datum gives null. A non-blank hourFromPlanned is parsed by DateUtils together with
	// datum. A blank or null hourFromPlanned gives midnight at the start of datum.
	@Transient
	public LocalDateTime getDateFromPlanned() {
		if(Objects.isNull(datum)) {
			return null;
		}
		
		return StringUtils.isNotBlank(hourFromPlanned) 
				? DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(datum, hourFromPlanned)
				: datum.atStartOfDay();
	}

	// End equals start plus hoursPlanned converted to whole minutes. For example, 1.5 hours times
	// sixty gives 90 minutes, so a start at midnight ends at 01:30. longValue drops any fraction,
	// so 0.01 hours (0.6 minutes) adds nothing. The result is null when the start or hoursPlanned
	// is null.
	@Transient
	public LocalDateTime getDateToPlanned() {
		LocalDateTime dateFromPlanned = getDateFromPlanned();
		
		if(Objects.isNull(dateFromPlanned) || Objects.isNull(hoursPlanned)) {
			return null;
		}
		
		long minutes = NumberUtils.multiply(hoursPlanned, Const.SIXTY).longValue();
		return dateFromPlanned.plusMinutes(minutes);
	}

	// Actual start is the same instant as the planned start. Only the duration differs between
	// plan and actual.
	@Transient
	public LocalDateTime getDateFromActual() {
		return getDateFromPlanned();
	}

	// Same arithmetic as getDateToPlanned but with steviloUr. For example, 2.25 hours becomes 135
	// minutes after the shared start. The result is null when no actual hours are set.
	@Transient
	public LocalDateTime getDateToActual() {
		LocalDateTime dateFromActual = getDateFromActual();
		
		if(Objects.isNull(dateFromActual) || Objects.isNull(steviloUr)) {
			return null;
		}
		
		long minutes = NumberUtils.multiply(steviloUr, Const.SIXTY).longValue();
		return dateFromActual.plusMinutes(minutes);
	}
	
	// Maps three-letter source codes to constants. UNKNOWN is the fallback of fromCode and is
	// never offered by getAvailableTypes.
	public enum SourceType {
		UNKNOWN("UNKNOWN"),
		WORK_ORDER_BOATYARD("WOB"),
		WORK_ORDER_ASSET("WOA"),
		MAINTENANCE_CHECKLIST("MCL"),
		INTERNAL("INT");
		
		private final String code;
		
		private SourceType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Compares trimmed strings, so a padded code still matches its constant. Any code matching
		 * no constant yields UNKNOWN rather than null.
		 */
		public static SourceType fromCode(String code) {
			for(SourceType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
		
		public boolean isWorkOrderBoatyard() {
			if(this == WORK_ORDER_BOATYARD) {
				return true;
			}
			
			return false;
		}

		public boolean isWorkOrderAsset() {
			if(this == WORK_ORDER_ASSET) {
				return true;
			}
			
			return false;
		}

		/**
		 * Combines the two work-order checks. MAINTENANCE_CHECKLIST, INTERNAL and UNKNOWN all give
		 * false.
		 */
		public boolean isWorkOrderBoatyardOrAsset() {
			if(isWorkOrderBoatyard() || isWorkOrderAsset()) {
				return true;
			}
			
			return false;
		}

		public boolean isMaintenanceChecklist() {
			if(this == MAINTENANCE_CHECKLIST) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Widens the previous check by maintenance checklists. Only INTERNAL and UNKNOWN give
		 * false.
		 */
		public boolean isWorkOrderBoatyardOrAssetOrMaintenanceCheckList() {
			if(isWorkOrderBoatyardOrAsset() || isMaintenanceChecklist()) {
				return true;
			}
			
			return false;
		}

		public boolean isInternal() {
			if(this == INTERNAL) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Builds combo options whose captions are translated for the locale and whose values are
		 * the codes. Boatyard always comes first and internal always comes last. Asset and
		 * checklist entries are added between them only when addFiltersForAssets is true, giving
		 * two or four entries.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale, boolean addFiltersForAssets) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "WORK_ORDER_BOATYARD"), WORK_ORDER_BOATYARD.getCode()));
			if(addFiltersForAssets) {
				availableTypes.add(new NameValueData(Translations.get(locale, "WORK_ORDER_ASSET"), WORK_ORDER_ASSET.getCode()));
				availableTypes.add(new NameValueData(Translations.get(locale, "MAINTENANCE_CHECKLIST"), MAINTENANCE_CHECKLIST.getCode()));
			}
			availableTypes.add(new NameValueData(Translations.get(locale, "INTERNAL_A_1PM"), INTERNAL.getCode()));
			return availableTypes;
		}
	}
	
	// Each unit carries its length in minutes: DAY is 24 * 60 = 1440, and UNKNOWN has 0.
	public enum TimeUnit {
		UNKNOWN("UNKNOWN", 0),
		DAY("DAY", 24 * 60),
		HOUR("HOUR", 60),
		HALF_HOUR("HALF_HOUR", 30),
		QUARTER_HOUR("QUARTER_HOUR", 15);
		
		private final String code;
		private final int minutes;
		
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
		
		public boolean isUnknown() {
			if(this == UNKNOWN) {
				return true;
			}
			
			return false;
		}
		
		public boolean isDay() {
			if(this == DAY) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Compares minute lengths with DAY's 1440. UNKNOWN has 0 minutes, so it also counts as
		 * less than a day. Check isUnknown first where that case must be told apart.
		 */
		public boolean isLessThanDay() {
			if(this.minutes < DAY.minutes) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Same trimmed matching as SourceType.fromCode. An unmatched code falls back to UNKNOWN.
		 */
		public static TimeUnit fromCode(String code) {
			for(TimeUnit type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
		
		/**
		 * Lists the four real units in descending length: day, hour, half hour, quarter hour.
		 * UNKNOWN is left out, so it cannot be picked in a form.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "DAY_NS"), DAY.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "HOUR_NS"), HOUR.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "HALF_HOUR"), HALF_HOUR.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "QUARTER_HOUR"), QUARTER_HOUR.getCode()));
			return availableTypes;
		}
	}
	
	// Unlike the other enums here, this one has no UNKNOWN constant.
	public enum TimelineType {
		WORKER("W"),
		TIMESHEET("T");
		
		private final String code;
		
		private TimelineType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isWorker() {
			if(this == WORKER) {
				return true;
			}
			
			return false;
		}
		
		public boolean isTimesheet() {
			if(this == TIMESHEET) {
				return true;
			}
			
			return false;
		}

		/**
		 * Returns null for an unmatched code instead of a fallback, so callers must check before
		 * calling isWorker or isTimesheet.
		 */
		public static TimelineType fromCode(String code) {
			for(TimelineType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return null;
		}
	}
	
	// Each code is a placeholder wrapped in percent signs, meant to appear literally in
	// instruction text.
	public enum WorkerTaskInstructionTag {
		WORKER_TASK_WORKER_NAME("%WORKER_TASK_WORKER_NAME%"),
		WORKER_TASK_DATE_FROM_PLANNED("%WORKER_TASK_DATE_FROM_PLANNED%"),
		WORKER_TASK_DATE_TO_PLANNED("%WORKER_TASK_DATE_TO_PLANNED%"),
		WORKER_TASK_HOURS_PLANNED("%WORKER_TASK_HOURS_PLANNED%"),
		WORKER_TASK_WORK_TYPE_DESCRIPTION("%WORKER_TASK_WORK_TYPE_DESCRIPTION%"),
		WORKER_TASK_SERVICE_DESCRIPTION("%WORKER_TASK_SERVICE_DESCRIPTION%"),
		WORKER_TASK_COMMENT("%WORKER_TASK_COMMENT%");
		
		private final String code;
		
		private WorkerTaskInstructionTag(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Uses each placeholder as both caption and value, in declaration order. This yields one
		 * entry per constant, seven in all.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for(WorkerTaskInstructionTag tag : values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}

}
