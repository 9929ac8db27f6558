/*
 * Maps the M_POGODBE table as a JPA entity and holds the JPQL that reads and bulk-updates it.
 * Named queries are declared on the class and looked up through the QUERY_NAME_ constants, while
 * the M_POGODBE_ string constants are fragments for queries assembled elsewhere. The property-name
 * constants tie form annotations and query parameters to getter names. Stored columns are mapped
 * through getters; a second group of @Transient getters holds values that are never stored, or
 * derives flags from status, idMaster, tipPogodbe and the date fields. The provider fills
 * idPogodbe from a sequence and maintains version, and the UserDate setters write the audit
 * columns.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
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
import javax.persistence.Version;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.BoatIDSettable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.LocationIDSettable;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.UserDateChangedSettable;
import si.galsavo.common.interfaces.UserDateCreatedSettable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.NnstatpogType;

@Entity
@Table(name = "M_POGODBE")
@NamedQueries({
	// Several queries count a row as current when status is 'A' or 'O', datumZacetka is null or
	// not after today, and predvideniDatumKonca is null or not before today. The upper bound uses
	// predvideniDatumKonca, not datumKonca. TRUNC drops the time part, so the comparison is by
	// calendar day. M_POGODBE_OPEN_OR_ACTIVE_CONDITION holds the same text, but these queries
	// repeat it inline, so editing one does not change the other.
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_HASH, query = "SELECT P FROM MPogodbe P WHERE P.idHash = :idHash"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_WAITLIST, query = "SELECT P FROM MPogodbe P WHERE P.idWaitlist = :idWaitlist"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_CURRENT_ID_POGODBE_BY_ID_PLOVILA, query = "SELECT MIN(M.idPogodbe) FROM MPogodbe M WHERE M.idPlovila = :idPlovila AND M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_EXTENDED_CONTRACTS, query = "select P from MPogodbe P where (P.status in ('A', 'O')) and P.datumZacetka >= :datumzacetka"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_EXPIRED_CONTRACTS, query = "select P from MPogodbe P where (P.status in ('A', 'O')) and P.datumKonca <= :datumkonca"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_LASTNIK_AND_DATUM_KONCA, query = "select P from MPogodbe P where P.idLastnika = :idLastnika and P.datumKonca = :datumkonca"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_DATUM_KONCA, query = "select P from MPogodbe P where P.idPlovila = :idPlovila and P.datumKonca = :datumkonca"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_MAX_DATUM_KONCA_BY_ID_PLOVILA_AND_STATUS_LIST, query = "SELECT MAX(P.datumKonca) FROM MPogodbe P WHERE P.idPlovila = :idPlovila AND UPPER(P.status) IN :statusList"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_FROM_NEWEST_TO_OLDEST, query = "SELECT P FROM MPogodbe P WHERE P.idPlovila = :idPlovila ORDER BY P.idPogodbe DESC"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE, query = "SELECT P FROM MPogodbe P WHERE P.status IN ('A', 'O')"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_OR_FUTURE, query = "SELECT P FROM MPogodbe P WHERE P.status IN ('A', 'O') OR TRUNC(P.datumZacetka) > TRUNC(CURRENT_DATE)"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_FUTURE_OPEN_OR_ACTIVE_BY_ID_PLOVILA_AND_ID_LASTNIKA, query = "SELECT P FROM MPogodbe P WHERE P.idPlovila = :idPlovila AND P.idLastnika = :idLastnika AND P.status IN ('A', 'O') AND TRUNC(P.datumZacetka) > TRUNC(CURRENT_DATE)"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_NON_OPEN_OR_ACTIVE_FOR_VESSELS_ON_TEMP_EXIT, query = "SELECT P FROM MPogodbe P WHERE P.status NOT IN ('O', 'A') "
			+ "AND P.idPlovila NOT IN (SELECT COALESCE(P2.idPlovila, 0) FROM MPogodbe P2 WHERE P2.status IN ('O', 'A')) "
			+ "AND P.idPogodbe IN (SELECT MAX(P3.idPogodbe) FROM MPogodbe P3, Plovila PL WHERE PL.id = P3.idPlovila AND PL.trenutnaNPriveza = (SELECT S.vrednost FROM SNastavitve S WHERE S.id.naziv = 'StartIzhod') GROUP BY PL.id)"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_BY_ID_PLOVILA_AND_ID_LASTNIKA, query = "SELECT M FROM MPogodbe M WHERE M.idPlovila = :idPlovila AND M.idLastnika = :idLastnika AND M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "
			+ " ORDER BY M.idPogodbe DESC"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_BY_ID_LASTNIKA, query = "SELECT M FROM MPogodbe M WHERE M.idLastnika = :idLastnika AND M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_BY_ID_PLOVILA, query = "SELECT M FROM MPogodbe M WHERE M.idPlovila = :idPlovila AND M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_BY_ID_LASTNIKA_AND_TIP_POGODBE, query = "SELECT M FROM MPogodbe M WHERE M.idLastnika = :idLastnika AND M.tipPogodbe = :" + MPogodbe.TIP_POGODBE
			+ " AND M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST, query = "SELECT P FROM MPogodbe P WHERE P.idPogodbe IN :idPogodbeList"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_COUNT_BY_ID_MASTER, query = "SELECT COUNT(P) FROM MPogodbe P WHERE P.idMaster = :idMaster AND UPPER(P.status) <> 'S'"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_POGODBE_OR_ID_MASTER, query = "SELECT P FROM MPogodbe P WHERE (P.idPogodbe = :idPogodbe OR P.idMaster = :idPogodbe) AND UPPER(P.status) <> 'S' "
			+ "ORDER BY P.datumZacetka ASC, P.datumKonca ASC"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_NULL_ID_PLOVILA_BY_DATE_FROM_AND_STATUS_LIST, query = "SELECT P FROM MPogodbe P WHERE P.idLastnika = :idLastnika AND P.idPlovila IS NULL "
			+ "AND P.datumZacetka = (SELECT MAX(P2.datumZacetka) FROM MPogodbe P2 WHERE P2.idLastnika = :idLastnika AND P2.idPlovila IS NULL) "
			+ "AND P.status IN :statusList"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_BY_DATE_FROM_AND_STATUS_LIST, query = "SELECT P FROM MPogodbe P WHERE P.idLastnika = :idLastnika "
			+ "AND P.datumZacetka = (SELECT MAX(P2.datumZacetka) FROM MPogodbe P2 WHERE P2.idLastnika = :idLastnika) "
			+ "AND P.status IN :statusList"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_LAST_BY_ID_PLOVILA_BY_DATE_FROM, query = "SELECT P FROM MPogodbe P WHERE P.idPlovila = :idPlovila "
			+ "AND P.datumZacetka = (SELECT MAX(P2.datumZacetka) FROM MPogodbe P2 WHERE P2.idPlovila = :idPlovila)"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_UPDATE_STATUS_FOR_ALL_EXPIRED_CONTRACTS, query = "UPDATE MPogodbe M SET M.status = 'P' "
			+ "WHERE M.status IN ('A', 'O') "
			+ "AND M.predvideniDatumKonca < TRUNC(CURRENT_DATE)"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_UPDATE_STATUS_FOR_EXPIRED_CONTRACTS_FOR_VESSEL, query = "UPDATE MPogodbe M SET M.status = 'P' "
			+ "WHERE M.status IN ('A', 'O') "
			+ "AND M.predvideniDatumKonca < TRUNC(CURRENT_DATE) "
			+ "AND M.idPlovila = :idPlovila"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_MAX_EXTENSION_SEQUENCE_NUMBER, query = "SELECT MAX(M.extensionSequenceNumber) FROM MPogodbe M"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_MAX_DATUM_KONCA_BY_ID_MASTER, query = "SELECT MAX(P.datumKonca) FROM MPogodbe P WHERE P.idMaster = :idMaster AND UPPER(P.status) <> 'S'"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ID_POGODBE_BY_DATUM_ZACETKA, query = "SELECT P.idPogodbe FROM MPogodbe P WHERE P.datumZacetka >= :date "
			+ "AND P.datumZacetka <= :dateTo"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_MARKED_AS_CANCELLED, query = "SELECT P FROM MPogodbe P WHERE P.status IN ('A', 'O') "
			+ "AND P.datumPrekinitve IS NOT NULL "
			+ "AND P.datumPrekinitve <= TRUNC(CURRENT_DATE)"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_MASTER, query = "SELECT P FROM MPogodbe P WHERE P.idMaster = :idMaster AND UPPER(P.status) <> 'S'"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OWNER_SIGNATURE, query = "SELECT P FROM MPogodbe P WHERE P.idLastnika = :idLastnika AND P.idOwnerSignature = :idOwnerSignature"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_DATUM_ZACETKA, query = "SELECT P FROM MPogodbe P WHERE P.idLastnika = :idLastnika "
			+ "AND P.datumZacetka = :datumZacetka "
			+ "AND UPPER(P.status) <> 'S'"),
	@NamedQuery(name = MPogodbe.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_DATUM_KONCA, query = "SELECT P FROM MPogodbe P WHERE P.idLastnika = :idLastnika "
			+ "AND P.datumKonca = :datumKonca "
			+ "AND UPPER(P.status) <> 'S'")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId  = MPogodbe.DATUM_SKLENITVE, captionKey = "CREATED_ON", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId  = MPogodbe.DATUM_ZACETKA, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId  = MPogodbe.DATUM_KONCA, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId  = MPogodbe.PREDVIDENI_DATUM_KONCA, captionKey = "CONTRACT_END_DATE", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId  = MPogodbe.DATUM_PREKINITVE, captionKey = "CANCELLATION_DATE", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId  = MPogodbe.N_POGODBE, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId  = MPogodbe.OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId  = MPogodbe.N_PRIVEZA, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId  = MPogodbe.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId  = MPogodbe.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnstatpog.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId  = MPogodbe.TIP_POGODBE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = ContractType.class, beanIdClass = String.class, beanPropertyId = "code"),
		@FormProperties(propertyId  = MPogodbe.KLASA, captionKey = "CLASS_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId  = MPogodbe.REG_STEVILKA, captionKey = "REG_NUM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId  = MPogodbe.EXPIRATION_DAYS, captionKey = "EXPIRY_DAYS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId  = MPogodbe.BOAT, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId  = MPogodbe.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId  = MPogodbe.BLOCK_OUT_FROM, captionKey = "BLOCK_OUT_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId  = MPogodbe.BLOCK_OUT_TO, captionKey = "BLOCK_OUT_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId  = MPogodbe.APPROVED, captionKey = "APPROVED_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
		@FormProperties(propertyId  = MPogodbe.APPROVED_BY_USER, captionKey = "APPROVED_BY", fieldType = FieldType.TEXT_FIELD)
	})
})
public class MPogodbe implements Serializable, IDRetrievable<Long>, LocationIDSettable, OwnerIDSettable, BoatIDSettable,
		UserDateCreatedSettable, UserDateChangedSettable{

	private static final long serialVersionUID = 1L;

	/**
	 * Message tags for contracts. No contract value is filled into an alarm message, so no tag is
	 * offered.
	 */
	public enum ContractInstructionTag {
		/**
		 * The lone semicolon closes an empty constant list, which Java requires before a member
		 * can follow in an enum with no constants.
		 */
		;

		/**
		 * Returns a new empty mutable list on every call, so a caller that adds to it does not
		 * affect other callers.
		 */
		public static List<NameValueData> getAvailableTypes() {
			return new ArrayList<>();
		}
	}

	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "MPogodbe.getAllByIdHash";
	public static final String QUERY_NAME_GET_ALL_BY_ID_WAITLIST = "MPogodbe.getAllByIdWaitlist";
	// MIN over the current rows for one idPlovila picks the lowest idPogodbe when several qualify.
	// With no match the aggregate yields null, not an empty list, so callers receive a null Long.
	public static final String QUERY_NAME_GET_CURRENT_ID_POGODBE_BY_ID_PLOVILA = "MPogodbe.getCurrentIdPogodbeByIdPlovila";
	// Matches 'A'/'O' rows whose datumZacetka is on or after :datumzacetka. The lower-case
	// parameter names in this query and the next three must be bound exactly as written.
	public static final String QUERY_NAME_GET_ALL_EXTENDED_CONTRACTS = "MPogodbe.checkExtendedContracts";
	// Filters on datumKonca, whereas the status-update queries below look at predvideniDatumKonca.
	public static final String QUERY_NAME_GET_ALL_EXPIRED_CONTRACTS = "MPogodbe.findByExpiredContracts";
	// Exact match on datumKonca with no status filter. Compare
	// QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_DATUM_KONCA, which binds :datumKonca and leaves out
	// status 'S'.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIK_AND_DATUM_KONCA = "MPogodbe.findByLastnikAndDatumKonca";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_DATUM_KONCA = "MPogodbe.findByPloviloAndDatumKonca";
	// The query upper-cases status before IN :statusList but does not upper-case the list, so
	// entries must be given in upper case. A list holding 'a' would match nothing.
	public static final String QUERY_NAME_GET_MAX_DATUM_KONCA_BY_ID_PLOVILA_AND_STATUS_LIST = "MPogodbe.getMaxDatumKoncaByIdPlovilaAndStatusList";
	// Orders by idPogodbe descending, so the first row is the one with the highest sequence id,
	// which need not be the one with the latest datumZacetka.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_FROM_NEWEST_TO_OLDEST = "MPogodbe.getLastByIdPlovila";
	public static final String QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE = "MPogodbe.getAllOpenOrActive";
	// The OR admits a row of any status once its datumZacetka is after today, so future rows of
	// every status are returned. Rows with a null datumZacetka qualify only through status 'A' or
	// 'O'.
	public static final String QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_OR_FUTURE = "MPogodbe.getAllOpenOrActiveOrFuture";
	// Requires 'A'/'O' and a start strictly after today, so it cannot overlap the current-row
	// queries, whose datumZacetka bound is on or before today.
	public static final String QUERY_NAME_GET_ALL_FUTURE_OPEN_OR_ACTIVE_BY_ID_PLOVILA_AND_ID_LASTNIKA = "MPogodbe.getAllFutureOpenOrActiveByIdPlovilaAndIdLastnika";
	// For each Plovila row whose trenutnaNPriveza equals the SNastavitve value stored under
	// 'StartIzhod', takes the MPogodbe row with the highest idPogodbe. That row is returned only
	// if its status is not 'O' or 'A' and no row for the same idPlovila has 'O' or 'A'. COALESCE
	// turns a null idPlovila in the inner list into 0, because one null inside NOT IN makes the
	// test unknown for every row and nothing would be returned.
	public static final String QUERY_NAME_GET_ALL_NON_OPEN_OR_ACTIVE_FOR_VESSELS_ON_TEMP_EXIT = "MPogodbe.getAllNonOpenOrActiveForVesselsOnTempExit";
	// Sorted by idPogodbe descending, so the first result is the newest current row for that owner
	// and idPlovila pair.
	public static final String QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_BY_ID_PLOVILA_AND_ID_LASTNIKA = "MPogodbe.getAllOpenOrActiveByIdPlovilaAndIdLastnika";
	public static final String QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_BY_ID_LASTNIKA = "MPogodbe.getAllOpenOrActiveByIdLastnika";
	public static final String QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_BY_ID_PLOVILA = "MPogodbe.getAllOpenOrActiveByIdPlovila";
	// The parameter name is built from TIP_POGODBE, so it reads :tipPogodbe. Renaming that
	// constant also renames the parameter that callers bind.
	public static final String QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_BY_ID_LASTNIKA_AND_TIP_POGODBE = "MPogodbe.getAllOpenOrActiveByIdLastnikaAndTipPogodbe";
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST = "MPogodbe.getAllByIdPogodbeList";
	// Counts rows that point at one master and ignores status 'S' in either case. A row for which
	// isMaster holds has a null idMaster, so it never counts itself.
	public static final String QUERY_NAME_COUNT_BY_ID_MASTER = "MPogodbe.countActiveByIdMaster";
	// Binds the same :idPogodbe to both sides, so the master row and its children come back
	// together, minus status 'S'. They are ordered by datumZacetka, then datumKonca, so the chain
	// reads in time order.
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE_OR_ID_MASTER = "MPogodbe.getAllActiveByIdPogodbeOrIdMasterOrdered";
	// Selects an owner's rows without idPlovila whose datumZacetka equals the latest such date.
	// The status list is applied after the MAX, so if the latest rows have other statuses the
	// result is empty even when older rows match. Several rows sharing that date are all returned.
	// Here status is compared as stored, not through UPPER.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_NULL_ID_PLOVILA_BY_DATE_FROM_AND_STATUS_LIST = "MPogodbe.getAllByIdLastnikaAndNullIdPlovilaByDateFromAndStatusList";
	// Same latest-datumZacetka rule as the query above, but over all of the owner's rows,
	// including those that have an idPlovila.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_BY_DATE_FROM_AND_STATUS_LIST = "MPogodbe.getAllByIdLastnikaByDateFromAndStatusList";
	// Can return more than one row when several share the latest datumZacetka for the idPlovila;
	// no status filter applies.
	public static final String QUERY_NAME_GET_LAST_BY_ID_PLOVILA_BY_DATE_FROM = "MPogodbe.getLastByIdPlovilaByDateFrom";
	// Bulk UPDATE that sets 'P' on 'A'/'O' rows whose predvideniDatumKonca is before today. A bulk
	// update bypasses the persistence context and does not bump @Version, so MPogodbe objects
	// already loaded keep their old status and version until refreshed. Rows with a null
	// predvideniDatumKonca never match.
	public static final String QUERY_NAME_UPDATE_STATUS_FOR_ALL_EXPIRED_CONTRACTS = "MPogodbe.updateStatusForExpiredContractsForAll";
	// The same update limited to one idPlovila. Example: a row with status 'O' and
	// predvideniDatumKonca of yesterday already fails the current-row queries today, and this
	// update moves it to 'P'.
	public static final String QUERY_NAME_UPDATE_STATUS_FOR_EXPIRED_CONTRACTS_FOR_VESSEL = "MPogodbe.updateStatusForExpiredContractsForVessel";
	// MAX over the whole table, not per master or owner, so all rows draw from one number series.
	// On an empty table the result is null.
	public static final String QUERY_NAME_GET_MAX_EXTENSION_SEQUENCE_NUMBER = "MPogodbe.getMaxExtensionSequenceNumber";
	// Latest datumKonca among the rows under one master, ignoring status 'S'; null when the master
	// has none.
	public static final String QUERY_NAME_GET_MAX_DATUM_KONCA_BY_ID_MASTER = "MPogodbe.getMaxDatumKoncaByIdMaster";
	// Both bounds are inclusive, and only the ids are selected, not whole rows.
	public static final String QUERY_NAME_GET_ID_POGODBE_BY_DATUM_ZACETKA = "MPogodbe.getByDatumZacetka";
	// Picks 'A'/'O' rows whose datumPrekinitve is today or earlier. Such rows already answer true
	// to isCancelled while their status is still 'A' or 'O'.
	public static final String QUERY_NAME_GET_ALL_OPEN_OR_ACTIVE_MARKED_AS_CANCELLED = "MPogodbe.getAllOpenOrActiveMarkedAsCancelled";
	public static final String QUERY_NAME_GET_ALL_BY_ID_MASTER = "MPogodbe.getAllActiveByIdMaster";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OWNER_SIGNATURE = "MPogodbe.getAllByIdLastnikaAndIdOwnerSignature";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_DATUM_ZACETKA = "MPogodbe.getAllByIdLastnikaAndDatumZacetka";
	// Binds :datumKonca in camel case and drops status 'S'.
	// QUERY_NAME_GET_ALL_BY_ID_LASTNIK_AND_DATUM_KONCA binds :datumkonca and has no status filter.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_DATUM_KONCA = "MPogodbe.getAllByIdLastnikaAndDatumKonca";
	
	// Fragment for queries written elsewhere that alias MPogodbe as M. It holds the same
	// current-row test the named queries repeat inline.
	public static final String M_POGODBE_OPEN_OR_ACTIVE_CONDITION = "M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) ";
	// Mirrors the upper date bound above: an 'A'/'O' row with predvideniDatumKonca before today
	// fails the first fragment and passes this one. A null predvideniDatumKonca never passes this
	// one.
	public static final String M_POGODBE_EXPIRED_CONDITION = "M.status IN ('A', 'O') AND M.predvideniDatumKonca < TRUNC(CURRENT_DATE)";
	// Correlated subquery: the enclosing query must define an alias P with an id property, which
	// is matched against idPlovila. MAX returns the highest current idPogodbe for that P.
	public static final String M_POGODBE_GET_LAST_OPEN_OR_ACTIVE_CONTRACT_FOR_VESSEL = "SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "
			+ " AND M.idPlovila = P.id ";
	// Correlated on idPrivez, so the enclosing query needs an alias N that exposes idPrivez.
	public static final String M_POGODBE_GET_LAST_OPEN_OR_ACTIVE_CONTRACT_FOR_BERTH = "SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) "
			+ " AND M.idPrivez = N.idPrivez ";
	// Yields the idPlovila of every current row, which may include nulls, for use as an IN
	// subquery.
	public static final String M_POGODBE_GET_ALL_ID_PLOVILA_FROM_OPEN_OR_ACTIVE_CONTRACTS = "SELECT M.idPlovila FROM MPogodbe M WHERE M.status IN ('A', 'O') AND (M.datumZacetka is NULL or M.datumZacetka <= TRUNC(CURRENT_DATE)) and (M.predvideniDatumKonca is NULL or M.predvideniDatumKonca >= TRUNC(CURRENT_DATE)) ";
	
	// Property names used by the form annotations, query parameters and other lookups. Each string
	// must equal the bean property name derived from the matching getter, so renaming a getter
	// means changing its constant too.
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_POGODBE_GEN = "idPogodbeGen";
	public static final String ID_HASH = "idHash";
	public static final String OLD_ID = "oldId";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String LETO = "leto";
	public static final String SKUPAJ = "skupaj";
	public static final String DATUM_KONCA = "datumKonca";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_PREKINITVE = "datumPrekinitve";
	public static final String DATUM_SKLENITVE = "datumSklenitve";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DATUM_ZACETKA = "datumZacetka";
	public static final String PREDVIDENI_DATUM_KONCA = "predvideniDatumKonca";
	public static final String KOMENTAR = "komentar";
	// JavaBeans keeps a name whose first two letters are upper case unchanged, so getNPogodbe
	// yields the property NPogodbe, not nPogodbe. N_PRIVEZA follows the same rule.
	public static final String N_POGODBE = "NPogodbe";
	public static final String N_PRIVEZA = "NPriveza";
	public static final String OBJEKT = "objekt";
	public static final String STATUS = "status";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String TIP_POGODBE = "tipPogodbe";
	public static final String ID_MASTER = "idMaster";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_OWNER_SIGNATURE = "idOwnerSignature";
	public static final String EXTENSION_SEQUENCE_NUMBER = "extensionSequenceNumber";
	public static final String KLASA = "klasa";
	public static final String REG_STEVILKA = "regStevilka";
	public static final String EXTENSION_DATE = "extensionDate";
	public static final String TIME_FROM = "timeFrom";
	public static final String TIME_TO = "timeTo";
	public static final String BLOCK_OUT = "blockOut";
	public static final String INITIALS = "initials";
	public static final String APPROVED_BY = "approvedBy";
	public static final String APPROVED_ON = "approvedOn";
	public static final String EXPIRATION_DAYS = "expirationDays";
	public static final String ORG_STATUS = "orgStatus";
	public static final String ID_WAITLIST = "idWaitlist";
	public static final String BOAT = "boat";
	public static final String OWNER = "owner";
	public static final String ID_PRIVEZ_LIST = "idPrivezList";
	public static final String PREVIOUS_END_DATE = "previousEndDate";
	public static final String BLOCK_OUT_FROM = "blockOutFrom";
	public static final String BLOCK_OUT_TO = "blockOutTo";
	public static final String APPROVED = "approved";
	public static final String APPROVED_BY_USER = "approvedByUser";

	// Primary key, filled from M_POGODBE_SEQ on persist. It stays null on objects built by either
	// constructor below.
	private Long idPogodbe;
	// Optimistic-lock counter, managed by the provider through @Version.
	private Long version;
	private Long idPogodbeGen;
	private String idHash;
	private Long oldId;
	private Long idLastnika;
	private Long idPlovila;
	private Long idPrivez;
	private Integer leto;
	private BigDecimal skupaj;
	private LocalDate datumKonca;
	private LocalDateTime datumKreiranja;
	private LocalDate datumPrekinitve;
	private LocalDate datumSklenitve;
	private LocalDateTime datumSpremembe;
	private LocalDate datumZacetka;
	private LocalDate predvideniDatumKonca;
	private String komentar;
	private String nPogodbe;
	private String nPriveza;
	private String objekt;
	private String status;
	private String userKreiranja;
	private String userSpremembe;
	private String tipPogodbe;
	private Long idMaster;
	private Long nnlocationId;
	private Long idOwnerSignature;
	private Long extensionSequenceNumber;
	private String klasa;
	private String regStevilka;
	private LocalDate extensionDate;
	private LocalTime timeFrom;
	private LocalTime timeTo;
	private String blockOut;
	private String initials;
	private String approvedBy;
	private LocalDateTime approvedOn;
	private Integer expirationDays;
	private String orgStatus;
	private Long idWaitlist;
	// Every field from here to the end is exposed only through @Transient getters, so none is
	// stored or loaded. Values live only on the in-memory object and in its Java-serialized form.
	private String boat;
	private String owner;
	private List<Long> idPrivezList;
	private LocalDate previousEndDate;
	private Long idWebCall;
	// Starts as true, and because it is not persisted, a row loaded from the database also reports
	// true until setAssignNewNumberOnInsert(false) is called.
	private boolean assignNewNumberOnInsert = true;
	// Overwritten on every call of getBlockOutFrom, and blockOutTo likewise by getBlockOutTo, so
	// values passed to their setters do not survive the next read.
	private LocalDate blockOutFrom;
	private LocalDate blockOutTo;
	private Boolean approved;
	private String approvedByUser;
	private boolean multipleUsersApproval;

	public MPogodbe() {
		//needed for JPA
	}

	// Fills the stored fields a new row needs and leaves idPogodbe and version null, so persisting
	// inserts a new row. idHash, datumSpremembe, userSpremembe, idOwnerSignature, the approval
	// columns, idWaitlist and all transient fields keep their defaults.
	public MPogodbe(Long idPogodbeGen, Long oldId, Long idLastnika, Long idPlovila, Long idPrivez, Integer leto,
					BigDecimal skupaj, LocalDate datumKonca, LocalDateTime datumKreiranja, LocalDate datumPrekinitve,
					LocalDate datumSklenitve, LocalDate datumZacetka, LocalDate predvideniDatumKonca, String komentar,
					String nPogodbe, String nPriveza, String objekt, String status, String userKreiranja,
					String tipPogodbe, Long idMaster, Long nnlocationId, Long extensionSequenceNumber, String klasa,
					String regStevilka, LocalDate extensionDate, LocalTime timeFrom, LocalTime timeTo, String blockOut) {

		this.idPogodbeGen = idPogodbeGen;
		this.oldId = oldId;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idPrivez = idPrivez;
		this.leto = leto;
		this.skupaj = skupaj;
		this.datumKonca = datumKonca;
		this.datumKreiranja = datumKreiranja;
		this.datumPrekinitve = datumPrekinitve;
		this.datumSklenitve = datumSklenitve;
		this.datumZacetka = datumZacetka;
		this.predvideniDatumKonca = predvideniDatumKonca;
		this.komentar = komentar;
		this.nPogodbe = nPogodbe;
		this.nPriveza = nPriveza;
		this.objekt = objekt;
		this.status = status;
		this.userKreiranja = userKreiranja;
		this.tipPogodbe = tipPogodbe;
		this.idMaster = idMaster;
		this.nnlocationId = nnlocationId;
		this.extensionSequenceNumber = extensionSequenceNumber;
		this.klasa = klasa;
		this.regStevilka = regStevilka;
		this.extensionDate = extensionDate;
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		this.blockOut = blockOut;
	}

	public MPogodbe(MPogodbe mPogodbe) {
		// getId returns idPogodbe, so the source's idPogodbe goes into both idPogodbeGen and oldId
		// of the copy, and the source's own idPogodbeGen and oldId are not carried over. The copy
		// has a null idPogodbe and version, so persisting it creates a separate row rather than
		// updating the source.
		this(mPogodbe.getIdPogodbe(), mPogodbe.getId(), mPogodbe.getIdLastnika(), mPogodbe.getIdPlovila(), mPogodbe.getIdPrivez(), mPogodbe.getLeto(), mPogodbe.getSkupaj(), mPogodbe.getDatumKonca(),
				mPogodbe.getDatumKreiranja(), mPogodbe.getDatumPrekinitve(), mPogodbe.getDatumSklenitve(), mPogodbe.getDatumZacetka(), mPogodbe.getPredvideniDatumKonca(), mPogodbe.getKomentar(),
				mPogodbe.getNPogodbe(), mPogodbe.getNPriveza(), mPogodbe.getObjekt(), mPogodbe.getStatus(), mPogodbe.getUserKreiranja(), mPogodbe.getTipPogodbe(),
				mPogodbe.getIdMaster(), mPogodbe.getNnlocationId(), mPogodbe.getExtensionSequenceNumber(), mPogodbe.getKlasa(), mPogodbe.getRegStevilka(), mPogodbe.getExtensionDate(),
				mPogodbe.getTimeFrom(), mPogodbe.getTimeTo(), mPogodbe.getBlockOut());
	}

	// With allocationSize 1 the provider asks the sequence for one value per insert instead of
	// reserving a block, which keeps it in step with a sequence that increments by 1.
	@Id
	@SequenceGenerator(name = "M_POGODBE_ID_POGODBE_GENERATOR", sequenceName = "M_POGODBE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_POGODBE_ID_POGODBE_GENERATOR")
	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	// A merge or flush carrying a version older than the row's current one fails with an
	// OptimisticLockException.
	@Version
	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	@Column(name = "ID_POGODBE_GEN")
	public Long getIdPogodbeGen() {
		return idPogodbeGen;
	}

	public void setIdPogodbeGen(Long idPogodbeGen) {
		this.idPogodbeGen = idPogodbeGen;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name = "DATUM_KONCA")
	@FormProperties(captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)
	public LocalDate getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(LocalDate datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_PREKINITVE")
	public LocalDate getDatumPrekinitve() {
		return datumPrekinitve;
	}

	public void setDatumPrekinitve(LocalDate datumPrekinitve) {
		this.datumPrekinitve = datumPrekinitve;
	}

	@Column(name = "DATUM_SKLENITVE")
	public LocalDate getDatumSklenitve() {
		return datumSklenitve;
	}

	public void setDatumSklenitve(LocalDate datumSklenitve) {
		this.datumSklenitve = datumSklenitve;
	}

	@Column(name = "DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "DATUM_ZACETKA")
	@FormProperties(captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD)
	public LocalDate getDatumZacetka() {
		return datumZacetka;
	}

	public void setDatumZacetka(LocalDate datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	// Stored in the column ID, which is separate from the key column ID_POGODBE. The copy
	// constructor fills it from the source's idPogodbe.
	@Column(name = "ID")
	public Long getOldId() {
		return oldId;
	}

	public void setOldId(Long oldId) {
		this.oldId = oldId;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	@Override
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	@Override
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// Getters without @Column, such as this one and those for leto, objekt, skupaj and status, map
	// by JPA default to a column named after the property.
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public Integer getLeto() {
		return leto;
	}

	public void setLeto(Integer leto) {
		this.leto = leto;
	}

	// This getter-level caption, CONTRACT_NUMBER, differs from the NUMBER_NS caption that the
	// class-level default form set gives the same property.
	@Column(name = "N_POGODBE")
	@FormProperties(captionKey = "CONTRACT_NUMBER", fieldType = FieldType.TEXT_FIELD)
	public String getNPogodbe() {
		return nPogodbe;
	}

	public void setNPogodbe(String nPogodbe) {
		this.nPogodbe = nPogodbe;
	}

	@Column(name = "N_PRIVEZA")
	public String getNPriveza() {
		return nPriveza;
	}

	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	public String getObjekt() {
		return objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	@Column(name = "PREDVIDENI_DATUM_KONCA")
	public LocalDate getPredvideniDatumKonca() {
		return predvideniDatumKonca;
	}

	public void setPredvideniDatumKonca(LocalDate predvideniDatumKonca) {
		this.predvideniDatumKonca = predvideniDatumKonca;
	}

	public BigDecimal getSkupaj() {
		return skupaj;
	}

	public void setSkupaj(BigDecimal skupaj) {
		this.skupaj = skupaj;
	}

	// Raw status code. The boolean helpers below decode it through NnstatpogType.fromCode, while
	// the named queries compare the literal codes, some of them through UPPER.
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "TIP_POGODBE")
	public String getTipPogodbe() {
		return tipPogodbe;
	}

	public void setTipPogodbe(String tipPogodbe) {
		this.tipPogodbe = tipPogodbe;
	}

	@Column(name = "ID_MASTER")
	public Long getIdMaster() {
		return idMaster;
	}

	public void setIdMaster(Long idMaster) {
		this.idMaster = idMaster;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	@Override
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_OWNER_SIGNATURE")
	public Long getIdOwnerSignature() {
		return idOwnerSignature;
	}

	public void setIdOwnerSignature(Long idOwnerSignature) {
		this.idOwnerSignature = idOwnerSignature;
	}

	@Column(name = "EXTENSION_SEQUENCE_NUMBER")
	public Long getExtensionSequenceNumber() {
		return extensionSequenceNumber;
	}

	public void setExtensionSequenceNumber(Long extensionSequenceNumber) {
		this.extensionSequenceNumber = extensionSequenceNumber;
	}

	@Column(name = "KLASA")
	public String getKlasa() {
		return klasa;
	}

	public void setKlasa(String klasa) {
		this.klasa = klasa;
	}

	@Column(name = "REG_STEVILKA")
	public String getRegStevilka() {
		return regStevilka;
	}

	public void setRegStevilka(String regStevilka) {
		this.regStevilka = regStevilka;
	}

	@Column(name = "EXTENSION_DATE")
	public LocalDate getExtensionDate() {
		return extensionDate;
	}

	public void setExtensionDate(LocalDate extensionDate) {
		this.extensionDate = extensionDate;
	}

	@Column(name = "TIME_FROM")
	public LocalTime getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(LocalTime timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Column(name = "TIME_TO")
	public LocalTime getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(LocalTime timeTo) {
		this.timeTo = timeTo;
	}

	@Column(name = "BLOCK_OUT")
	public String getBlockOut() {
		return blockOut;
	}

	public void setBlockOut(String blockOut) {
		this.blockOut = blockOut;
	}

	@Column(name = "INITIALS")
	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	@Column(name = "APPROVED_BY")
	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	@Column(name = "APPROVED_ON")
	public LocalDateTime getApprovedOn() {
		return approvedOn;
	}

	public void setApprovedOn(LocalDateTime approvedOn) {
		this.approvedOn = approvedOn;
	}

	@Column(name = "EXPIRATION_DAYS")
	public Integer getExpirationDays() {
		return expirationDays;
	}

	public void setExpirationDays(Integer expirationDays) {
		this.expirationDays = expirationDays;
	}

	@Column(name = "ORG_STATUS")
	public String getOrgStatus() {
		return orgStatus;
	}

	public void setOrgStatus(String orgStatus) {
		this.orgStatus = orgStatus;
	}

	@Column(name = "ID_WAITLIST")
	public Long getIdWaitlist() {
		return idWaitlist;
	}

	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	// Not stored; holds whatever text a caller sets, and a freshly loaded row returns null here
	// until it is set.
	@Transient
	public String getBoat() {
		return boat;
	}

	public void setBoat(String boat) {
		this.boat = boat;
	}

	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Transient
	public List<Long> getIdPrivezList() {
		return idPrivezList;
	}

	public void setIdPrivezList(List<Long> idPrivezList) {
		this.idPrivezList = idPrivezList;
	}

	@Transient
	public LocalDate getPreviousEndDate() {
		return previousEndDate;
	}

	public void setPreviousEndDate(LocalDate previousEndDate) {
		this.previousEndDate = previousEndDate;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	@Transient
	public boolean isAssignNewNumberOnInsert() {
		return assignNewNumberOnInsert;
	}

	public void setAssignNewNumberOnInsert(boolean assignNewNumberOnInsert) {
		this.assignNewNumberOnInsert = assignNewNumberOnInsert;
	}

	@Transient
	public LocalDate getBlockOutFrom() {
		// A start date is required only through isPeriodKnown, which keeps datumKonca.plusDays
		// from running on null. Example: a period from day 0 to day 30 with blockOut reading as
		// true gives blockOutFrom on day 31; if blockOut reads false or either date is null, the
		// result is null.
		if(StringUtils.getBoolFromEngStr(blockOut) && isPeriodKnown()) {
			blockOutFrom = this.datumKonca.plusDays(1);
		}else {
			blockOutFrom = null;
		}
		return blockOutFrom;
	}

	public void setBlockOutFrom(LocalDate blockOutFrom) {
		this.blockOutFrom = blockOutFrom;
	}

	@Transient
	public LocalDate getBlockOutTo() {
		// Adds the period length plus one day to datumKonca, so the block-out span is as long as
		// the period itself. Example: day 0 to day 30 gives a duration of 30, so blockOutTo is day
		// 61 and blockOutFrom is day 31, thirty days apart.
		if(StringUtils.getBoolFromEngStr(blockOut) && isPeriodKnown()) {
			blockOutTo = this.datumKonca.plusDays(getContractDurationInDays() + 1);
		}else {
			blockOutTo = null;
		}
		return blockOutTo;
	}

	public void setBlockOutTo(LocalDate blockOutTo) {
		this.blockOutTo = blockOutTo;
	}

	@Transient
	public Boolean getApproved() {
		return approved;
	}

	public void setApproved(Boolean approved) {
		this.approved = approved;
	}

	@Transient
	public String getApprovedByUser() {
		return approvedByUser;
	}

	public void setApprovedByUser(String approvedByUser) {
		this.approvedByUser = approvedByUser;
	}

	@Transient
	public boolean isMultipleUsersApproval() {
		return multipleUsersApproval;
	}

	public void setMultipleUsersApproval(boolean multipleUsersApproval) {
		this.multipleUsersApproval = multipleUsersApproval;
	}

	@Transient
	public boolean isPeriodKnown() {
		// Both datumZacetka and datumKonca must be set. The block-out getters rely on this check
		// before calling plusDays on datumKonca.
		if(Objects.nonNull(datumZacetka) && Objects.nonNull(datumKonca)) {
			return true;
		}
		return false;
	}

	@Transient
	public long getContractDurationInDays() {
		// DAYS.between counts whole days and excludes the end, so equal dates give 0 and day 0 to
		// day 30 gives 30. An end before the start gives a negative count, and 0 is also returned
		// when either date is null.
		if (Objects.nonNull(datumZacetka) && Objects.nonNull(datumKonca)){
			return ChronoUnit.DAYS.between(datumZacetka, datumKonca);
		}
		return 0;
	}

	@Transient
	public NnstatpogType getContractStatusType() {
		// Recomputed from status on every call, so it reflects setStatus at once. The helpers
		// below compare the result by identity.
		return NnstatpogType.fromCode(status);
	}

	@Transient
	public boolean isOpen() {
		if (getContractStatusType() == NnstatpogType.OPEN) {
			return true;
		}
		return false;
	}

	@Transient
	public boolean isActive() {
		if (getContractStatusType() == NnstatpogType.ACTIVE) {
			return true;
		}
		return false;
	}

	@Transient
	public boolean isOpenOrActive() {
		// Checks only the decoded status, not the date bounds the current-row queries apply. A row
		// with an elapsed predvideniDatumKonca can therefore be true here yet missing from those
		// query results.
		if (!isOpen() && !isActive()) {
			return false;
		}
		return true;
	}

	@Transient
	public boolean isExpired() {
		if (getContractStatusType() == NnstatpogType.EXPIRED) {
			return true;
		}
		return false;
	}

	@Transient
	public boolean isCancelled() {
		NnstatpogType type = getContractStatusType();
		// True when status decodes to CANCELLED or CANCELLATION, or whenever datumPrekinitve is
		// set, whatever the status and even if that date is still ahead. A row with an active
		// status and a datumPrekinitve therefore answers true to both isActive and isCancelled.
		if (type != NnstatpogType.CANCELLED && type != NnstatpogType.CANCELLATION && !Objects.nonNull(datumPrekinitve)) {
			return false;
		}
		return true;
	}

	@Transient
	public boolean isQuote() {
		if (getContractStatusType() == NnstatpogType.QUOTE) {
			return true;
		}
		return false;
	}

	@Transient
	public boolean isExpiredQuote() {
		if (getContractStatusType() == NnstatpogType.EXPIRED_QUOTE) {
			return true;
		}
		return false;
	}

	@Transient
	public boolean isQuoteOrExpiredQuote() {
		if (!isQuote() && !isExpiredQuote()) {
			return false;
		}
		return true;
	}

	@Transient
	public boolean isMaster() {
		// isMaster and isChild are exact opposites, both decided only by whether idMaster is null;
		// there is no third case.
		return Objects.isNull(idMaster);
	}

	@Transient
	public boolean isChild() {
		return Objects.nonNull(idMaster);
	}

	@Transient
	public boolean isAnnual() {
		// The outcome for a given tipPogodbe depends entirely on ContractType.Type.fromCode and
		// its isAnnual.
		return ContractType.Type.fromCode(tipPogodbe).isAnnual();
	}

	@Transient
	public boolean isBerthRequired() {
		// Needs both a non-null idPlovila and a non-annual type. A row without idPlovila returns
		// false without consulting tipPogodbe, because && stops before isAnnual runs.
		if (Objects.nonNull(idPlovila) && !isAnnual()) {
			return true;
		}
		return false;
	}

	@Override
	@Transient
	public Long getId() {
		return idPogodbe;
	}

	@Override
	@Transient
	public void setUserCreated(String user) {
		this.userKreiranja = user;

	}

	@Override
	@Transient
	public void setDateCreated(LocalDateTime dateTime) {
		this.datumKreiranja = dateTime;

	}

	@Override
	@Transient
	public void setUserChanged(String user) {
		this.userSpremembe = user;

	}

	@Override
	@Transient
	public void setDateChanged(LocalDateTime dateTime) {
		this.datumSpremembe = dateTime;

	}

}
