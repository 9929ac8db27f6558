/*
 * Maps each row of the V_RESERVATION table to a read-only reservation-detail object, and attaches
 * the JPQL named queries that fetch such rows by reservation id, or by owner or vessel on a given
 * date. Besides the columns, which no UPDATE ever changes, it carries transient fields that the
 * default form layout binds, such as the date range, section, category groups and location filter,
 * so one instance can also carry the values entered in that form. The table and form annotation
 * sets refer to properties only through the string constants. Derived values are computed on
 * demand from the loaded columns: the received and departed flags from their strings, the section
 * and category enums from raw strings, and the alarm and plan checks from status values and dates
 * compared with the current day.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.ReservationsManagementCategoryType;
import si.galsavo.mm.enums.ReservationsManagementSectionType;

/**
 * One row per reservation detail, keyed by REZERVAC_DETAIL_ID, so several rows can share one
 * idRezervac. The query by idRezervac therefore returns a list, not a single reservation.
 */
@Entity
@Table(name = "V_RESERVATION")
@NamedQueries(value = {
		@NamedQuery(name = VReservation.QUERY_NAME_GET_ALL_BY_ID_REZERVAC, 
				query = "SELECT V FROM VReservation V "
			    		+ "WHERE "
			    		+ "V.idRezervac = :" + VReservation.ID_REZERVAC),
		@NamedQuery(name = VReservation.QUERY_NAME_GET_BY_ID_LASTNIKA_AND_ON_DETAIL_DATE, 
				query = "SELECT V FROM VReservation V "
			    		+ "WHERE "
			    		+ "V." + VReservation.ID_LASTNIKA + " = :" + VReservation.ID_LASTNIKA + " "
						+ " AND V." + VReservation.REZERVAC_DETAIL_DATUM_OD + " <= :datum"
						+ " AND V." + VReservation.REZERVAC_DETAIL_DATUM_DO + " > :datum"
						+ " and V." + VReservation.STATUS_REZERVAC + " >= 0 "
			    		+ "ORDER BY V.idRezervac"),
		@NamedQuery(name = VReservation.QUERY_NAME_GET_BY_ID_PLOVILA_ON_DETAIL_DATE, 
				query = "SELECT V FROM VReservation V "
			    		+ "WHERE "
			    		+ "V." + VReservation.ID_PLOVILA + " = :" + VReservation.ID_PLOVILA + " "
			    		+ " AND V." + VReservation.REZERVAC_DETAIL_DATUM_OD + " <= :datum"
			    		+ " AND V." + VReservation.REZERVAC_DETAIL_DATUM_DO + " > :datum"
						+ " and V." + VReservation.STATUS_REZERVAC + " >= 0 "
			    		+ "ORDER BY V.idRezervac"),
		@NamedQuery(name = VReservation.QUERY_NAME_GET_BY_ID_LASTNIKA_AND_ON_RESERVATION_DATE, 
				query = "SELECT V FROM VReservation V "
			    		+ "WHERE "
			    		+ "V." + VReservation.ID_LASTNIKA + " = :" + VReservation.ID_LASTNIKA + " "
						+ " AND V." + VReservation.DATUM_REZERVACIJE + " <= :datum"
						+ " AND V." + VReservation.REZERVAC_DETAIL_DATUM_DO + " > :datum"
						+ " and V." + VReservation.STATUS_REZERVAC + " >= 0 "
			    		+ "ORDER by V.idRezervac"),
		@NamedQuery(name = VReservation.QUERY_NAME_GET_BY_ID_PLOVILA_ON_RESERVATION_DATE, 
				query = "SELECT V FROM VReservation V "
			    		+ "WHERE "
			    		+ "V." + VReservation.ID_PLOVILA + " = :" + VReservation.ID_PLOVILA + " "
			    		+ " AND V." + VReservation.DATUM_REZERVACIJE + " <= :datum"
			    		+ " AND V." + VReservation.REZERVAC_DETAIL_DATUM_DO + " > :datum"
						+ " and V." + VReservation.STATUS_REZERVAC + " >= 0 "
			    		+ "ORDER by V.idRezervac") })
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_DATUM_OD, captionKey = "DATE_FROM", position = 10),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_TIME_FROM, captionKey = "TIME_FROM", position = 20, dateVisible = false, timeVisible = true),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_CALC_DATE_TO, captionKey = "DATE_TO", position = 30),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_TIME_TO, captionKey = "TIME_TO", position = 40, dateVisible = false, timeVisible = true),
				@TableProperties(propertyId = VReservation.CHECKIN_TIME, captionKey = "CHECKIN_NS", position = 50, dateVisible = false, timeVisible = true),
				@TableProperties(propertyId = VReservation.CHECKOUT_TIME, captionKey = "CHECKOUT_NS", position = 60, dateVisible = false, timeVisible = true),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_PRIVEZ, captionKey = "BERTH_NS", position = 70),
				@TableProperties(propertyId = VReservation.PLOVILO, captionKey = "BOAT_NAME", position = 80),
				@TableProperties(propertyId = VReservation.BOAT_INSURANCE, captionKey = "INSURANCE_NS", position = 90),
				@TableProperties(propertyId = VReservation.OWNER, captionKey = "OWNER_NS", position = 100),
				@TableProperties(propertyId = VReservation.SALDAKONTI_SIT, captionKey = "HOME_BALANCE", position = 110),
				@TableProperties(propertyId = VReservation.RECEIVED_BOOL, captionKey = "RECEIVED_A_1PT", position = 120, visible = false),
				@TableProperties(propertyId = VReservation.DEPARTED_BOOL, captionKey = "DEPARTED_A_1PT", position = 130, visible = false),
				@TableProperties(propertyId = VReservation.FULLY_CHARGED, captionKey = "FULLY_CHARGED_A_1PT", position = 140, visible = false),
				@TableProperties(propertyId = VReservation.KOMENTAR, captionKey = "COMMENT_NS", position = 150, visible = false)
				}),
		@TablePropertiesSet(id = VReservation.TABLE_PROPERTY_REZERVAC_MONITOR_DATE, tableProperties = {
				@TableProperties(propertyId = VReservation.PLOVILO, captionKey = "VESSEL_NS", position = 10, widthPoints = 100),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_PRIVEZ, captionKey = "BERTH_NS", position = 20, widthPoints = 50),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_DATUM_OD, captionKey = "DATE_FROM", position = 30, widthPoints = 60),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_CALC_DATE_TO, captionKey = "DATE_TO", position = 40)
				}),
		@TablePropertiesSet(id = VReservation.TABLE_PROPERTY_REZERVAC_MONITOR_DATE_TIME, tableProperties = {
				@TableProperties(propertyId = VReservation.PLOVILO, captionKey = "VESSEL_NS", position = 10, widthPoints = 100),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_PRIVEZ, captionKey = "BERTH_NS", position = 20, widthPoints = 50),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_DATUM_OD, captionKey = "DATE_FROM", position = 30, widthPoints = 60),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_TIME_FROM, captionKey = "TIME_FROM", position = 40, widthPoints = 60, dateVisible = false, timeVisible = true),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_CALC_DATE_TO, captionKey = "DATE_TO", position = 50, widthPoints = 60),
				@TableProperties(propertyId = VReservation.REZERVAC_DETAIL_TIME_TO, captionKey = "TIME_TO", position = 60, dateVisible = false, timeVisible = true)
				}) })
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VReservation.ID_REZERVAC, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VReservation.PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VReservation.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VReservation.PLOVILO, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VReservation.STATUS_REZERVAC, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = VReservation.HOURLY, captionKey = "HOURLY_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VReservation.REZERVAC_PRIVEZ_OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VReservation.REZERVAC_PRIVEZ_KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VReservation.TIP_REZERVAC, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NtipRezervac.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VReservation.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VReservation.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VReservation.NUMBER_OF_DAYS, captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VReservation.SECTION_TYPE, captionKey = "CATEGORY_NS",
	    						fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL),
				@FormProperties(propertyId = VReservation.CATEGORY_ALARM, captionKey = "ALARMED_RESERVATIONS",
	    						fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.VERTICAL),
				@FormProperties(propertyId = VReservation.CATEGORY_PLAN, captionKey = "PLANNED_RESERVATIONS",
	    						fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.VERTICAL),
				@FormProperties(propertyId = VReservation.CATEGORY_CURRENT, captionKey = "CURRENT_RESERVATIONS",
	    						fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.VERTICAL),
				@FormProperties(propertyId = VReservation.CATEGORY_ARRIVALS_DEPARTURES, captionKey = "ARRIVALS_DEPARTURES",
	    						fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.VERTICAL),
				@FormProperties(propertyId = VReservation.LOCATION_FILTER, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id")
		}) })
