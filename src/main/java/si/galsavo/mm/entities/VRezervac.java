/*
 * Maps V_REZERVAC rows to an entity, one reservation detail per instance, with reservation, owner,
 * boat and berth columns on the same row, and backs the table and form layouts declared on it.
 * Named queries are assembled at compile time from the property-name and condition constants. They
 * select rows by reservation, boat, owner, berth list or day range, filtered on status codes. The
 * @Id on a getter selects property access, so mapped values move through getters and setters, and
 * each @Column is updatable = false. @Transient properties hold caller-set filters and flags, and
 * derived getters merge dates with times or decode codes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.enums.BookingType;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacVrsta;

/**
 * The entity name defaults to the unqualified class name, so every "FROM VRezervac" in the queries
 * depends on this class keeping its name. The subqueries also name the RezervacDetail entity and
 * its datumOd, datumDo, statusRezervac, complete and idRezervac properties, which must stay in
 * step with that entity. Both UI sets use the id "default" and refer to properties only through
 * the constants below. The table sorts its columns by position, from 10 up to 100, so a new column
 * needs a position that puts it in the intended slot.
 */
@Entity
@Table(name = "V_REZERVAC")
@NamedQueries({
		// These queries are built from the *_QUERY_CONDITION constants below. That only works
		// while those stay compile-time constant expressions, as annotation values require. Each
		// condition ends in a space so the text appended after it stays a separate token.
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_BY_DATE_RANGE_AND_ID_PRIVEZ_LIST, query = 
				"SELECT V FROM VRezervac V" +
					" WHERE " + VRezervac.DATE_RANGE_QUERY_CONDITION + 
					"AND " + VRezervac.ALL_ENTRIES_QUERY_CONDITION +
					"AND V." + VRezervac.RD_ID_PRIVEZ + " IN :idPrivezList "),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_CURRENTLY_PRESENT_BY_ID_PRIVEZ_LIST, query = 
		"SELECT V FROM VRezervac V" +
			" WHERE " + VRezervac.ONLY_PRESENT_QUERY_CONDITION + 
			"AND V." + VRezervac.RD_ID_PRIVEZ + " IN :idPrivezList" +
			" ORDER BY V."+ VRezervac.PLOVILO + " ASC"),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_ON_DATE, query = 
				"SELECT V FROM VRezervac V" + 
					" WHERE V." + VRezervac.ID_REZERVAC + " = :id" +
					" and TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :date" +
					" and TRUNC(V." + VRezervac.RD_DATE_TO + ") > :date" +
					" and V." + VRezervac.RD_STATUS_REZERVAC + " >= 0"),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_ON_DATE, query = 
				"SELECT V FROM VRezervac V" + 
					" WHERE V." + VRezervac.ID_PLOVILA + " = :id" +
					" and TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :date" +
					" and TRUNC(V." + VRezervac.RD_DATE_TO + ") > :date" +
					" and (V." + VRezervac.RD_STATUS_REZERVAC + " >= 0" +
					" or V." + VRezervac.RD_STATUS_REZERVAC + " = -10)"),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_ON_DATE, query = 
				"SELECT V FROM VRezervac V" + 
					" WHERE V." + VRezervac.ID_LASTNIKA + " = :id" +
					" and TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :date" +
					" and TRUNC(V." + VRezervac.RD_DATE_TO + ") > :date" +
					" and V." + VRezervac.RD_STATUS_REZERVAC + " >= 0"),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_PRESENT_BY_DATE_RANGE, query = 
				"SELECT V FROM VRezervac V" + 
					" WHERE (TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :dateTo" +
					" AND TRUNC(V." + VRezervac.RD_DATE_TO + ") > :dateFrom) " +
					" AND " + VRezervac.ALL_PRESENT_WITH_EXIT_QUERY_CONDITION),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_MAX_DATE_TO_FOR_PRESENT, query = 
				"SELECT TRUNC(MAX(V." + VRezervac.RD_DATE_TO + ")) FROM VRezervac V" + 
					" WHERE TRUNC(V." + VRezervac.RD_DATE_TO + ") > :date" +
					" AND " + VRezervac.ALL_PRESENT_WITH_EXIT_QUERY_CONDITION),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_DETAIL, query = 
				"SELECT V FROM VRezervac V WHERE V." + VRezervac.ID_REZERVAC_DETAIL + " = :idRezervacDetail"),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_BY_ID_REZERVAC, query = 
		"SELECT V FROM VRezervac V WHERE V." + VRezervac.ID_REZERVAC + " = :idRezervac"),
		@NamedQuery(name = VRezervac.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_DATE_RANGE, query = 
				"select V FROM VRezervac V" + 
				" WHERE V." + VRezervac.ID_PLOVILA + " = :idPlovila" + 
				" AND ( (" + "V." + VRezervac.R_STATUS_REZERVAC + " > 0" +
				" AND (TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :dateTo AND TRUNC(V." + VRezervac.RD_DATE_TO + ") >= :dateFrom)" +
				" ) OR (V." + VRezervac.RD_STATUS_REZERVAC + " = -10) )")
})
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(
			id = "default", 
			tableProperties = {
				@TableProperties(propertyId = VRezervac.RD_DATE_FROM, captionKey = "DATE_FROM", position = 10, timeVisible = false),
				@TableProperties(propertyId = VRezervac.RD_TIME_FROM, captionKey = "TIME_FROM", position = 15, dateVisible = false, timeVisible = true),
				@TableProperties(propertyId = VRezervac.RD_CALC_DATE_TO, captionKey = "DATE_TO", position = 20, timeVisible = false),
				@TableProperties(propertyId = VRezervac.RD_TIME_TO, captionKey = "TIME_TO", position = 25, dateVisible = false, timeVisible = true),
				@TableProperties(propertyId = VRezervac.RD_OBJEKT, captionKey = "AREA_NS", position = 30),
				@TableProperties(propertyId = VRezervac.RD_N_PRIVEZA, captionKey = "BERTH_NS", position = 40),
				@TableProperties(propertyId = VRezervac.PLOVILO, captionKey = "BOAT_NAME", position = 50),
				@TableProperties(propertyId = VRezervac.IME, captionKey = "OWNER_NS", position = 60),
				@TableProperties(propertyId = VRezervac.R_DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 70),
				@TableProperties(propertyId = VRezervac.R_USER_KREIRANJA, captionKey = "CREATED_BY", visible = false, position = 80),
				@TableProperties(propertyId = VRezervac.R_DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 90),
				@TableProperties(propertyId = VRezervac.R_USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 100),
			}
		)
	}
)
@FormPropertiesSets(
		formPropertiesSets = {
			@FormPropertiesSet(
				id = "default", 
				formProperties = {
					@FormProperties(propertyId = VRezervac.ID_REZERVAC, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.RD_DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = VRezervac.RD_DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = VRezervac.RD_N_PRIVEZA, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.PLOVILO, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.REGISTRSKA_N, captionKey = "REG_NUM", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.PRIIMEK, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.NAZIV, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.KUPCI_ID_MEMBER, captionKey = "MEMBERSHIP_NUMBER", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.KUPCI_INT_CODE, captionKey = "HRI_CODE", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.GROUP_RESERVATION_NAME, captionKey = "RESERVATION_NAME", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.NUMBER_OF_DAYS, captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.TIME_UNIT, captionKey = "TIME_UNIT", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
					@FormProperties(propertyId = VRezervac.GROUP_RESERVATION, captionKey = "GROUP_RESERVATION", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
					@FormProperties(propertyId = VRezervac.PAYER, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.PORTAL, captionKey = "PORTAL_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = VRezervac.RESERVATION_NUMBER, captionKey = "RESERVATION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRezervac.TIMELINE_DATE_FILTER, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD)
				}
			)
		}
)
public class VRezervac implements Serializable {
	
	// Fixed at 1, so adding or removing fields does not change the serial identity. A stream
	// written before such a change still reads back, with any new fields left at their Java
	// defaults.
	private static final long serialVersionUID = 1L;
	
	// Inclusive overlap on both ends, restricted to statuses -10, 1, 3 and 4 and to the listed
	// berth IDs. Example: days 10 to 12 match a detail running 5–10 and one running 12–15.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_RANGE_AND_ID_PRIVEZ_LIST = "VRezervac.getAllByDateRangeAndIdPrivezList";
	// Rows present today on the given berths, ordered by boat name. Because
	// ONLY_PRESENT_QUERY_CONDITION is fully parenthesised, the berth filter applies to every OR
	// branch, including status -10 rows that match regardless of date.
	public static final String QUERY_NAME_GET_ALL_CURRENTLY_PRESENT_BY_ID_PRIVEZ_LIST = "VRezervac.getAllCurrentlyPresentIdPrivezList";
	// This is a half-open day test. A detail counts on :date when it starts on or before it and
	// ends after it, so the end day itself is excluded. Example: for a detail running 10–15, :date
	// 15 finds nothing and :date 14 finds it. Only non-negative detail statuses are returned.
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_ON_DATE = "VRezervac.getAllByIdRezervacOnDate";
	// Same half-open day test as the by-reservation query, but it also accepts detail status -10,
	// which the by-reservation and by-owner queries leave out.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_ON_DATE = "VRezervac.getAllByIdPlovilaOnDate";
	// Same half-open day test and non-negative status filter as the by-reservation query, keyed on
	// the owner ID.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_ON_DATE = "VRezervac.getAllByIdLastnikaOnDate";
	// The range end :dateTo is inclusive, but a detail ending exactly on :dateFrom is not
	// returned. Example: a detail running 1–10 with :dateFrom 10 is excluded here, yet it matches
	// DATE_RANGE_QUERY_CONDITION. Accepted statuses are -10 and 1 to 4.
	public static final String QUERY_NAME_GET_ALL_PRESENT_BY_DATE_RANGE = "VRezervac.getAllPresentByDateRange";
	// Returns the latest truncated end date among qualifying details ending after :date. As an SQL
	// MAX over no rows, it yields null when nothing ends later.
	public static final String QUERY_NAME_GET_MAX_DATE_TO_FOR_PRESENT = "VRezervac.getMaxDateToForPresent";
	// Filters on the @Id property, so the list holds at most one distinct entity. No status or
	// date filter applies, so the row comes back whatever its status code.
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_DETAIL = "VRezervac.getAllByIdRezervacDetail";
	// Returns every detail row of one reservation with no status, date or ORDER BY clause. A
	// caller that needs the rows in date order must sort the list itself.
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC = "VRezervac.getAllByIdRezervac";
	// A status -10 detail of the boat is returned whatever its dates. Other rows need header
	// status (R_STATUS_REZERVAC, not the RD_ one) above 0 and an inclusive overlap with the range.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_DATE_RANGE = "VRezervac.getAllByIdPlovilaAndDateRange";
	
	// A detail overlaps the range when it starts no later than :dateTo and ends no earlier than
	// :dateFrom, comparing truncated days. Callers must bind both parameters.
	public static final String DATE_RANGE_QUERY_CONDITION = "(TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :dateTo" +
			" AND TRUNC(V." + VRezervac.RD_DATE_TO + ") >= :dateFrom) ";
	// Status filter on the detail. -10 is the only negative code accepted.
	public static final String ALL_ENTRIES_QUERY_CONDITION = "(V." + VRezervac.RD_STATUS_REZERVAC+ " IN (-10, 1, 3, 4)) ";
	// "Present today" is three OR branches. First: header status 1, today inside the half-open
	// detail range, and the detail starting on the same day as the latest complete status-1 detail
	// of that reservation. Second: any detail with status -10, whatever its dates. Third: header
	// status 2, limited to the detail starting on the same day as the latest complete status-2
	// detail, with no date check. Example: a status-1 reservation with complete details starting
	// on days 1 and 20 can only match through the day-20 row, and only while today lies inside it.
	// The outer parentheses keep these ORs from swallowing conditions appended after this one.
	public static final String ONLY_PRESENT_QUERY_CONDITION = "((TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= TRUNC(CURRENT_DATE)" +
			" AND TRUNC(V." + VRezervac.RD_DATE_TO + ") > TRUNC(CURRENT_DATE) AND V." + VRezervac.R_STATUS_REZERVAC + " = 1" +
			" AND TRUNC(V." + VRezervac.RD_DATE_FROM + ") = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 1 AND R.complete = 'Y' AND R.idRezervac = V." + VRezervac.ID_REZERVAC + ") )" +
			" OR V." + VRezervac.RD_STATUS_REZERVAC + " = -10" + 
			" OR (V." + VRezervac.R_STATUS_REZERVAC + " = 2 AND TRUNC(V." + VRezervac.RD_DATE_FROM + ") = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 2 AND R.complete = 'Y' AND R.idRezervac = V." + VRezervac.ID_REZERVAC + "))) ";
	// Same as ALL_ENTRIES_QUERY_CONDITION, but status 2 is kept too.
	public static final String ALL_PRESENT_WITH_EXIT_QUERY_CONDITION = "(V." + VRezervac.RD_STATUS_REZERVAC + " IN (-10, 1, 2, 3, 4)) ";
			
	// Same inclusive overlap test as DATE_RANGE_QUERY_CONDITION.
	public static final String DATE_RANGE_INCLUDE_QUERY_CONDITION = "(TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :dateTo" +
			" AND TRUNC(V." + VRezervac.RD_DATE_TO + ") >= :dateFrom) ";
	// Four OR branches inside outer parentheses. First: header status 1, overlapping the range and
	// starting on the earliest status-1 detail start that also overlaps the range, with no
	// complete flag required. Second: any status -10 detail. Third: header status 2 on its latest
	// complete detail, with no date check. Fourth: header status 3 or 4, every overlapping detail.
	// Example: for days 5 to 25 and status-1 details running 1–10 and 10–30, both overlap but the
	// subquery picks day 1, so only the first row is returned. :dateFrom and :dateTo are also
	// bound inside the subquery.
	public static final String ALL_ENTRIES_IN_DATE_RANGE_CONDITION = "((TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :dateTo" +
			" AND TRUNC(V." + VRezervac.RD_DATE_TO + ") >= :dateFrom AND V." + VRezervac.R_STATUS_REZERVAC + " = 1 "
			+ "AND TRUNC(V." + VRezervac.RD_DATE_FROM + ") = (SELECT TRUNC(MIN(R.datumOd)) FROM RezervacDetail R "
			+ "WHERE TRUNC(R.datumOd) <= :dateTo AND TRUNC(R.datumDo) >= :dateFrom AND R.statusRezervac = 1 AND R.idRezervac = V." + VRezervac.ID_REZERVAC + ") ) " +
			"OR V." + VRezervac.RD_STATUS_REZERVAC + " = -10" + 
			" OR (V." + VRezervac.R_STATUS_REZERVAC + " = 2 AND TRUNC(V." + VRezervac.RD_DATE_FROM + ") = (SELECT TRUNC(MAX(R.datumOd)) FROM RezervacDetail R WHERE R.statusRezervac = 2 AND R.complete = 'Y' AND R.idRezervac = V." + VRezervac.ID_REZERVAC + "))" +
			"OR (TRUNC(V." + VRezervac.RD_DATE_FROM + ") <= :dateTo" +
			" AND TRUNC(V." + VRezervac.RD_DATE_TO + ") >= :dateFrom AND V." + VRezervac.R_STATUS_REZERVAC + " IN (3, 4)) ) "
					;
	
    // These strings serve as JPQL property names and as table and form property IDs. They must
    // equal the names derived from the getters, or queries and UI bindings fail to resolve.
    public static final String ID_REZERVAC_DETAIL = "idRezervacDetail";
    // Bound as :id in the on-date query and as :idRezervac in the by-reservation query.
    // ONLY_PRESENT_QUERY_CONDITION and ALL_ENTRIES_IN_DATE_RANGE_CONDITION also use it to tie
    // their RezervacDetail subqueries to the outer row's reservation.
    public static final String ID_REZERVAC = "idRezervac";
    // Only the by-owner on-date query filters on this property. It is bound there as :id together
    // with :date.
    public static final String ID_LASTNIKA = "idLastnika";
    // Bound as :id in the boat on-date query and as :idPlovila in the boat date-range query. Both
    // queries accept detail status -10 rows of the boat.
    public static final String ID_PLOVILA = "idPlovila";
    // Both berth-list queries test this with IN :idPrivezList, so the caller binds a collection of
    // berth IDs. Example for getAllByDateRangeAndIdPrivezList with :dateFrom day 10, :dateTo day
    // 12 and list [7]: a status 3 row on berth 7 running 11–13 matches. A status 2 row with the
    // same dates and berth is dropped, because ALL_ENTRIES_QUERY_CONDITION omits 2.
    public static final String RD_ID_PRIVEZ = "rdIdPrivez";
    // Backs the default table's DATE_TO column. No named query or condition string here compares
    // it, so date filtering never looks at this value.
    public static final String RD_CALC_DATE_TO = "rdCalcDateTo";
    // Every query and condition here wraps it in TRUNC, so its time of day never affects a match.
    // Example for getMaxDateToForPresent with :date day 10: qualifying rows ending on days 10, 12
    // and 20 give day 20, and the day-10 row is ignored because the test is strictly greater.
    public static final String RD_DATE_TO = "rdDateTo";
    // Also truncated everywhere it is compared. The present conditions match it against the latest
    // (MAX) or earliest (MIN) RezervacDetail start day of the same reservation, so a row whose
    // start falls on a different day than that subquery result is filtered out.
    public static final String RD_DATE_FROM = "rdDateFrom";
    // The table shows these two time properties right after their dates, at positions 15 and 25.
    // They share date columns' captions with TIME_ prefixes.
    public static final String RD_TIME_FROM = "rdTimeFrom";
    public static final String RD_TIME_TO = "rdTimeTo";
    // The form binds both priimek and naziv under the same OWNER_NS caption, while the default
    // table shows ime under that caption at position 60.
    public static final String PRIIMEK = "priimek";
    public static final String IME = "ime";
    public static final String NAZIV = "naziv";
    public static final String RD_OBJEKT = "rdObjekt";
    public static final String RD_KATEGORIJA = "rdKategorija";
    // The currently-present query orders ascending on this property. The table at position 50 and
    // the form both label it BOAT_NAME.
    public static final String PLOVILO = "plovilo";
    public static final String RD_N_PRIVEZA = "rdNPriveza";
    public static final String GREZ = "grez";
    public static final String NTIP = "ntip";
    public static final String DOLZINA = "dolzina";
    public static final String SIRINA = "sirina";
    public static final String VRSTA = "vrsta";
    // Detail status code. The condition strings test -10, 1, 2, 3 and 4 on it, and isAlarm
    // compares it with the REZERVACIJA_ALARM code. Example: a row with detail status 2 is returned
    // by getAllPresentByDateRange, whose ALL_PRESENT_WITH_EXIT_QUERY_CONDITION keeps 2, but not by
    // getAllByDateRangeAndIdPrivezList.
    public static final String RD_STATUS_REZERVAC = "rdStatusRezervac";
    public static final String OBJECT_TYPE = "objectType";
    public static final String NNTIP_TYPE = "nntipType";
    // Bound only to the REG_NUM text field of the form. No query filters on it.
    public static final String REGISTRSKA_N = "registrskaN";
    public static final String NZASTAVA = "nzastava";
    public static final String NZASTAVA_LONG = "nzastavaLong";
    public static final String BARVA = "barva";
    public static final String SVG_OBLIKA_TOP = "svgOblikaTop";
    public static final String SVG_OBLIKA_FRONT = "svgOblikaFront";
    public static final String POGODBA_OBJEKT = "pogodbaObjekt";
    public static final String POGODBA_N_PRIVEZA = "pogodbaNPriveza";
    
    // The R_ constants name a second set of columns beside the RD_ ones, and the queries mix the
    // two. For example, the present conditions test R_STATUS_REZERVAC but take dates from
    // RD_DATE_FROM.
    public static final String R_DATE_FROM = "rDateFrom";
    public static final String R_DATE_TO = "rDateTo";
    public static final String R_TIME_FROM = "rTimeFrom";
    public static final String R_TIME_TO = "rTimeTo";
    public static final String R_OBJEKT = "rObjekt";
    public static final String R_N_PRIVEZA = "rNPriveza";
    public static final String R_ID_PRIVEZ = "rIdPrivez";
    // Header status. Only ONLY_PRESENT_QUERY_CONDITION, ALL_ENTRIES_IN_DATE_RANGE_CONDITION and
    // the boat date-range query test it. Example for the boat date-range query: a row with header
    // status 0 and detail status -10 still matches through the second OR branch, while the same
    // row with detail status 1 fails the "> 0" header test.
    public static final String R_STATUS_REZERVAC = "rStatusRezervac";
    // The four audit properties starting here sit in the default table at positions 70 to 100 with
    // visible = false. The two LocalDateTime values are shown with their time part through
    // timeVisible = true.
    public static final String R_DATUM_KREIRANJA = "rDatumKreiranja";
    public static final String R_USER_KREIRANJA = "rUserKreiranja";
    public static final String R_DATUM_SPREMEMBE = "rDatumSpremembe";
    public static final String R_USER_SPREMEMBE = "rUserSpremembe";

    // No query or UI annotation in this class uses the constants in this block or the berth block
    // after it. They are kept as names for the matching mapped getters.
    public static final String TRANS_X_PLOVILA = "transXPlovila";
    public static final String TRANS_Y_PLOVILA = "transYPlovila";
    public static final String ROT_DEGREES_PLOVILA = "rotDegreesPlovila";
    
    public static final String DOLZINA_PRIVEZA = "dolzinaPriveza";
    public static final String SIRINA_PRIVEZA = "sirinaPriveza";
    public static final String TRANS_X_PRIVEZA = "transXPriveza";
    public static final String TRANS_Y_PRIVEZA = "transYPriveza";
    public static final String ROT_DEGREES_PRIVEZA = "rotDegreesPriveza";
    public static final String KOMENTAR = "komentar";
    
    public static final String EMAIL = "email";
    public static final String TELEFON = "telefon";
    
    public static final String VISINA = "visina";
    
    public static final String NNTIP_DOLZINA = "nntipDolzina";
    public static final String NNTIP_SIRINA = "nntipSirina";
    public static final String NNTIP_VISINA = "nntipVisina";
    // Completeness flag of this row. The subqueries test 'Y' on RezervacDetail.complete, not on
    // this property, so this value plays no part in those conditions.
    public static final String RD_COMPLETE = "rdComplete";
    public static final String RD_VRSTA = "rdVrsta";
    public static final String NNOBJEKT_OBLIKA = "nnobjektOblika";
    public static final String CENTER_POZICIJA_PLOVILA = "centerPozicijaPlovila";
    
    // Bound to the MEMBERSHIP_NUMBER and HRI_CODE text fields of the form respectively.
    public static final String KUPCI_ID_MEMBER = "kupciIdMember";
    public static final String KUPCI_INT_CODE = "kupciIntCode";
    // Location IDs for the two column sets. No named query or condition string here filters on
    // either.
    public static final String R_ID_LOCATION = "rIdLocation";
    public static final String RD_ID_LOCATION = "rdIdLocation";
    public static final String PROIZVAJALEC = "proizvajalec";
    // isCharterVessel decodes the value under this name through BookingType on every call.
    public static final String BOOKING = "booking";
    public static final String PURPOSE_OF_USE = "purposeOfUse";
    public static final String TELEX = "telex";
    public static final String BOAT_OPEN_WO_NUMBER = "boatOpenWoNumber";
    public static final String BOAT_OPEN_SERVICES_NUMBER = "boatOpenServicesNumber";
    
    public static final String ID_REZERVAC_PERIOD = "idRezervacPeriod";

    public static final String RD_CONTRACT_BERTH = "rdContractBerth";
    public static final String RD_CONTRACT_BERTH_SAME_LOC = "rdContractBerthSameLoc";
    public static final String RD_NAME_PLACING = "rdNamePlacing";
    public static final String RD_BOAT_GROUP_PLACING = "rdBoatGroupPlacing";
    public static final String RD_BOAT_PLACING = "rdBoatPlacing";
    public static final String RD_OCCUPANCY_STATISTICS = "rdOccupancyStatistics";
    
    public static final String ACTIVE_LAST_DAY = "activeLastDay";
    public static final String ACTIVE_LAST_DAY_WITH_TIMES = "activeLastDayWithTimes";
    public static final String OWNER_NOTIFIED = "ownerNotified";
    // Raw code under this name is decoded by getCheckinStatusType, which returns a
    // Rezervac.CheckinStatus.
    public static final String CHECKIN_STATUS = "checkinStatus";
    public static final String HOURLY = "hourly";
    public static final String ID_REZERVAC_GROUP = "idRezervacGroup";
    
    // A mapped column, unlike the other form-only names around it, bound to the RESERVATION_NAME
    // text field.
    public static final String GROUP_RESERVATION_NAME = "groupReservationName";
    // numberOfDays is @Transient, so this name serves the form only and cannot be used in JPQL.
    public static final String NUMBER_OF_DAYS = "numberOfDays";
	
	// Every constant from here down names a @Transient property. These exist only in memory and
	// cannot appear in JPQL.
	public static final String NNPOMOL_SIFRA = "nnpomolSifra";
	// Transient, unlike RD_KATEGORIJA, which names a mapped column. Because JPQL cannot see either
	// transient name, a filter on category has to be applied outside the named queries.
	public static final String CATEGORY = "category";
	public static final String RD_BERTH_PRESENT_ON_GRAPHICS = "rdBerthPresentOnGraphics";
	public static final String ID_REZERVAC_EXCLUDE = "idRezervacExclude";
	public static final String VRSTA_LIST = "vrstaList";
	// Transient bounds, not columns. The named queries take their range from the :dateFrom and
	// :dateTo parameters instead.
	public static final String R_DATE_FROM_MIN = "rDateFromMin";
	public static final String R_DATE_TO_MAX = "rDateToMax";
	// Backs the TIME_UNIT combo box. Its items are NameValueData beans matched through their
	// "value" property, with Object as the id class.
	public static final String TIME_UNIT = "timeUnit";
	public static final String HOUR_FROM_FILTER = "hourFromFilter";
	public static final String HOUR_TO_FILTER = "hourToFilter";
	public static final String GROUP_RESERVATION = "groupReservation";
	public static final String PAYER = "payer";
	// Backs a check box whose checked and unchecked states map to the strings "Y" and "N", which
	// fits the String field.
	public static final String PORTAL = "portal";
	public static final String RESERVATION_NUMBER = "reservationNumber";
	// Backs a date field on the form. The property holds a LocalDate, not a java.util.Date like
	// the mapped date columns.
	public static final String TIMELINE_DATE_FILTER = "timelineDateFilter";
	
	// Primary key value. The provider sets it through setIdRezervacDetail when it loads a row.
	private Long idRezervacDetail;
	
	private Long idRezervac;
	
	private Long idLastnika;
	
	private Long idPlovila;
	
	private Long rdIdPrivez;
	
	// No property constant names this value, but isContract treats any non-null value as a
	// contract link.
	private Long idPogodbe;
	
	private Date rdCalcDateTo;

	private Date rdDateTo;
	
	private Date rdDateFrom;
	
	private Date rdTimeFrom;
	
	private Date rdTimeTo;
	
	private String priimek;
	
	private String ime;
	
	private String naziv;
	
	private String rdObjekt;
	
	private String rdKategorija;
	
	private String plovilo;
	
	private String rdNPriveza;
	
	private BigDecimal dolzina;
	
	private BigDecimal sirina;
	
	private BigDecimal grez;
	
	private String ntip;
	
	private String tipPlovilaLong;
	
	private Date datumZavarovanje;
	
	// Type code read by isContract and isRecheckedinTransit through RezervacVrsta.fromCode.
	private String vrsta;
	
	// Detail status, read by isAlarm. It stays a Long, so compare it through NumberUtils or
	// equals, not with ==.
	private Long rdStatusRezervac;
	
	private BigDecimal saldakontiSit;
	
	// Its getter is @Transient although the field sits among mapped ones. The provider never fills
	// it, so it stays null until a caller sets it.
	private Integer numberOfDays;
	
	private String objectType;
	
	private String nntipType;
	
	private String registrskaN;
    
	private String nzastava;
	
	private String nzastavaLong;
	
	private String barva;
    
	private String svgOblikaTop;
    
   	private String svgOblikaFront;
    
	private String pogodbaObjekt;
    
   	private String pogodbaNPriveza;
	
	private Date rDateFrom;
	
	private Date rDateTo;
	
	private Date rTimeFrom;
	
	private Date rTimeTo;
	
	private String rObjekt;
	
	private String rNPriveza;

	private Long rIdPrivez;
    
    // Header status. The JPQL conditions test it, but no Java method in this class reads it.
    private Long rStatusRezervac;
    
    private LocalDateTime rDatumKreiranja;
    
    private String rUserKreiranja;
    
    private LocalDateTime rDatumSpremembe;
    
    private String rUserSpremembe;
    
    private BigDecimal transXPlovila;
    
    private BigDecimal transYPlovila;
    
    private BigDecimal rotDegreesPlovila;
    
    private BigDecimal dolzinaPriveza;
    
    private BigDecimal sirinaPriveza;
    
    private BigDecimal transXPriveza;
    
    private BigDecimal transYPriveza;
    
    private BigDecimal rotDegreesPriveza;
    
    private String komentar;
    
    private String email;
    
    private String telefon;
    
    private String nnpomolSifra;
    
    private BigDecimal visina;
    
    private BigDecimal nntipDolzina;
    
    private BigDecimal nntipSirina;
    
    private BigDecimal nntipVisina;
    
    private String rdComplete;
    
    private String rdVrsta;
    
    private String category;
    
    private String nnobjektOblika;
    
    private String centerPozicijaPlovila;
    
    private String kupciIdMember;
    
    private String kupciIntCode;
    
    private Long rIdLocation;
    
    private Long rdIdLocation;
    
    private String proizvajalec;
    
    // Booking code decoded by isCharterVessel on every call.
    private String booking;
    
    private String purposeOfUse;
    
    private String telex;
    
    private Long boatOpenWoNumber;
    
    private Long boatOpenServicesNumber;
    
    private Long idRezervacPeriod;
    
    private String rdContractBerth;
    private String rdContractBerthSameLoc;
    private String rdNamePlacing;
    private String rdBoatGroupPlacing;
    private String rdBoatPlacing;
    private String rdOccupancyStatistics;

    private String activeLastDay;
    
    private String activeLastDayWithTimes;
    
    private String ownerNotified;
    
    // Raw code decoded on each call of getCheckinStatusType. Nothing is cached.
    private String checkinStatus;
    
    private String hourly;
    
    private Long idRezervacGroup;
	
	private String groupReservationName;
	
	// Fields from here down sit behind @Transient getters. They carry filter and flag values with
	// a row and are never read from or written to the database.
	private Boolean rdBerthPresentOnGraphics;
	
	private Long idRezervacExclude;
	
	private List<Long> idRezervacExcludeList;

	private List<String> vrstaList;
	
	private Date rDateFromMin;
	
	private Date rDateToMax;
	
	// statusRezervacList and rdStatusRezervacList are two separate transient lists. Nothing in
	// this class copies one into the other.
	private List<Long> statusRezervacList;
	
	private Long idWebCall;
	
	private Boolean firstSearchReservationsThenBerths;
	
	private String timeUnit;
	
	private Integer hourFromFilter;
	
	private Integer hourToFilter;
	
	private Boolean returnSelection;
	
	private Long idPlovilaParam;
	
	// These exact bounds are transient and independent of the mapped rdDateFrom and rdDateTo.
	// Setting one never changes the other.
	private Date rdDateFromExact;
	
	private Date rdDateToExact;

	private Boolean ownerNegativeBalance;
	
	private Boolean ownerOverdueInvoices;
	
	private Long idDn;
	
	private Boolean groupReservation;
	// Mapped through its getter to column RD_ODPOVED, unlike the transient fields around it.
	// isRecheckedinTransit decodes it.
	private String rdOdpoved;
	private String payer;
	private String portal;
	private String reservationNumber;
	private Boolean filterByUserLocations;
	private List<Long> rdStatusRezervacList;
	private LocalDate timelineDateFilter;
	private String timelineMode;
	// A primitive, so it starts as false rather than null, unlike the Boolean flags above, which
	// start as null.
	private boolean calculateBoatLengthSold;
	// Held only in memory. The @Transient getter keeps the provider from treating it as a
	// relation, so it stays null until a caller sets it.
	private VKupciBalance ownerBalance;
	
    // Each row must carry a distinct ID_REZERVAC_DETAIL. Rows sharing an ID come back as one and
    // the same instance within a persistence context.
    @Id
	@Column(name = "ID_REZERVAC_DETAIL", updatable = false)
	public Long getIdRezervacDetail() {
		return idRezervacDetail;
	}

	public void setIdRezervacDetail(Long idRezervacDetail) {
		// The provider writes loaded values through setters like this one, because the @Id sits on
		// a getter. Removing a setter of a mapped property would break loading for that column.
		this.idRezervacDetail = idRezervacDetail;
	}

	@Column(name = "ID_REZERVAC", updatable = false)
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		// Like every mapped setter here, this changes only the in-memory value. updatable = false
		// on the column keeps the provider from writing the change back on flush.
		this.idRezervac = idRezervac;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "RD_ID_PRIVEZ", updatable = false)
	public Long getRdIdPrivez() {
		return rdIdPrivez;
	}

	public void setRdIdPrivez(Long rdIdPrivez) {
		this.rdIdPrivez = rdIdPrivez;
	}

	@Column(name = "ID_POGODBE", updatable = false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	// The default table shows this column as the end date. The form and all named queries use
	// RD_DATE_TO instead.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "RD_CALC_DATE_TO", updatable = false)
	public Date getRdCalcDateTo() {
		return rdCalcDateTo;
	}

	public void setRdCalcDateTo(Date rdCalcDateTo) {
		this.rdCalcDateTo = rdCalcDateTo;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "RD_DATE_TO", updatable = false)
	public Date getRdDateTo() {
		// Returns the stored Date object itself, so mutating it alters this instance's value in
		// memory. updatable = false still keeps the change out of any SQL UPDATE.
		return rdDateTo;
	}

	public void setRdDateTo(Date rdDateTo) {
		this.rdDateTo = rdDateTo;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "RD_DATE_FROM", updatable = false)
	public Date getRdDateFrom() {
		return rdDateFrom;
	}

	public void setRdDateFrom(Date rdDateFrom) {
		this.rdDateFrom = rdDateFrom;
	}

	// The table shows only the time part of this value (dateVisible = false). getRdDateTimeFrom
	// merges it with rdDateFrom.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "RD_TIME_FROM", updatable = false)
	public Date getRdTimeFrom() {
		return rdTimeFrom;
	}

	public void setRdTimeFrom(Date rdTimeFrom) {
		this.rdTimeFrom = rdTimeFrom;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "RD_TIME_TO", updatable = false)
	public Date getRdTimeTo() {
		return rdTimeTo;
	}

	public void setRdTimeTo(Date rdTimeTo) {
		this.rdTimeTo = rdTimeTo;
	}

	@Column(name = "PRIIMEK", updatable = false)
	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	@Column(name = "IME", updatable = false)
	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	@Column(name = "NAZIV", updatable = false)
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Column(name = "RD_OBJEKT", updatable = false)
	public String getRdObjekt() {
		return rdObjekt;
	}

	public void setRdObjekt(String rdObjekt) {
		this.rdObjekt = rdObjekt;
	}

	@Column(name = "RD_KATEGORIJA", updatable = false)
	public String getRdKategorija() {
		return rdKategorija;
	}

	public void setRdKategorija(String rdKategorija) {
		this.rdKategorija = rdKategorija;
	}

	@Column(name = "PLOVILO", updatable = false)
	public String getPlovilo() {
		return plovilo;
	}

	public void setPlovilo(String plovilo) {
		this.plovilo = plovilo;
	}

	@Column(name = "RD_N_PRIVEZA", updatable = false)
	public String getRdNPriveza() {
		return rdNPriveza;
	}

	public void setRdNPriveza(String rdNPriveza) {
		this.rdNPriveza = rdNPriveza;
	}

	@Column(name = "DOLZINA", updatable = false)
	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "SIRINA", updatable = false)
	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}

	@Column(name = "GREZ", updatable = false)
	public BigDecimal getGrez() {
		return grez;
	}

	public void setGrez(BigDecimal grez) {
		this.grez = grez;
	}

	@Column(name = "NTIP", updatable = false)
	public String getNtip() {
		return ntip;
	}

	public void setNtip(String ntip) {
		this.ntip = ntip;
	}

	@Column(name = "TIP_PLOVILA_LONG", updatable = false)
	public String getTipPlovilaLong() {
		return tipPlovilaLong;
	}

	public void setTipPlovilaLong(String tipPlovilaLong) {
		this.tipPlovilaLong = tipPlovilaLong;
	}

	@Column(name = "DATUM_ZAVAROVANJE", updatable = false)
	public Date getDatumZavarovanje() {
		return datumZavarovanje;
	}

	public void setDatumZavarovanje(Date datumZavarovanje) {
		this.datumZavarovanje = datumZavarovanje;
	}

	@Column(name = "VRSTA", updatable = false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "RD_STATUS_REZERVAC", updatable = false)
	public Long getRdStatusRezervac() {
		return rdStatusRezervac;
	}

	public void setRdStatusRezervac(Long rdStatusRezervac) {
		this.rdStatusRezervac = rdStatusRezervac;
	}

	@Column(name = "SALDAKONTI_SIT", updatable = false)
	public BigDecimal getSaldakontiSit() {
        return saldakontiSit;
    }

    public void setSaldakontiSit(BigDecimal saldakontiSit) {
        this.saldakontiSit = saldakontiSit;
    }
	
	@Transient
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	@Column(name = "OBJECT_TYPE", updatable = false)
	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	@Column(name = "NNTIP_TYPE", updatable = false)
	public String getNntipType() {
		return nntipType;
	}

	public void setNntipType(String nntipType) {
		this.nntipType = nntipType;
	}

	@Column(name = "REGISTRSKA_N", updatable = false)
	public String getRegistrskaN() {
		return registrskaN;
	}

	public void setRegistrskaN(String registrskaN) {
		this.registrskaN = registrskaN;
	}

    @Column(name = "NZASTAVA", updatable = false)
    public String getNzastava() {
        return nzastava;
    }

    public void setNzastava(String nzastava) {
        this.nzastava = nzastava;
    }

    @Column(name = "NZASTAVA_LONG", updatable = false)
    public String getNzastavaLong() {
        return nzastavaLong;
    }

    public void setNzastavaLong(String nzastavaLong) {
        this.nzastavaLong = nzastavaLong;
    }

    @Column(name = "BARVA", updatable = false)
    public String getBarva() {
        return barva;
    }

    public void setBarva(String barva) {
        this.barva = barva;
    }

    @Column(name = "SVG_OBLIKA_TOP", updatable = false)
    public String getSvgOblikaTop() {
        return svgOblikaTop;
    }

    public void setSvgOblikaTop(String svgOblikaTop) {
        this.svgOblikaTop = svgOblikaTop;
    }

    @Column(name = "SVG_OBLIKA_FRONT", updatable = false)
    public String getSvgOblikaFront() {
        return svgOblikaFront;
    }

    public void setSvgOblikaFront(String svgOblikaFront) {
        this.svgOblikaFront = svgOblikaFront;
    }

	@Column(name = "POGODBA_OBJEKT", updatable = false)
	public String getPogodbaObjekt() {
        return pogodbaObjekt;
    }

    public void setPogodbaObjekt(String pogodbaObjekt) {
        this.pogodbaObjekt = pogodbaObjekt;
    }

    @Column(name = "POGODBA_N_PRIVEZA", updatable = false)
    public String getPogodbaNPriveza() {
        return pogodbaNPriveza;
    }

    public void setPogodbaNPriveza(String pogodbaNPriveza) {
        this.pogodbaNPriveza = pogodbaNPriveza;
    }

	// The lowercase r after get keeps the derived property name "rDateFrom", equal to R_DATE_FROM.
	// Under JavaBeans rules, getRDateFrom would derive "RDateFrom" and stop matching the constants
	// used in JPQL and the UI. The same holds for every getr... accessor below.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "R_DATE_FROM", updatable = false)
	public Date getrDateFrom() {
        return rDateFrom;
    }

    public void setrDateFrom(Date rDateFrom) {
        this.rDateFrom = rDateFrom;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "R_DATE_TO", updatable = false)
    public Date getrDateTo() {
        return rDateTo;
    }

    public void setrDateTo(Date rDateTo) {
        this.rDateTo = rDateTo;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "R_TIME_FROM", updatable = false)
    public Date getrTimeFrom() {
        return rTimeFrom;
    }

    public void setrTimeFrom(Date rTimeFrom) {
        this.rTimeFrom = rTimeFrom;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "R_TIME_TO", updatable = false)
    public Date getrTimeTo() {
        return rTimeTo;
    }

    public void setrTimeTo(Date rTimeTo) {
        this.rTimeTo = rTimeTo;
    }

    @Column(name = "R_OBJEKT", updatable = false)
    public String getrObjekt() {
        return rObjekt;
    }

    public void setrObjekt(String rObjekt) {
        this.rObjekt = rObjekt;
    }

    @Column(name = "R_N_PRIVEZA", updatable = false)
    public String getrNPriveza() {
        return rNPriveza;
    }

    public void setrNPriveza(String rNPriveza) {
        this.rNPriveza = rNPriveza;
    }

    @Column(name = "R_ID_PRIVEZ", updatable = false)
    public Long getrIdPrivez() {
        return rIdPrivez;
    }

    public void setrIdPrivez(Long rIdPrivez) {
        this.rIdPrivez = rIdPrivez;
    }

    @Column(name = "R_STATUS_REZERVAC", updatable = false)
    public Long getrStatusRezervac() {
        // Returns the header status as loaded. The detail status of the same row lives separately
        // in rdStatusRezervac, and the two can differ.
        return rStatusRezervac;
    }

    public void setrStatusRezervac(Long rStatusRezervac) {
        this.rStatusRezervac = rStatusRezervac;
    }

    // No @Temporal here, since @Temporal applies only to Date and Calendar. JPA maps LocalDateTime
    // directly.
    @Column(name = "R_DATUM_KREIRANJA", updatable = false)
    public LocalDateTime getrDatumKreiranja() {
        // LocalDateTime is immutable, so the returned value cannot be altered through this
        // reference.
        return rDatumKreiranja;
    }

    public void setrDatumKreiranja(LocalDateTime rDatumKreiranja) {
        this.rDatumKreiranja = rDatumKreiranja;
    }

    @Column(name = "R_USER_KREIRANJA", updatable = false)
    public String getrUserKreiranja() {
        return rUserKreiranja;
    }

    public void setrUserKreiranja(String rUserKreiranja) {
        this.rUserKreiranja = rUserKreiranja;
    }

    @Column(name = "R_DATUM_SPREMEMBE", updatable = false)
    public LocalDateTime getrDatumSpremembe() {
        return rDatumSpremembe;
    }

    public void setrDatumSpremembe(LocalDateTime rDatumSpremembe) {
        this.rDatumSpremembe = rDatumSpremembe;
    }

    @Column(name = "R_USER_SPREMEMBE", updatable = false)
    public String getrUserSpremembe() {
        return rUserSpremembe;
    }

    public void setrUserSpremembe(String rUserSpremembe) {
        this.rUserSpremembe = rUserSpremembe;
    }
    
    @Column(name = "TRANS_X_PLOVILA", updatable = false)
    public BigDecimal getTransXPlovila() {
        return transXPlovila;
    }
    
    public void setTransXPlovila(BigDecimal transXPlovila) {
        this.transXPlovila = transXPlovila;
    }
    
    @Column(name = "TRANS_Y_PLOVILA", updatable = false)
    public BigDecimal getTransYPlovila() {
        return transYPlovila;
    }
    
    public void setTransYPlovila(BigDecimal transYPlovila) {
        this.transYPlovila = transYPlovila;
    }
    
    @Column(name = "ROT_DEGREES_PLOVILA", updatable = false)
    public BigDecimal getRotDegreesPlovila() {
        return rotDegreesPlovila;
    }
    
    public void setRotDegreesPlovila(BigDecimal rotDegreesPlovila) {
        this.rotDegreesPlovila = rotDegreesPlovila;
    }
    
    @Column(name = "DOLZINA_PRIVEZA", updatable = false)
    public BigDecimal getDolzinaPriveza() {
        return dolzinaPriveza;
    }
    
    public void setDolzinaPriveza(BigDecimal dolzinaPriveza) {
        this.dolzinaPriveza = dolzinaPriveza;
    }
    
    @Column(name = "SIRINA_PRIVEZA", updatable = false)
    public BigDecimal getSirinaPriveza() {
        return sirinaPriveza;
    }
    
    public void setSirinaPriveza(BigDecimal sirinaPriveza) {
        this.sirinaPriveza = sirinaPriveza;
    }
    
    @Column(name = "TRANS_X_PRIVEZA", updatable = false)
    public BigDecimal getTransXPriveza() {
        return transXPriveza;
    }
    
    public void setTransXPriveza(BigDecimal transXPriveza) {
        this.transXPriveza = transXPriveza;
    }
    
    @Column(name = "TRANS_Y_PRIVEZA", updatable = false)
    public BigDecimal getTransYPriveza() {
        return transYPriveza;
    }
    
    public void setTransYPriveza(BigDecimal transYPriveza) {
        this.transYPriveza = transYPriveza;
    }
    
    @Column(name = "ROT_DEGREES_PRIVEZA", updatable = false)
    public BigDecimal getRotDegreesPriveza() {
        return rotDegreesPriveza;
    }
    
    public void setRotDegreesPriveza(BigDecimal rotDegreesPriveza) {
        this.rotDegreesPriveza = rotDegreesPriveza;
    }

    @Column(name = "KOMENTAR", updatable = false)
    public String getKomentar() {
        return komentar;
    }

    public void setKomentar(String komentar) {
        this.komentar = komentar;
    }

    @Column(name = "EMAIL", updatable = false)
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Column(name = "TELEFON", updatable = false)
    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    @Transient
    public String getNnpomolSifra() {
        // Filled only by callers. The provider never loads it because the getter is @Transient.
        return nnpomolSifra;
    }

    public void setNnpomolSifra(String nnpomolSifra) {
        this.nnpomolSifra = nnpomolSifra;
    }

    @Column(name = "VISINA", updatable = false)
    public BigDecimal getVisina() {
        return visina;
    }

    public void setVisina(BigDecimal visina) {
        this.visina = visina;
    }

    @Column(name = "NNTIP_DOLZINA", updatable = false)
    public BigDecimal getNntipDolzina() {
        return nntipDolzina;
    }

    public void setNntipDolzina(BigDecimal nntipDolzina) {
        this.nntipDolzina = nntipDolzina;
    }

    @Column(name = "NNTIP_SIRINA", updatable = false)
    public BigDecimal getNntipSirina() {
        return nntipSirina;
    }

    public void setNntipSirina(BigDecimal nntipSirina) {
        this.nntipSirina = nntipSirina;
    }

    @Column(name = "NNTIP_VISINA", updatable = false)
    public BigDecimal getNntipVisina() {
        return nntipVisina;
    }

    public void setNntipVisina(BigDecimal nntipVisina) {
        this.nntipVisina = nntipVisina;
    }
    
    @Column(name = "RD_COMPLETE", updatable = false)
    public String getRdComplete() {
        return rdComplete;
    }
    
    public void setRdComplete(String rdComplete) {
        this.rdComplete = rdComplete;
    }
    
    @Column(name = "RD_VRSTA", updatable = false)
    public String getRdVrsta() {
        return rdVrsta;
    }
    
    public void setRdVrsta(String rdVrsta) {
        this.rdVrsta = rdVrsta;
    }

    @Transient
    public String getCategory() {
        // Set only in memory. The mapped category column of this row is rdKategorija.
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Column(name = "NNOBJEKT_OBLIKA", updatable = false)
    public String getNnobjektOblika() {
        return nnobjektOblika;
    }

    public void setNnobjektOblika(String nnobjektOblika) {
        this.nnobjektOblika = nnobjektOblika;
    }

    @Column(name = "CENTER_POZICIJA_PLOVILA", updatable = false)
    public String getCenterPozicijaPlovila() {
        return centerPozicijaPlovila;
    }

    public void setCenterPozicijaPlovila(String centerPozicijaPlovila) {
        this.centerPozicijaPlovila = centerPozicijaPlovila;
    }
    
    @Column(name = "KUPCI_ID_MEMBER", updatable = false)
    public String getKupciIdMember() {
        return kupciIdMember;
    }
    
    public void setKupciIdMember(String kupciIdMember) {
        this.kupciIdMember = kupciIdMember;
    }
    
    @Column(name = "KUPCI_INT_CODE", updatable = false)
    public String getKupciIntCode() {
        return kupciIntCode;
    }
    
    public void setKupciIntCode(String kupciIntCode) {
        this.kupciIntCode = kupciIntCode;
    }
    
    @Column(name = "R_ID_LOCATION", updatable = false)
    public Long getrIdLocation() {
        return rIdLocation;
    }
    
    public void setrIdLocation(Long rIdLocation) {
        this.rIdLocation = rIdLocation;
    }
    
    @Column(name = "RD_ID_LOCATION", updatable = false)
    public Long getRdIdLocation() {
        return rdIdLocation;
    }
    
    public void setRdIdLocation(Long rdIdLocation) {
        this.rdIdLocation = rdIdLocation;
    }
    
    @Column(name = "PROIZVAJALEC", updatable = false)
    public String getProizvajalec() {
        return proizvajalec;
    }
    
    public void setProizvajalec(String proizvajalec) {
        this.proizvajalec = proizvajalec;
    }

	@Column(name = "BOOKING", updatable = false)
	public String getBooking() {
		return booking;
	}

	public void setBooking(String booking) {
		this.booking = booking;
	}

	@Column(name = "PURPOSE_OF_USE", updatable = false)
	public String getPurposeOfUse() {
		return purposeOfUse;
	}

	public void setPurposeOfUse(String purposeOfUse) {
		this.purposeOfUse = purposeOfUse;
	}

	@Column(name = "TELEX", updatable = false)
	public String getTelex() {
		return telex;
	}

	public void setTelex(String telex) {
		this.telex = telex;
	}

	@Column(name = "BOAT_OPEN_WO_NUMBER", updatable = false)
	public Long getBoatOpenWoNumber() {
		return boatOpenWoNumber;
	}

	public void setBoatOpenWoNumber(Long boatOpenWoNumber) {
		this.boatOpenWoNumber = boatOpenWoNumber;
	}

	@Column(name = "BOAT_OPEN_SERVICES_NUMBER", updatable = false)
	public Long getBoatOpenServicesNumber() {
		return boatOpenServicesNumber;
	}

	public void setBoatOpenServicesNumber(Long boatOpenServicesNumber) {
		this.boatOpenServicesNumber = boatOpenServicesNumber;
	}

	@Column(name = "ID_REZERVAC_PERIOD", updatable = false)
	public Long getIdRezervacPeriod() {
		return idRezervacPeriod;
	}

	public void setIdRezervacPeriod(Long idRezervacPeriod) {
		this.idRezervacPeriod = idRezervacPeriod;
	}

	@Column(name = "RD_CONTRACT_BERTH", updatable = false)
	public String getRdContractBerth() {
		return rdContractBerth;
	}
	
	public void setRdContractBerth(String rdContractBerth) {
		this.rdContractBerth = rdContractBerth;
	}
	
	@Column(name = "RD_CONTRACT_BERTH_SAME_LOC", updatable = false)
	public String getRdContractBerthSameLoc() {
		return rdContractBerthSameLoc;
	}
	
	public void setRdContractBerthSameLoc(String rdContractBerthSameLoc) {
		this.rdContractBerthSameLoc = rdContractBerthSameLoc;
	}
	
	@Column(name = "RD_NAME_PLACING", updatable = false)
	public String getRdNamePlacing() {
		return rdNamePlacing;
	}
	
	public void setRdNamePlacing(String rdNamePlacing) {
		this.rdNamePlacing = rdNamePlacing;
	}
	
	@Column(name = "RD_BOAT_GROUP_PLACING", updatable = false)
	public String getRdBoatGroupPlacing() {
		return rdBoatGroupPlacing;
	}
	
	public void setRdBoatGroupPlacing(String rdBoatGroupPlacing) {
		this.rdBoatGroupPlacing = rdBoatGroupPlacing;
	}
	
	@Column(name = "RD_BOAT_PLACING", updatable = false)
	public String getRdBoatPlacing() {
		return rdBoatPlacing;
	}
	
	public void setRdBoatPlacing(String rdBoatPlacing) {
		this.rdBoatPlacing = rdBoatPlacing;
	}
	
	@Column(name = "RD_OCCUPANCY_STATISTICS", updatable = false)
	public String getRdOccupancyStatistics() {
		return rdOccupancyStatistics;
	}
	
	public void setRdOccupancyStatistics(String rdOccupancyStatistics) {
		this.rdOccupancyStatistics = rdOccupancyStatistics;
	}

	@Column(name = "ACTIVE_LAST_DAY", updatable = false)
	public String getActiveLastDay() {
		return activeLastDay;
	}

	public void setActiveLastDay(String activeLastDay) {
		this.activeLastDay = activeLastDay;
	}

	@Column(name = "ACTIVE_LAST_DAY_WITH_TIMES", updatable = false)
	public String getActiveLastDayWithTimes() {
		return activeLastDayWithTimes;
	}

	public void setActiveLastDayWithTimes(String activeLastDayWithTimes) {
		this.activeLastDayWithTimes = activeLastDayWithTimes;
	}

	@Column(name = "OWNER_NOTIFIED", updatable = false)
	public String getOwnerNotified() {
		return ownerNotified;
	}

	public void setOwnerNotified(String ownerNotified) {
		this.ownerNotified = ownerNotified;
	}

	@Column(name = "CHECKIN_STATUS", updatable = false)
	public String getCheckinStatus() {
		return checkinStatus;
	}

	public void setCheckinStatus(String checkinStatus) {
		this.checkinStatus = checkinStatus;
	}
	
	@Column(name = "HOURLY", updatable = false)
	public String getHourly() {
		return hourly;
	}
	
	public void setHourly(String hourly) {
		this.hourly = hourly;
	}
	
	@Column(name = "ID_REZERVAC_GROUP", updatable = false)
	public Long getIdRezervacGroup() {
		return idRezervacGroup;
	}
	
	public void setIdRezervacGroup(Long idRezervacGroup) {
		this.idRezervacGroup = idRezervacGroup;
	}

	@Column(name = "GROUP_RESERVATION_NAME", updatable = false)
	public String getGroupReservationName() {
		return groupReservationName;
	}

	public void setGroupReservationName(String groupReservationName) {
		this.groupReservationName = groupReservationName;
	}
	
	@Transient
	public Boolean getRdBerthPresentOnGraphics() {
		return rdBerthPresentOnGraphics;
	}

	public void setRdBerthPresentOnGraphics(Boolean rdBerthPresentOnGraphics) {
		this.rdBerthPresentOnGraphics = rdBerthPresentOnGraphics;
	}

	@Transient
	public Long getIdRezervacExclude() {
		return idRezervacExclude;
	}

	public void setIdRezervacExclude(Long idRezervacExclude) {
		this.idRezervacExclude = idRezervacExclude;
	}

	@Transient
	public List<Long> getIdRezervacExcludeList() {
		// Returns the list itself, not a copy, so changes made through the result also change this
		// instance's criteria.
		return idRezervacExcludeList;
	}

	public void setIdRezervacExcludeList(List<Long> idRezervacExcludeList) {
		// Stores the caller's list reference. Later changes to that list show through
		// getIdRezervacExcludeList.
		this.idRezervacExcludeList = idRezervacExcludeList;
	}

	@Transient
	public List<String> getVrstaList() {
		// Same as for the exclude list: the stored list is returned, so edits through it affect
		// this instance.
		return vrstaList;
	}

	public void setVrstaList(List<String> vrstaList) {
		this.vrstaList = vrstaList;
	}

	@Transient
	public Date getrDateFromMin() {
		return rDateFromMin;
	}

	public void setrDateFromMin(Date rDateFromMin) {
		this.rDateFromMin = rDateFromMin;
	}

	@Transient
	public Date getrDateToMax() {
		return rDateToMax;
	}

	public void setrDateToMax(Date rDateToMax) {
		this.rDateToMax = rDateToMax;
	}
	
	@Transient
	public List<Long> getStatusRezervacList() {
		// Returns the stored list reference without copying, like the other list getters here.
		return statusRezervacList;
	}
	
	public void setStatusRezervacList(List<Long> statusRezervacList) {
		this.statusRezervacList = statusRezervacList;
	}
	
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	@Transient
	public Boolean getFirstSearchReservationsThenBerths() {
		return firstSearchReservationsThenBerths;
	}

	public void setFirstSearchReservationsThenBerths(Boolean firstSearchReservationsThenBerths) {
		this.firstSearchReservationsThenBerths = firstSearchReservationsThenBerths;
	}

	@Transient
	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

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
	
	// Derived getters need @Transient. Under property access, an is-getter returning boolean would
	// otherwise be expected to map a charterVessel column.
	@Transient
	public boolean isCharterVessel() {
		// Decodes booking through BookingType on each call, so its result follows any later
		// setBooking.
		return BookingType.fromCode(booking).isCharter();
	}
	
	@Transient
	public Boolean getReturnSelection() {
		// A Boolean, so it can be null as well as true or false. Callers reading it as a condition
		// must handle null.
		return returnSelection;
	}

	public void setReturnSelection(Boolean returnSelection) {
		this.returnSelection = returnSelection;
	}

	@Transient
	public Long getIdPlovilaParam() {
		return idPlovilaParam;
	}

	public void setIdPlovilaParam(Long idPlovilaParam) {
		this.idPlovilaParam = idPlovilaParam;
	}

	@Transient
	public Date getRdDateFromExact() {
		return rdDateFromExact;
	}

	public void setRdDateFromExact(Date rdDateFromExact) {
		this.rdDateFromExact = rdDateFromExact;
	}

	@Transient
	public Date getRdDateToExact() {
		return rdDateToExact;
	}

	public void setRdDateToExact(Date rdDateToExact) {
		this.rdDateToExact = rdDateToExact;
	}

	@Transient
	public Boolean getOwnerNegativeBalance() {
		return ownerNegativeBalance;
	}

	public void setOwnerNegativeBalance(Boolean ownerNegativeBalance) {
		this.ownerNegativeBalance = ownerNegativeBalance;
	}

	@Transient
	public Boolean getOwnerOverdueInvoices() {
		return ownerOverdueInvoices;
	}

	public void setOwnerOverdueInvoices(Boolean ownerOverdueInvoices) {
		this.ownerOverdueInvoices = ownerOverdueInvoices;
	}

	@Transient
	public Long getIdDn() {
		return idDn;
	}
	
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Transient
	public Boolean getGroupReservation() {
		return groupReservation;
	}

	public void setGroupReservation(Boolean groupReservation) {
		this.groupReservation = groupReservation;
	}
	
	// Returns date and time merged when both are set. With no time it falls back to the bare date,
	// and it is null when rdDateFrom is null.
	@Transient
	public Date getRdDateTimeFrom() {
		if(Objects.nonNull(rdDateFrom) && Objects.nonNull(rdTimeFrom)) {
			// Both parts are known to be non-null here, so Utils.getDateTime never receives a null
			// argument from this method.
			return Utils.getDateTime(rdDateFrom, rdTimeFrom);
		}   
		// Reached when either part is null. rdDateFrom comes back unchanged, with whatever time it
		// holds. Example: with rdDateFrom set and rdTimeFrom null, the bare rdDateFrom is
		// returned.
		return rdDateFrom;
	}

	// Same merge for the end: date and time together, else the bare rdDateTo, which may be null.
	@Transient
	public Date getRdDateTimeTo() {
		if(Objects.nonNull(rdDateTo) && Objects.nonNull(rdTimeTo)) {
			// Runs only when both the end date and the end time are non-null, matching the guard
			// used for the start.
			return Utils.getDateTime(rdDateTo, rdTimeTo);
		}
		return rdDateTo;
	}
	
	// Converts rdDateFrom alone. rdTimeFrom is not applied here, unlike in getRdDateTimeFrom.
	@Transient
	public LocalDateTime getRdLocalDateTimeFrom() {
		// rdDateFrom is passed on even when null. No null check happens in this method.
		return DateUtils.convertDateToLocalDateTime(rdDateFrom);
	}
	
	// Converts rdDateTo alone, ignoring rdTimeTo.
	@Transient
	public LocalDateTime getRdLocalDateTimeTo() {
		return DateUtils.convertDateToLocalDateTime(rdDateTo);
	}
	
	// Decodes the stored checkin status string through Rezervac.CheckinStatus.
	@Transient
	public Rezervac.CheckinStatus getCheckinStatusType() {
		// Decoded again on every call, so it always reflects the current checkinStatus value.
		return Rezervac.CheckinStatus.fromCode(checkinStatus);	
	}

	// A reservation counts as a contract if its type is a contract or it is linked to one
	@Transient
	public boolean isContract() {
		// "!Objects.nonNull(idPogodbe)" means idPogodbe is null, so false comes back only when the
		// type is not a contract and no contract ID is set. Example: a non-contract type with
		// idPogodbe 42 gives true.
		if(!RezervacVrsta.fromCode(vrsta).isContract() && !Objects.nonNull(idPogodbe)) {
			return false;
		}
		// Reached when the type is a contract or idPogodbe is non-null, or both.
		return true;
	}

	@Column(name = "RD_ODPOVED", updatable = false)
	public String getRdOdpoved() {
		// Mapped with updatable = false like every other column here, although its field is
		// declared among the transient ones.
		return rdOdpoved;
	}

	public void setRdOdpoved(String rdOdpoved) {
		this.rdOdpoved = rdOdpoved;
	}

	@Transient
	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	@Transient
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	@Transient
	public String getReservationNumber() {
		return reservationNumber;
	}

	public void setReservationNumber(String reservationNumber) {
		this.reservationNumber = reservationNumber;
	}

	@Transient
	public Boolean getFilterByUserLocations() {
		return filterByUserLocations;
	}

	public void setFilterByUserLocations(Boolean filterByUserLocations) {
		this.filterByUserLocations = filterByUserLocations;
	}

	@Transient
	public List<Long> getRdStatusRezervacList() {
		return rdStatusRezervacList;
	}

	public void setRdStatusRezervacList(List<Long> rdStatusRezervacList) {
		this.rdStatusRezervacList = rdStatusRezervacList;
	}

	@Transient
	public LocalDate getTimelineDateFilter() {
		return timelineDateFilter;
	}

	public void setTimelineDateFilter(LocalDate timelineDateFilter) {
		this.timelineDateFilter = timelineDateFilter;
	}

	@Transient
	public String getTimelineMode() {
		return timelineMode;
	}

	public void setTimelineMode(String timelineMode) {
		this.timelineMode = timelineMode;
	}

	@Transient
	public boolean isCalculateBoatLengthSold() {
		// Defaults to false for a new instance, since the field is a primitive boolean.
		return calculateBoatLengthSold;
	}

	public void setCalculateBoatLengthSold(boolean calculateBoatLengthSold) {
		this.calculateBoatLengthSold = calculateBoatLengthSold;
	}

	@Transient
	public VKupciBalance getOwnerBalance() {
		// Returns the stored balance object itself, not a copy. It is null unless a caller set it.
		return ownerBalance;
	}

	public void setOwnerBalance(VKupciBalance ownerBalance) {
		this.ownerBalance = ownerBalance;
	}

	// An alarm row of the timeline, whose detail carries the alarm status.
	@Transient
	public boolean isAlarm() {
		// Compares the detail status, not rStatusRezervac, with the alarm code, so the header
		// status has no influence here.
		return NumberUtils.isEqualTo(rdStatusRezervac, RezervacStatusRezervac.REZERVACIJA_ALARM.getCode());
	}

	// A transit reservation whose detail was checked in again.
	@Transient
	public boolean isRecheckedinTransit() {
		// && short-circuits, so rdOdpoved is decoded only when vrsta is a transit type. Example: a
		// non-transit type gives false without touching rdOdpoved, and a transit type gives true
		// only when rdOdpoved decodes to a recheck-in.
		return RezervacVrsta.fromCode(vrsta).isTransit() && RezervacOdpovedType.fromCode(rdOdpoved).isRecheckin();
	}

}
