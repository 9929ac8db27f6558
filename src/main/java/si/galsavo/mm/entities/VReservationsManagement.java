/*
 * Maps rows of V_RESERVATIONS_MANAGEMENT to a JPA entity and adds transient filter properties that
 * a search form binds to. Every mapped column has updatable=false, so the persistence provider
 * leaves these columns out of UPDATE statements. The class annotations define three table layouts
 * and one form layout. They name properties through the string constants declared in the class, so
 * each constant must match a getter's bean property name. Two getters build date-time values from
 * the stored date and time columns each time they are called.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.DateUtils;

/**
 * The "default" table set and the date monitor set show stored columns. The date-time monitor set
 * instead shows DATE_TIME_FROM and DATE_TIME_CALC_TO, which have no columns and are computed by
 * their getters, so that layout needs dateFrom, timeFrom, rezervacDetailCalcDateTo and timeTo
 * loaded. The form set binds mostly transient filter properties. Its option groups draw items from
 * NameValueData beans through their "value" property. The location combo box draws from Nnlocation
 * beans with Long ids, which matches the Long type of locationFilter.
 */
@Entity
@Table(name = "V_RESERVATIONS_MANAGEMENT")
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id="default", 
						tableProperties = {			
								@TableProperties(propertyId = VReservationsManagement.DATE_FROM, captionKey = "DATE_FROM", position = 10),
								@TableProperties(propertyId = VReservationsManagement.REZERVAC_DETAIL_CALC_DATE_TO, captionKey = "DATE_TO", position = 20),
								@TableProperties(propertyId = VReservationsManagement.N_PRIVEZA, captionKey = "BERTH_NS", position = 30),
								@TableProperties(propertyId = VReservationsManagement.PLOVILO, captionKey = "BOAT_NAME", position = 40),
								@TableProperties(propertyId = VReservationsManagement.NAZIV, captionKey = "OWNER_NS", position = 50),
								@TableProperties(propertyId = VReservationsManagement.SALDAKONTI_SIT, captionKey = "HOME_BALANCE", position = 60),
						}),
				@TablePropertiesSet(id=VReservationsManagement.TABLE_PROPERTY_REZERVAC_MONITOR_DATE, 
						tableProperties = {
								@TableProperties(propertyId = VReservationsManagement.PLOVILO, captionKey = "VESSEL_NS", position = 10, widthPoints = 100),
								@TableProperties(propertyId = VReservationsManagement.N_PRIVEZA, captionKey = "BERTH_NS", position = 20, widthPoints = 50),
								@TableProperties(propertyId = VReservationsManagement.DATE_FROM, captionKey = "DATE_FROM", position = 30, widthPoints = 60),
								@TableProperties(propertyId = VReservationsManagement.REZERVAC_DETAIL_CALC_DATE_TO, captionKey = "DATE_TO", position = 40),
						}),
				@TablePropertiesSet(id=VReservationsManagement.TABLE_PROPERTY_REZERVAC_MONITOR_DATE_TIME, 
						tableProperties = {
								@TableProperties(propertyId = VReservationsManagement.PLOVILO, captionKey = "VESSEL_NS", position = 10, widthPoints = 100),
								@TableProperties(propertyId = VReservationsManagement.N_PRIVEZA, captionKey = "BERTH_NS", position = 20, widthPoints = 50),
								@TableProperties(propertyId = VReservationsManagement.DATE_TIME_FROM, captionKey = "DATE_FROM", position = 30, widthPoints = 100, timeVisible = true),
								@TableProperties(propertyId = VReservationsManagement.DATE_TIME_CALC_TO, captionKey = "DATE_TO", position = 40, timeVisible = true),
						}),
		})
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id="default", 
						formProperties = {
								@FormProperties(propertyId = VReservationsManagement.ID_REZERVAC, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VReservationsManagement.N_PRIVEZA, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VReservationsManagement.NAZIV, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VReservationsManagement.PLOVILO, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VReservationsManagement.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
								@FormProperties(propertyId = VReservationsManagement.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
								@FormProperties(propertyId = VReservationsManagement.NUMBER_OF_DAYS, captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VReservationsManagement.SECTION_TYPE, captionKey = "CATEGORY_NS",
										fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", 
										orientationType = OrientationType.HORIZONTAL),
								@FormProperties(propertyId = VReservationsManagement.CATEGORY_ALARM, captionKey = "ALARMED_RESERVATIONS",
										fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", 
										orientationType = OrientationType.VERTICAL),
								@FormProperties(propertyId = VReservationsManagement.CATEGORY_PLAN, captionKey = "PLANNED_RESERVATIONS",
										fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", 
										orientationType = OrientationType.VERTICAL),
								@FormProperties(propertyId = VReservationsManagement.CATEGORY_CURRENT, captionKey = "CURRENT_RESERVATIONS",
										fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", 
										orientationType = OrientationType.VERTICAL),
								@FormProperties(propertyId = VReservationsManagement.ID_MEMBER, captionKey = "MEMBERSHIP_NUMBER", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VReservationsManagement.LOCATION_FILTER, captionKey = "MARINA_LOCATION",
										fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						}),
		})