public class VReservation implements Serializable, ValueNameRetrievable {

	// The monitor table-set ids must stay equal to the strings callers pass when choosing a table
	// layout. The query names must stay unique across the persistence unit.
	private static final long serialVersionUID = 1L;
	// Selects the four-column table set: vessel at 100 points, berth at 50, start date at 60, and
	// the end date with no width given. The end column reads rezervacDetailCalcDateTo, the same
	// field every set uses for DATE_TO, and this set has no time-of-day columns.
	public static final String TABLE_PROPERTY_REZERVAC_MONITOR_DATE = "tablePropertyRezervacMonitorDate";
	// Selects the six-column set, which adds TIME_FROM after the start date and TIME_TO after the
	// end date. Both read full LocalDateTime fields but render only the time part, because
	// dateVisible is false and timeVisible is true. TIME_TO is the only column here without a
	// fixed width.
	public static final String TABLE_PROPERTY_REZERVAC_MONITOR_DATE_TIME = "tablePropertyRezervacMonitorDateTime";
	// Binds :idRezervac and has no ordering and no status filter. It therefore returns every
	// detail row of the reservation, including rows with a negative statusRezervac that all four
	// date queries drop.
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC = "VReservation.getAllByIdRezervac";
	// Binds :idPlovila and :datum and keeps rows whose detail interval covers datum, with the
	// start inclusive and the end exclusive. Example: a detail from 1 May 00:00 to 5 May 00:00
	// matches datum 4 May 23:59 but not 5 May 00:00, so two details that meet at 5 May 00:00 do
	// not both match that instant.
	public static final String QUERY_NAME_GET_BY_ID_PLOVILA_ON_DETAIL_DATE = "VReservation.getByIdPlovilaOnDetailDate";
	// Same interval and status rules as the vessel detail-date query, keyed by :idLastnika
	// instead. A row whose status is NULL fails the >= 0 test, because a comparison with NULL is
	// never true in JPQL. Results are sorted by idRezervac only, so the query does not fix the
	// order of details within one reservation.
	public static final String QUERY_NAME_GET_BY_ID_LASTNIKA_AND_ON_DETAIL_DATE = "VReservation.getByIdLastnikaOnDetailDate";
	// Here the lower bound is datumRezervacije rather than the detail start, while the upper bound
	// stays the detail end. A row with reservation date 20 April and a detail from 1 to 5 May
	// therefore matches datum 25 April in this query, but not in the detail-date query.
	public static final String QUERY_NAME_GET_BY_ID_PLOVILA_ON_RESERVATION_DATE = "VReservation.getByIdPlovilaOnReservationDate";
	// Owner counterpart of the reservation-date query: it binds :idLastnika and :datum, keeps
	// statusRezervac >= 0 and sorts by idRezervac.
	public static final String QUERY_NAME_GET_BY_ID_LASTNIKA_AND_ON_RESERVATION_DATE = "VReservation.getByIdLastnikaOnReservationDate";
	// Each constant must equal its field name exactly. The constants are used as JPA property
	// paths in the named queries and as property ids in the table and form annotations.
	public static final String REZERVAC_DETAIL_ID = "rezervacDetailId";
	// This is the reservation-level end, which isAlarmDeparture compares with today. The named
	// queries bound rows by REZERVAC_DETAIL_DATUM_DO instead, never by this property.
	public static final String DATUM_DO = "datumDo";
	// In JPQL this is the inclusive lower bound of the two reservation-date queries, checked as
	// datumRezervacije <= :datum.
	public static final String DATUM_REZERVACIJE = "datumRezervacije";
	// Names the raw departed string. The default table shows the derived DEPARTED_BOOL instead.
	public static final String DEPARTED = "departed";
	public static final String DOLZINA = "dolzina";
	// The owner queries also use this constant as their parameter name (:idLastnika), so renaming
	// it changes the name every caller must bind.
	public static final String ID_LASTNIKA = "idLastnika";
	// The vessel queries use this as their parameter name (:idPlovila), so callers must bind a
	// parameter with exactly this string.
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRIVEZ = "idPrivez";
	// Also serves as the parameter name of the getAllByIdRezervac query. The default form shows
	// this property as a text field captioned NUMBER_NS.
	public static final String ID_REZERVAC = "idRezervac";
	public static final String KOMENTAR = "komentar";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String NAZIV = "naziv";
	// Shown in both the default table and the default form as the owner text.
	public static final String OWNER = "owner";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NTIP = "ntip";
	public static final String NZASTAVA = "nzastava";
	// Appears in every table set and in the default form. getName also returns this field.
	public static final String PLOVILO = "plovilo";
	// The form shows privez, the reservation berth, while all three table sets show
	// rezervacDetailPrivez, the berth of the individual detail.
	public static final String PRIVEZ = "privez";
	public static final String RECEIVED = "received";
	// In the default form this is a combo box over Nnobjekt beans, with sifra as the bean property
	// and String as the id class.
	public static final String REZERVAC_PRIVEZ_OBJEKT = "rezervacPrivezObjekt";
	// Form combo box over Nnpomol beans, again keyed by the String property sifra.
	public static final String REZERVAC_PRIVEZ_KATEGORIJA = "rezervacPrivezKategorija";
	// isAlarmExit parses this field with getBoolFromEngStr, and a true result suppresses the exit
	// alarm.
	public static final String REZERVAC_DETAIL_COMPLETE = "rezervacDetailComplete";
	// This is the exclusive upper bound in all four date queries, so a row stops matching at the
	// instant its detail ends.
	public static final String REZERVAC_DETAIL_DATUM_DO = "rezervacDetailDatumDo";
	// Inclusive lower bound of the two detail-date queries, and the first column of the default
	// table.
	public static final String REZERVAC_DETAIL_DATUM_OD = "rezervacDetailDatumOd";
	// The tables show this calculated end under DATE_TO, while the queries filter on
	// rezervacDetailDatumDo. The displayed end and the query bound therefore come from different
	// columns.
	public static final String REZERVAC_DETAIL_CALC_DATE_TO = "rezervacDetailCalcDateTo";
	// Used only with the time part visible, in the default set and in the date-and-time monitor
	// set.
	public static final String REZERVAC_DETAIL_TIME_FROM = "rezervacDetailTimeFrom";
	public static final String REZERVAC_DETAIL_TIME_TO = "rezervacDetailTimeTo";
	public static final String REZERVAC_DETAIL_ID_PRIVEZ = "rezervacDetailIdPrivez";
	public static final String REZERVAC_DETAIL_NNLOCATION_ID = "rezervacDetailNnlocationId";
	public static final String REZERVAC_DETAIL_PRIVEZ = "rezervacDetailPrivez";
	public static final String REZERVAC_DETAIL_STATUS = "rezervacDetailStatus";
	public static final String SIRINA = "sirina";
	// The four date queries keep only rows where this is >= 0. In the form it is a combo box over
	// NameValueData beans that selects by their value property.
	public static final String STATUS_REZERVAC = "statusRezervac";
	public static final String VRSTA = "vrsta";
	public static final String DATUM_ZAVAROVANJE = "datumZavarovanje";
	// The form check box writes the string Y when checked and N when unchecked, and reads the
	// field back the same way.
	public static final String HOURLY = "hourly";
	public static final String CHECKIN_STATUS = "checkinStatus";
	// CHECKIN_TIME and CHECKOUT_TIME appear in the default table with only their time of day
	// visible.
	public static final String CHECKIN_TIME = "checkinTime";
	public static final String CHECKOUT_TIME = "checkoutTime";
	// Form combo box over NtipRezervac beans, keyed by the String property sifra.
	public static final String TIP_REZERVAC = "tipRezervac";
	// The field behind this constant is transient even though the constant sits among the column
	// names, so it too cannot be used in JPQL. The default table shows it as HOME_BALANCE.
	public static final String SALDAKONTI_SIT = "saldakontiSit";
	// Hidden in the default table (visible = false). Its value is derived from received each time
	// the getter runs.
	public static final String RECEIVED_BOOL = "receivedBool";
	public static final String DEPARTED_BOOL = "departedBool";
	// The constants from here on name transient fields. They work as form and table property ids
	// but cannot appear in JPQL, because they map to no column.
	public static final String DATE_FROM = "dateFrom";
	// Transient end of the date range in the default form, a date field. Nothing in this class
	// compares it with dateFrom.
	public static final String DATE_TO = "dateTo";
	// Bound to a text field although the field is an Integer. No method here derives it from
	// dateFrom and dateTo.
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	// A horizontal option group of NameValueData values in the form. Its raw string is what
	// getReservationSectionType converts.
	public static final String SECTION_TYPE = "sectionType";
	// This and the next three constants each bind a vertical option group in the form, captioned
	// for alarmed, planned, current and arrival or departure reservations.
	public static final String CATEGORY_ALARM = "categoryAlarm";
	public static final String CATEGORY_PLAN = "categoryPlan";
	public static final String CATEGORY_CURRENT = "categoryCurrent";
	public static final String CATEGORY_ARRIVALS_DEPARTURES = "categoryArrivalsDepartures";
	// Form combo box over Nnlocation beans, selected by their Long id property.
	public static final String LOCATION_FILTER = "locationFilter";
	// A hidden column in the default table, listed after RECEIVED_BOOL and DEPARTED_BOOL.
	public static final String FULLY_CHARGED = "fullyCharged";
	// Visible in the default table at position 90 under the INSURANCE_NS caption.
	public static final String BOAT_INSURANCE = "boatInsurance";
	
	// The identity is the detail id, not the reservation id. Two instances for different details
	// of the same reservation are different entities.
	@Id
	@Column(name = "REZERVAC_DETAIL_ID", updatable = false)
	private Long rezervacDetailId;
	
	// Every mapped column is declared updatable = false. Changing one of these fields on a managed
	// instance is never written back by an UPDATE.
	@Column(name = "DATUM_DO", updatable = false)
	private LocalDateTime datumDo;

	// isAlarmArrival and isPlanArrival both read only the date part of this value, and the
	// reservation-date queries use it as their lower bound.
	@Column(name = "DATUM_REZERVACIJE", updatable = false)
	private LocalDateTime datumRezervacije;

	// Raw string form of the departed flag. getDepartedBool parses it on every call.
	@Column(name = "DEPARTED", updatable = false)
	private String departed;

	@Column(name = "DOLZINA", updatable = false)
	private BigDecimal dolzina;

	@Column(name = "ID_LASTNIKA", updatable = false)
	private Long idLastnika;

	@Column(name = "ID_PLOVILA", updatable = false)
	private Long idPlovila;

	@Column(name = "ID_POGODBE", updatable = false)
	private Long idPogodbe;

	@Column(name = "ID_PRIVEZ", updatable = false)
	private Long idPrivez;