public class VReservationsManagement implements Serializable {

	// Fixed serialization version; changing the field set without changing this value keeps the
	// declared version the same across incompatible shapes.
	private static final long serialVersionUID = 1L;
	
	// Ids of the two extra table property sets declared above; callers pick a layout by passing
	// one of these ids or "default".
	public static final String TABLE_PROPERTY_REZERVAC_MONITOR_DATE = "tablePropertyRezervacMonitorDate";
	public static final String TABLE_PROPERTY_REZERVAC_MONITOR_DATE_TIME = "tablePropertyRezervacMonitorDateTime";
	
	// Property id constants used in the annotations; each value must equal the JavaBeans property
	// name derived from its getter. For example, getNPriveza has two leading capitals after "get",
	// so the name stays "NPriveza" rather than being decapitalised.
	public static final String V_RESERVATIONS_MANAGEMENT_ID = "VReservationsManagementId";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String TIME_FROM = "timeFrom";
	public static final String TIME_TO = "timeTo";
	public static final String DOLZINA = "dolzina";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_REZERVAC = "idRezervac";
	// Kept as "NPriveza" because the getter is getNPriveza; a constant of "nPriveza" would not
	// match the introspected property name.
	public static final String N_PRIVEZA = "NPriveza";
	public static final String NAZIV = "naziv";
	public static final String PLOVILO = "plovilo";
	public static final String CATEGORY = "category";
	public static final String SALDAKONTI_SIT = "saldakontiSit";
	public static final String SIRINA = "sirina";
	public static final String STATUS_REZERVAC = "statusRezervac";
	public static final String VRSTA = "vrsta";
	public static final String ID_MEMBER = "idMember";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String NTIP = "ntip";
	public static final String NZASTAVA = "nzastava";
	// The getters are named getrPrivez, getrIdPrivez and getrNnlocationId, which yields
	// lowercase-leading property names matching these constants; renaming a getter to getRPrivez
	// would change the property to "RPrivez".
	public static final String R_PRIVEZ = "rPrivez";
	public static final String R_ID_PRIVEZ = "rIdPrivez";
	public static final String R_NNLOCATION_ID = "rNnlocationId";
	public static final String KOMENTAR = "komentar";
	public static final String REZERVAC_DETAIL_CALC_DATE_TO = "rezervacDetailCalcDateTo";
	