	// Shared by every detail row of one reservation, unlike the @Id detail id above. The
	// getAllByIdRezervac query matches on it.
	@Column(name = "ID_REZERVAC", updatable = false)
	private Long idRezervac;

	@Column(name = "KOMENTAR", updatable = false)
	private String komentar;

	@Column(name = "KUPCI_IME", updatable = false)
	private String kupciIme;

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	private String kupciPriimek;

	@Column(name = "NAZIV", updatable = false)
	private String naziv;

	@Column(name = "OWNER", updatable = false)
	private String owner;
	
	@Column(name = "NNLOCATION_ID", updatable = false)
	private Long nnlocationId;

	@Column(name = "NTIP", updatable = false)
	private String ntip;

	@Column(name = "NZASTAVA", updatable = false)
	private String nzastava;

	// Vessel name, returned by getName and getInternalDesc and shown in every table set.
	@Column(name = "PLOVILO", updatable = false)
	private String plovilo;

	@Column(name = "PRIVEZ", updatable = false)
	private String privez;

	// Raw string form of the received flag, parsed by getReceivedBool on every call.
	@Column(name = "RECEIVED", updatable = false)
	private String received;

	@Column(name = "REZERVAC_PRIVEZ_OBJEKT", updatable = false)
	private String rezervacPrivezObjekt;

	@Column(name = "REZERVAC_PRIVEZ_KATEGORIJA", updatable = false)
	private String rezervacPrivezKategorija;

	// isAlarmExit treats this string as a boolean through getBoolFromEngStr.
	@Column(name = "REZERVAC_DETAIL_COMPLETE", updatable = false)
	private String rezervacDetailComplete;

	// The named queries use this detail end as their exclusive bound. No method of this class
	// reads it.
	@Column(name = "REZERVAC_DETAIL_DATUM_DO", updatable = false)
	private LocalDateTime rezervacDetailDatumDo;
	
	// The detail-date queries use this detail start as their inclusive bound, and isAlarmExit
	// compares its date part with today.
	@Column(name = "REZERVAC_DETAIL_DATUM_OD", updatable = false)
	private LocalDateTime rezervacDetailDatumOd;

	@Column(name = "REZERVAC_DETAIL_CALC_DATE_TO", updatable = false)
	private LocalDateTime rezervacDetailCalcDateTo;
	
	// Held as a full LocalDateTime, but every table set that shows it renders only the time of
	// day.
	@Column(name = "REZERVAC_DETAIL_TIME_FROM", updatable = false)
	private LocalDateTime rezervacDetailTimeFrom;
	
	// Like rezervacDetailTimeFrom, only its time of day is shown in the tables.
	@Column(name = "REZERVAC_DETAIL_TIME_TO", updatable = false)
	private LocalDateTime rezervacDetailTimeTo;

	@Column(name = "REZERVAC_DETAIL_ID_PRIVEZ", updatable = false)
	private Long rezervacDetailIdPrivez;

	@Column(name = "REZERVAC_DETAIL_NNLOCATION_ID", updatable = false)
	private Long rezervacDetailNnlocationId;

	@Column(name = "REZERVAC_DETAIL_PRIVEZ", updatable = false)
	private String rezervacDetailPrivez;
	
	// isAlarmExit requires this detail status to be exactly 2, with a null counted as 0.
	@Column(name = "REZERVAC_DETAIL_STATUS", updatable = false)
	private Long rezervacDetailStatus;
	
	@Column(name = "SIRINA", updatable = false)
	private BigDecimal sirina;
	
	// Status drives every classification in this class. The date queries keep >= 0, isAlarmArrival
	// and isPlanArrival need above 2, isAlarmDeparture needs 1 or 2, and isAlarmExit needs 1. A
	// null counts as 0 through zeroIfNull, so it matches none of these four methods.
	@Column(name = "STATUS_REZERVAC", updatable = false)
	private Long statusRezervac;

	@Column(name = "VRSTA", updatable = false)
	private String vrsta;

	// A LocalDate, unlike the other date columns, so it carries no time of day.
	@Column(name = "DATUM_ZAVAROVANJE", updatable = false)
	private LocalDate datumZavarovanje;

	// Holds the Y or N string written by the form's hourly check box.
	@Column(name = "HOURLY", updatable = false)
	private String hourly;

	@Column(name = "CHECKIN_STATUS", updatable = false)
	private String checkinStatus;

	// Shown time-only in the default table, next to checkoutTime.
	@Column(name = "CHECKIN_TIME", updatable = false)
	private LocalDateTime checkinTime;

	@Column(name = "CHECKOUT_TIME", updatable = false)
	private LocalDateTime checkoutTime;
	
	@Column(name = "TIP_REZERVAC", updatable = false)
	private String tipRezervac;

	// None of the transient fields are loaded from or saved to V_RESERVATION. They stay null, or
	// false for calculateOwnerBalance, until a caller sets them, and they are lost when the entity
	// is reloaded.
	@Transient
	private BigDecimal saldakontiSit;

	// Holds the result of the last getReceivedBool call, because that getter overwrites this field
	// before returning it.
	@Transient
	private Boolean receivedBool;

	// Holds the result of the last getDepartedBool call, overwritten the same way.
	@Transient
	private Boolean departedBool;

	@Transient
	private LocalDateTime dateFrom;

	@Transient
	private LocalDateTime dateTo;

	@Transient
	private Integer numberOfDays;

	@Transient
	private String sectionType;

	// No form property binds this field. getReservationCategoryType converts it to the enum on
	// every call.
	@Transient
	private String category;

	@Transient
	private String categoryAlarm;

	@Transient
	private String categoryPlan;

	@Transient
	private String categoryCurrent;

	@Transient
	private String categoryArrivalsDepartures;

	// The setter stores the given list itself and the getter hands it back, so changes made
	// through the returned list change this object.
	@Transient
	private List<String> categories;