	// Ids of the transient filter and computed properties; none of these has a database column.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	public static final String SECTION_TYPE = "sectionType";
	public static final String CATEGORY_ALARM = "categoryAlarm";
	public static final String CATEGORY_PLAN = "categoryPlan";
	public static final String CATEGORY_CURRENT = "categoryCurrent";
	public static final String DOLZINA_OD_FILTER = "dolzinaOdFilter";
	public static final String DOLZINA_DO_FILTER = "dolzinaDoFilter";
	public static final String POGODBE_FILTER_DATA = "pogodbeFilterData";
	public static final String CATEGORIES = "categories";
	public static final String LOCATION_FILTER = "locationFilter";
	public static final String CUSTOM_NAME = "customName";	
	// Ids of the two computed date-time properties shown by the date-time monitor table layout.
	public static final String DATE_TIME_FROM = "dateTimeFrom";
	public static final String DATE_TIME_CALC_TO = "dateTimeCalcTo";
	
	// Primary key held as a String, mapped through its getter because the @Id sits on the getter.
	private String vReservationsManagementId;
	// Stored as LocalDateTime, but getDateTimeFrom only passes on its date part.
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	// Passed whole to the DateUtils helper by getDateTimeFrom, alongside the date part of
	// dateFrom.
	private LocalDateTime timeFrom;
	// Passed whole to the DateUtils helper by getDateTimeCalcTo, alongside the date part of
	// rezervacDetailCalcDateTo.
	private LocalDateTime timeTo;
	private BigDecimal dolzina;
	private Long idLastnika;
	private Long idPlovila;
	private Long idRezervac;
	private String nPriveza;
	private String naziv;
	private String plovilo;
	private String category;
	private BigDecimal saldakontiSit;
	private BigDecimal sirina;
	private Long statusRezervac;
	private String vrsta;

	// Held as a String, unlike the other id fields, because the ID_MEMBER column is mapped to
	// String.
	private String idMember;
	private Long idPrivez;
	private Long nnlocationId;
	private Long idPogodbe;
	private String ntip;
	private String nzastava;
	private String rPrivez;
	private Long rIdPrivez;
	private Long rNnlocationId;
	private String komentar;
	// The end value shown as DATE_TO in the table layouts; getDateTimeCalcTo uses its date part in
	// place of dateTo.
	private LocalDateTime rezervacDetailCalcDateTo;
	
	// Filter state from here on is never persisted; the form layout binds to these fields and they
	// stay null until a caller sets them.
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private Integer numberOfDays;
	private String sectionType;
	private String categoryAlarm;
	private String categoryPlan;
	private String categoryCurrent;
	private BigDecimal dolzinaOdFilter;
	private BigDecimal dolzinaDoFilter;
	private List<String> categories;
	private VPogodbe pogodbeFilterData;
	private Long locationFilter;
	private String customName;	
	// Caches for the computed getters; each getter call replaces the stored value.
	private LocalDateTime dateTimeFrom;
	private LocalDateTime dateTimeCalcTo;

	// No-argument constructor, which JPA uses to instantiate entities before filling properties
	// through setters.
	public VReservationsManagement() {
	}

	// Placing @Id on a getter makes JPA use property access, so every mapping annotation must stay
	// on getters and each mapped property needs its setter.
	@Id
	@Column(name = "V_RESERVATIONS_MANAGEMENT_ID", updatable=false)
	public String getVReservationsManagementId() {
		return vReservationsManagementId;
	}

	public void setVReservationsManagementId(String vReservationsManagementId) {
		this.vReservationsManagementId = vReservationsManagementId;
	}