	// Stored and returned by reference, like categories. No method here reads its contents.
	@Transient
	private List<String> reservationAreaCodes;

	@Transient
	private Long locationFilter;

	@Transient
	private Boolean fullyCharged;

	@Transient
	private Boolean boatInsurance;

	// Stored and returned by reference. It is separate from the single mapped
	// rezervacDetailIdPrivez, and nothing here keeps the two in step.
	@Transient
	private List<Long> rezervacDetailIdPrivezList;
	
	// A primitive boolean, so it starts as false, while the Boolean transient fields start as
	// null.
	@Transient
	private boolean calculateOwnerBalance;
	// This field carries no annotation of its own. The STORNO column mapping, with updatable =
	// false, is declared on getStorno.
	private String storno;
	// Nothing in this class reads it apart from its own getter.
	@Transient
	private String tablePropertySetId;
	// A Boolean, so null, true and false are three distinct values. No method here turns null into
	// false.
	@Transient
	private Boolean filterByUserLocations;

	// JPA needs this no-argument constructor to build instances for loaded rows. It sets nothing,
	// so every field starts at its default.
	public VReservation() {
	}
	
	public Long getRezervacDetailId() {
		return rezervacDetailId;
	}

	public void setRezervacDetailId(Long rezervacDetailId) {
		this.rezervacDetailId = rezervacDetailId;
	}
	
	public LocalDateTime getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(LocalDateTime datumDo) {
		this.datumDo = datumDo;
	}

	public LocalDateTime getDatumRezervacije() {
		return this.datumRezervacije;
	}

	public void setDatumRezervacije(LocalDateTime datumRezervacije) {
		this.datumRezervacije = datumRezervacije;
	}

	public String getDeparted() {
		return this.departed;
	}

	public void setDeparted(String departed) {
		this.departed = departed;
	}