	// Marked non-updatable like every column here, so changing this value on a managed instance is
	// not written back by an update.
	@Column(name = "DATE_FROM", updatable=false)
	public LocalDateTime getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO", updatable=false)
	public LocalDateTime getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "TIME_FROM", updatable=false)
	public LocalDateTime getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(LocalDateTime timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Column(name = "TIME_TO", updatable=false)
	public LocalDateTime getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(LocalDateTime timeTo) {
		this.timeTo = timeTo;
	}

	@Column(name = "DOLZINA", updatable=false)
	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "ID_LASTNIKA", updatable=false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable=false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_REZERVAC", updatable=false)
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	// Maps column N_PRIVEZA; the getter name decides the bean property id "NPriveza" used by the
	// layouts.
	@Column(name = "N_PRIVEZA", updatable=false)
	public String getNPriveza() {
		return nPriveza;
	}

	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	@Column(name = "NAZIV", updatable=false)
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Column(name = "PLOVILO", updatable=false)
	public String getPlovilo() {
		return plovilo;
	}

	public void setPlovilo(String plovilo) {
		this.plovilo = plovilo;
	}

	@Column(name = "CATEGORY", updatable=false)
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Column(name = "SALDAKONTI_SIT", updatable=false)
	public BigDecimal getSaldakontiSit() {
		return saldakontiSit;
	}

	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}

	@Column(name = "SIRINA", updatable=false)
	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}

	@Column(name = "STATUS_REZERVAC", updatable=false)
	public Long getStatusRezervac() {
		return statusRezervac;
	}

	public void setStatusRezervac(Long statusRezervac) {
		this.statusRezervac = statusRezervac;
	}
	
	@Column(name = "VRSTA", updatable=false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	// @Transient keeps this filter date out of the mapping; only the form's DATE_FROM date field
	// uses it.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}
	
	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	// Transient day count bound to a text field in the form; nothing in this class relates it to
	// the date filters.
	@Transient
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	// Holds the value chosen in the horizontal category option group; the three vertical groups
	// below each store their own String selection.
	@Transient
	public String getSectionType() {
		return sectionType;
	}

	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}

	@Transient
	public String getCategoryAlarm() {
		return categoryAlarm;
	}

	public void setCategoryAlarm(String categoryAlarm) {
		this.categoryAlarm = categoryAlarm;
	}

	@Transient
	public String getCategoryPlan() {
		return categoryPlan;
	}

	public void setCategoryPlan(String categoryPlan) {
		this.categoryPlan = categoryPlan;
	}

	@Transient
	public String getCategoryCurrent() {
		return categoryCurrent;
	}

	public void setCategoryCurrent(String categoryCurrent) {
		this.categoryCurrent = categoryCurrent;
	}

	// String membership id, shown in the form as a text field.
	@Column(name = "ID_MEMBER", updatable=false)
	public String getIdMember() {
		return idMember;
	}

	public void setIdMember(String idMember) {
		this.idMember = idMember;
	}

	@Column(name = "ID_PRIVEZ", updatable=false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// Location id read from the row; it is separate from locationFilter, which holds the user's
	// chosen location for filtering.
	@Column(name = "NNLOCATION_ID", updatable=false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_POGODBE", updatable=false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "NTIP", updatable=false)
	public String getNtip() {
		return ntip;
	}

	public void setNtip(String ntip) {
		this.ntip = ntip;
	}

	@Column(name = "NZASTAVA", updatable=false)
	public String getNzastava() {
		return nzastava;
	}

	public void setNzastava(String nzastava) {
		this.nzastava = nzastava;
	}

	// Lowercase after "get" keeps the bean property name "rPrivez", matching R_PRIVEZ.
	@Column(name = "R_PRIVEZ", updatable=false)
	public String getrPrivez() {
		return rPrivez;
	}

	public void setrPrivez(String rPrivez) {
		this.rPrivez = rPrivez;
	}

	@Column(name = "R_ID_PRIVEZ", updatable=false)
	public Long getrIdPrivez() {
		return rIdPrivez;
	}

	public void setrIdPrivez(Long rIdPrivez) {
		this.rIdPrivez = rIdPrivez;
	}

	@Column(name = "R_NNLOCATION_ID", updatable=false)
	public Long getrNnlocationId() {
		return rNnlocationId;
	}

	public void setrNnlocationId(Long rNnlocationId) {
		this.rNnlocationId = rNnlocationId;
	}
	
	@Column(name = "KOMENTAR", updatable=false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "REZERVAC_DETAIL_CALC_DATE_TO", updatable=false)
	public LocalDateTime getRezervacDetailCalcDateTo() {
		return rezervacDetailCalcDateTo;
	}

	public void setRezervacDetailCalcDateTo(LocalDateTime rezervacDetailCalcDateTo) {
		this.rezervacDetailCalcDateTo = rezervacDetailCalcDateTo;
	}

	// Lower bound of a length filter, transient and not referenced by the form layout declared
	// above.
	@Transient
	public BigDecimal getDolzinaOdFilter() {
		return dolzinaOdFilter;
	}

	public void setDolzinaOdFilter(BigDecimal dolzinaOdFilter) {
		this.dolzinaOdFilter = dolzinaOdFilter;
	}

	@Transient
	public BigDecimal getDolzinaDoFilter() {
		return dolzinaDoFilter;
	}

	public void setDolzinaDoFilter(BigDecimal dolzinaDoFilter) {
		this.dolzinaDoFilter = dolzinaDoFilter;
	}

	// Stores and returns the caller's list reference without copying, so changes the caller makes
	// later are visible here.
	@Transient
	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}
	
	// Transient VPogodbe instance carried as extra filter data; it has no column mapping here.
	@Transient
	public VPogodbe getPogodbeFilterData() {
		return pogodbeFilterData;
	}

	public void setPogodbeFilterData(VPogodbe pogodbeFilterData) {
		this.pogodbeFilterData = pogodbeFilterData;
	}
	
	// Receives the Long id of the Nnlocation picked in the combo box, as declared by beanIdClass
	// Long and beanPropertyId "id".
	@Transient
	public Long getLocationFilter() {
		return locationFilter;
	}

	public void setLocationFilter(Long locationFilter) {
		this.locationFilter = locationFilter;
	}
	
	// Transient free-text name with no form or table binding in the annotations above.
	@Transient
	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}
	
	// Recomputed on every call: with dateFrom null it returns null. Otherwise it passes the date
	// part of dateFrom and the whole timeFrom value to DateUtils and stores the result. For
	// example, when dateFrom holds day D at any time of day, only D reaches the helper, so the
	// time within dateFrom is ignored.
	@Transient
	public LocalDateTime getDateTimeFrom() {
		// The call happens only when dateFrom is non-null, so toLocalDate is never invoked on
		// null.
		dateTimeFrom = Objects.nonNull(dateFrom) ? DateUtils.getDateTimeFromLocalDateAndLocalDateTime(dateFrom.toLocalDate(), timeFrom) : null;
		return dateTimeFrom;
	}
	
	// A value set here lasts only until the next getDateTimeFrom call, which overwrites it from
	// dateFrom and timeFrom.
	public void setDateTimeFrom(LocalDateTime dateTimeFrom) {
		this.dateTimeFrom = dateTimeFrom;
	}
	
	// Recomputed on every call from rezervacDetailCalcDateTo and timeTo rather than dateTo. It
	// returns null when rezervacDetailCalcDateTo is null; otherwise it stores and returns the
	// helper's result for that date and the whole timeTo value.
	@Transient
	public LocalDateTime getDateTimeCalcTo() {
		// The non-null check guards toLocalDate; timeTo is passed as is, including when it is
		// null.
		dateTimeCalcTo = Objects.nonNull(rezervacDetailCalcDateTo) ? DateUtils.getDateTimeFromLocalDateAndLocalDateTime(rezervacDetailCalcDateTo.toLocalDate(), timeTo) : null;
		return dateTimeCalcTo;
	}

	// Like setDateTimeFrom, this value is replaced on the next getDateTimeCalcTo call.
	public void setDateTimeCalcTo(LocalDateTime dateTimeCalcTo) {
		this.dateTimeCalcTo = dateTimeCalcTo;
	}	
}