	public BigDecimal getDolzina() {
		return this.dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getIdPogodbe() {
		return this.idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	public Long getIdPrivez() {
		return this.idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public Long getIdRezervac() {
		return this.idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	public String getKomentar() {
		return this.komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getKupciIme() {
		return this.kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	public String getKupciPriimek() {
		return this.kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	public String getNaziv() {
		return this.naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Long getNnlocationId() {
		return this.nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public String getNtip() {
		return this.ntip;
	}

	public void setNtip(String ntip) {
		this.ntip = ntip;
	}

	public String getNzastava() {
		return this.nzastava;
	}

	public void setNzastava(String nzastava) {
		this.nzastava = nzastava;
	}

	public String getPlovilo() {
		return this.plovilo;
	}

	public void setPlovilo(String plovilo) {
		this.plovilo = plovilo;
	}

	public String getPrivez() {
		return this.privez;
	}

	public void setPrivez(String privez) {
		this.privez = privez;
	}

	public String getReceived() {
		return this.received;
	}

	public void setReceived(String received) {
		this.received = received;
	}

	public String getRezervacPrivezObjekt() {
		return this.rezervacPrivezObjekt;
	}

	public void setRezervacPrivezObjekt(String rezervacPrivezObjekt) {
		this.rezervacPrivezObjekt = rezervacPrivezObjekt;
	}

	public String getRezervacPrivezKategorija() {
		return this.rezervacPrivezKategorija;
	}

	public void setRezervacPrivezKategorija(String rezervacPrivezKategorija) {
		this.rezervacPrivezKategorija = rezervacPrivezKategorija;
	}

	public String getRezervacDetailComplete() {
		return this.rezervacDetailComplete;
	}

	public void setRezervacDetailComplete(String rezervacDetailComplete) {
		this.rezervacDetailComplete = rezervacDetailComplete;
	}

	public LocalDateTime getRezervacDetailDatumDo() {
		return this.rezervacDetailDatumDo;
	}

	public void setRezervacDetailDatumDo(LocalDateTime rezervacDetailDatumDo) {
		this.rezervacDetailDatumDo = rezervacDetailDatumDo;
	}

	public LocalDateTime getRezervacDetailDatumOd() {
		return this.rezervacDetailDatumOd;
	}

	public void setRezervacDetailDatumOd(LocalDateTime rezervacDetailDatumOd) {
		this.rezervacDetailDatumOd = rezervacDetailDatumOd;
	}

	public LocalDateTime getRezervacDetailCalcDateTo() {
		return rezervacDetailCalcDateTo;
	}

	public void setRezervacDetailCalcDateTo(LocalDateTime rezervacDetailCalcDateTo) {
		this.rezervacDetailCalcDateTo = rezervacDetailCalcDateTo;
	}

	public LocalDateTime getRezervacDetailTimeFrom() {
		return rezervacDetailTimeFrom;
	}

	public void setRezervacDetailTimeFrom(LocalDateTime rezervacDetailTimeFrom) {
		this.rezervacDetailTimeFrom = rezervacDetailTimeFrom;
	}

	public LocalDateTime getRezervacDetailTimeTo() {
		return rezervacDetailTimeTo;
	}

	public void setRezervacDetailTimeTo(LocalDateTime rezervacDetailTimeTo) {
		this.rezervacDetailTimeTo = rezervacDetailTimeTo;
	}

	public Long getRezervacDetailIdPrivez() {
		return this.rezervacDetailIdPrivez;
	}

	public void setRezervacDetailIdPrivez(Long rezervacDetailIdPrivez) {
		this.rezervacDetailIdPrivez = rezervacDetailIdPrivez;
	}

	public Long getRezervacDetailNnlocationId() {
		return this.rezervacDetailNnlocationId;
	}

	public void setRezervacDetailNnlocationId(Long rezervacDetailNnlocationId) {
		this.rezervacDetailNnlocationId = rezervacDetailNnlocationId;
	}

	public String getRezervacDetailPrivez() {
		return this.rezervacDetailPrivez;
	}

	public void setRezervacDetailPrivez(String rezervacDetailPrivez) {
		this.rezervacDetailPrivez = rezervacDetailPrivez;
	}

	public Long getRezervacDetailStatus() {
		return this.rezervacDetailStatus;
	}

	public void setRezervacDetailStatus(Long rezervacDetailStatus) {
		this.rezervacDetailStatus = rezervacDetailStatus;
	}

	public BigDecimal getSirina() {
		return this.sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}

	public Long getStatusRezervac() {
		return this.statusRezervac;
	}

	public void setStatusRezervac(Long statusRezervac) {
		this.statusRezervac = statusRezervac;
	}

	public String getVrsta() {
		return this.vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public LocalDate getDatumZavarovanje() {
		return datumZavarovanje;
	}

	public void setDatumZavarovanje(LocalDate datumZavarovanje) {
		this.datumZavarovanje = datumZavarovanje;
	}

	public String getHourly() {
		return this.hourly;
	}

	public void setHourly(String hourly) {
		this.hourly = hourly;
	}

	public String getCheckinStatus() {
		return this.checkinStatus;
	}

	public void setCheckinStatus(String checkinStatus) {
		this.checkinStatus = checkinStatus;
	}

	public LocalDateTime getCheckinTime() {
		return this.checkinTime;
	}

	public void setCheckinTime(LocalDateTime checkinTime) {
		this.checkinTime = checkinTime;
	}

	public LocalDateTime getCheckoutTime() {
		return this.checkoutTime;
	}

	public void setCheckoutTime(LocalDateTime checkoutTime) {
		this.checkoutTime = checkoutTime;
	}
	
	public String getTipRezervac() {
		return this.tipRezervac;
	}

	public void setTipRezervac(String tipRezervac) {
		this.tipRezervac = tipRezervac;
	}

	public BigDecimal getSaldakontiSit() {
		return this.saldakontiSit;
	}

	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}

	// This getter recomputes receivedBool from the received string on every call, overwriting
	// whatever setReceivedBool stored. To change what it returns, change received.
	public Boolean getReceivedBool() {
		this.receivedBool = StringUtils.getBoolFromEngStr(this.received);
		return this.receivedBool;
	}

	public void setReceivedBool(Boolean receivedBool) {
		this.receivedBool = receivedBool;
	}

	// Like getReceivedBool: the value always comes from the departed string, so a value set
	// through setDepartedBool does not survive the next get.
	public Boolean getDepartedBool() {
		this.departedBool = StringUtils.getBoolFromEngStr(this.departed);
		return this.departedBool;
	}

	public void setDepartedBool(Boolean departedBool) {
		this.departedBool = departedBool;
	}

	public LocalDateTime getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	public LocalDateTime getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	public String getSectionType() {
		return sectionType;
	}

	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}

	// The conversion runs on each call from the raw sectionType string that the form's option
	// group stores. Nothing is cached, so setting sectionType changes the result at once.
	public ReservationsManagementSectionType getReservationSectionType() {
		return ReservationsManagementSectionType.fromString(this.sectionType);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	// The conversion reads category on every call. The per-section category fields (alarm, plan,
	// current, arrivals/departures) are separate strings and do not feed this value.
	public ReservationsManagementCategoryType getReservationCategoryType() {
		return ReservationsManagementCategoryType.fromString(this.category);
	}

	public String getCategoryAlarm() {
		return categoryAlarm;
	}

	public void setCategoryAlarm(String categoryAlarm) {
		this.categoryAlarm = categoryAlarm;
	}

	public String getCategoryPlan() {
		return categoryPlan;
	}

	public void setCategoryPlan(String categoryPlan) {
		this.categoryPlan = categoryPlan;
	}

	public String getCategoryCurrent() {
		return categoryCurrent;
	}

	public void setCategoryCurrent(String categoryCurrent) {
		this.categoryCurrent = categoryCurrent;
	}

	public String getCategoryArrivalsDepartures() {
		return categoryArrivalsDepartures;
	}

	public void setCategoryArrivalsDepartures(String categoryArrivalsDepartures) {
		this.categoryArrivalsDepartures = categoryArrivalsDepartures;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public List<String> getReservationAreaCodes() {
		return reservationAreaCodes;
	}

	public void setReservationAreaCodes(List<String> reservationAreaCodes) {
		this.reservationAreaCodes = reservationAreaCodes;
	}

	public Long getLocationFilter() {
		return locationFilter;
	}

	public void setLocationFilter(Long locationFilter) {
		this.locationFilter = locationFilter;
	}

	public Boolean getFullyCharged() {
		return fullyCharged;
	}

	public void setFullyCharged(Boolean fullyCharged) {
		this.fullyCharged = fullyCharged;
	}

	public Boolean getBoatInsurance() {
		return boatInsurance;
	}

	public void setBoatInsurance(Boolean boatInsurance) {
		this.boatInsurance = boatInsurance;
	}

	public List<Long> getRezervacDetailIdPrivezList() {
		return rezervacDetailIdPrivezList;
	}

	public void setRezervacDetailIdPrivezList(List<Long> rezervacDetailIdPrivezList) {
		this.rezervacDetailIdPrivezList = rezervacDetailIdPrivezList;
	}

	public boolean isCalculateOwnerBalance() {
		return calculateOwnerBalance;
	}

	public void setCalculateOwnerBalance(boolean calculateOwnerBalance) {
		this.calculateOwnerBalance = calculateOwnerBalance;
	}

	// True when the reservation date is strictly before today and the status is above 2. The time
	// of day is dropped, so a reservation at a late hour yesterday counts, but one earlier today
	// does not. A null datumRezervacije gives false. "Today" comes from LocalDate.now(), so the
	// system default time zone decides where the day boundary falls.
	public boolean isAlarmArrival() {
		// The conjuncts short-circuit, so toLocalDate is reached only with a non-null date.
		// Example with today 10 June: 9 June 23:50 with status 3 gives true, while 10 June 00:05
		// gives false, and a null status also gives false because zeroIfNull turns it into 0.
		if (Objects.nonNull(datumRezervacije) 
				&& datumRezervacije.toLocalDate().isBefore(LocalDate.now())
				&& NumberUtils.zeroIfNull(statusRezervac) > 2) {
			return true;
		}
		return false;
	}
	
	// Uses datumDo, the reservation-level end, not the detail end. The date must be on or before
	// today and the status exactly 1 or 2. Only the date part is compared, and a null datumDo
	// gives false.
	public boolean isAlarmDeparture() {
		// Example with today 10 June: datumDo at 10 June 18:00 with status 2 gives true, because
		// the hour is dropped and equal dates pass. The same date with status 3 gives false, and
		// so does 11 June with status 1.
		if (Objects.nonNull(datumDo) 
				&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(datumDo.toLocalDate(), LocalDate.now())
				&& (NumberUtils.zeroIfNull(statusRezervac) == 1 
					|| NumberUtils.zeroIfNull(statusRezervac) == 2)) {
			return true;
		}
		return false;
	}
	
	// All four conditions must hold together: reservation status 1, detail status 2, the detail
	// not marked complete, and the detail start date on or before today. The date test is last, so
	// rezervacDetailDatumOd is only read once the three status checks have passed.
	public boolean isAlarmExit() {
		// Unlike the arrival and departure checks, there is no null guard on the date. A row with
		// status 1, detail status 2 and an incomplete detail must therefore have a non-null
		// rezervacDetailDatumOd when this runs.
		if (NumberUtils.zeroIfNull(statusRezervac) == 1 
				&& NumberUtils.zeroIfNull(rezervacDetailStatus) == 2
				&& !StringUtils.getBoolFromEngStr(rezervacDetailComplete)
				&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(rezervacDetailDatumOd.toLocalDate(), LocalDate.now())) {
			return true;
		}
		return false;
	}
	
	// The date counterpart of isAlarmArrival: same status rule (above 2), but the reservation date
	// is today or later. With a date set and status 3, a date of yesterday alarms here, while a
	// date of today or tomorrow counts as planned.
	public boolean isPlanArrival() {
		// For a fixed today, this and isAlarmArrival split every row with a reservation date and a
		// status above 2 into exactly one of the two: before today raises an alarm, today or later
		// is a plan. A null date falls into neither. Each method calls LocalDate.now() itself.
		if (Objects.nonNull(datumRezervacije)
				&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(datumRezervacije.toLocalDate(), LocalDate.now()) 
				&& NumberUtils.zeroIfNull(statusRezervac) > 2) {
			return true;
		}
		return false;
	}

	// The value is the detail id, not idRezervac. Selections built from this entity identify one
	// detail row, and two details of one reservation stay distinct.
	@Override
	@Transient
	public Object getValue() {
		return rezervacDetailId;
	}

	// Shows the vessel name. Rows for different details, or different reservations of the same
	// vessel, can share this name, so only getValue tells them apart.
	@Override
	@Transient
	public String getName() {
		return plovilo;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// Delegates to getName, so the internal description is also the vessel name and follows
		// any change to getName.
		return getName();
	}

	@Column(name = "STORNO", updatable = false)
	public String getStorno() {
		return storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	@Transient
	public String getTablePropertySetId() {
		// Holds whatever id the caller set, whether the default set or one of the monitor
		// constants.
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	@Transient
	public Boolean getFilterByUserLocations() {
		return filterByUserLocations;
	}

	public void setFilterByUserLocations(Boolean filterByUserLocations) {
		this.filterByUserLocations = filterByUserLocations;
	}

}
