/*
 * Maps each V_POGODBE row to a JPA entity whose columns are all mapped as not updatable, and also
 * serves as the bean behind the contract tables and the search and renewal form. A row is a
 * contract with its boat, owner, berth, area, status, dates and prices. Named queries fetch rows
 * by contract or master ids, or list or count rows in a date window through one shared
 * status-and-date condition. The table and form annotations refer to properties through the string
 * constants. Fields with @Transient getters hold filter bounds, options, the mode code and caller
 * context, and are never persisted. Derived getters turn status, idMaster, mode and the ids into
 * yes-or-no answers.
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
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.Selectable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.NnstatpogType;

/**
 * Every named query reads from VPogodbe under the alias P, as the appended
 * STATUS_AND_DATE_RANGE_CONDITION requires. That condition comes wrapped in its own outer
 * parentheses. AND binds tighter than OR, so without them its cancelled branch would match rows
 * that fail the storage and boat filters placed before it. One table set and one form set are
 * declared, each with id "default". Table entries that share a caption, such as AREA_NS and
 * STATUS_NS, are told apart by usageType INTERNAL or NON_INTERNAL, which pairs each interni
 * description column with its plain one.
 */
@Entity
@Table(name = "V_POGODBE")
@NamedQueries({
		// VPogodbe.getAllByIdPogodbeList
		@NamedQuery(name = VPogodbe.QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST,
				query = "SELECT P FROM VPogodbe P WHERE P.idPogodbe IN :idPogodbeList"),
		// VPogodbe.getAllNonCancelledByIdMasterList
		@NamedQuery(name = VPogodbe.QUERY_NAME_GET_ALL_NON_CANCELLED_BY_ID_MASTER_LIST, 
				query = "SELECT P FROM VPogodbe P "
						+ "WHERE P.status NOT IN ('R', 'S') "
						+ "AND P.idMaster IN :idMasterList"),
		// VPogodbe.getAllForOwnerOnStorageBerthByDateRange
		@NamedQuery(name = VPogodbe.QUERY_NAME_GET_ALL_FOR_OWNER_ON_STORAGE_BERTH_BY_DATE_RANGE,
        		query = "SELECT P FROM VPogodbe P " 
        				+ "WHERE P.nnobjektStorage = 'Y' AND P.idPlovila IS NULL "
        				+ "AND " + VPogodbe.STATUS_AND_DATE_RANGE_CONDITION),
        // VPogodbe.getAllForOwnerOnStorageBerthByBerthAndDateRange
		@NamedQuery(name = VPogodbe.QUERY_NAME_GET_ALL_FOR_OWNER_ON_STORAGE_BERTH_BY_BERTH_AND_DATE_RANGE,
        		query = "SELECT P FROM VPogodbe P " 
        				+ "WHERE P.nnobjektStorage = 'Y' AND P.idPlovila IS NULL "
        				+ "AND P.idPrivez =:idPrivez "
        				+ "AND " + VPogodbe.STATUS_AND_DATE_RANGE_CONDITION),
        // VPogodbe.countAllForBoatByDateRange
		@NamedQuery(name = VPogodbe.QUERY_NAME_COUNT_ALL_FOR_BOAT_BY_DATE_RANGE,
        		query = "SELECT COUNT(P) FROM VPogodbe P " 
        				+ "WHERE P.idPlovila = :idPlovila "
        				+ "AND " + VPogodbe.STATUS_AND_DATE_RANGE_CONDITION),
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", 
				tableProperties = {
						@TableProperties(propertyId = VPogodbe.N_POGODBE, captionKey = "CONTRACT_NS", position = 10),
						@TableProperties(propertyId = VPogodbe.PLOVILA_IME, captionKey = "BOAT_NAME", position = 20),
						@TableProperties(propertyId = VPogodbe.PLOVILA_DOLZINA, captionKey = "LENGTH_NS", position = 25, visible = false),
						@TableProperties(propertyId = VPogodbe.OWNER, captionKey = "OWNER_NS", position = 30),
						@TableProperties(propertyId = VPogodbe.NNPRIVEZ_PRIVEZ, captionKey = "BERTH_NS", position = 40),
						@TableProperties(propertyId = VPogodbe.NNOBJEKT_OPIS, captionKey = "AREA_NS", usageType = UsageType.NON_INTERNAL, position = 50),
						@TableProperties(propertyId = VPogodbe.NNOBJEKT_INTERNI_OPIS, captionKey = "AREA_NS", usageType = UsageType.INTERNAL, position = 60),
						@TableProperties(propertyId = VPogodbe.NNPRIVEZ_DOLZINA, captionKey = "LENGTH_NS", position = 70, visible = false),
						@TableProperties(propertyId = VPogodbe.DATUM_PREKINITVE, captionKey = "TERMINATION_NS", position = 80),
						@TableProperties(propertyId = VPogodbe.DATUM_SKLENITVE, captionKey = "CREATED_ON", position = 85),
						@TableProperties(propertyId = VPogodbe.DATUM_ZACETKA, captionKey = "START_NS", position = 90),
						@TableProperties(propertyId = VPogodbe.PREDVIDENI_DATUM_KONCA, captionKey = "END_NS", position = 100),
						@TableProperties(propertyId = VPogodbe.STATUS_OPIS, captionKey = "STATUS_NS", usageType = UsageType.NON_INTERNAL, position = 120),
						@TableProperties(propertyId = VPogodbe.STATUS_INTERNI_OPIS, captionKey = "STATUS_NS", usageType = UsageType.INTERNAL, position = 130),
						@TableProperties(propertyId = VPogodbe.PRICE, captionKey = "PRICE_NS", position = 132, alignment = Alignment.RIGHT),
						@TableProperties(propertyId = VPogodbe.NETO_PRICE, captionKey = "PRICE_EXCL_GST", position = 134, alignment = Alignment.RIGHT),
						@TableProperties(propertyId = VPogodbe.PRICE_ACTIVE, captionKey = "PRICE_ACTIVE_NS", visible = false, position = 135, alignment = Alignment.RIGHT),
						@TableProperties(propertyId = VPogodbe.NETO_PRICE_ACTIVE, captionKey = "PRICE_EXCL_GST_ACTIVE", visible = false, position = 136, alignment = Alignment.RIGHT),
						@TableProperties(propertyId = VPogodbe.PREVIOUS_PRICE, captionKey = "PREVIOUS_PRICE_NS", position = 137, alignment = Alignment.RIGHT),
						@TableProperties(propertyId = VPogodbe.NETO_PREVIOUS_PRICE, captionKey = "PREVIOUS_PRICE_EXCL_GST_NS", position = 138, alignment = Alignment.RIGHT),
						@TableProperties(propertyId = VPogodbe.KUPCI_INT_CODE, captionKey = "HRI_CODE", position = 140),
						@TableProperties(propertyId = VPogodbe.ID_POGODBE, captionKey = "ID_NS", visible = false, position = 150),
						@TableProperties(propertyId = VPogodbe.APPROVED_BY, captionKey = "APPROVED_BY", visible = false, position = 160),
						@TableProperties(propertyId = VPogodbe.APPROVED_ON, captionKey = "APPROVED_ON", timeVisible = true, visible = false, position = 170),
						@TableProperties(propertyId = VPogodbe.USER_KREIRANJA, captionKey = "CREATED_BY", visible = false, position = 180),
						@TableProperties(propertyId = VPogodbe.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 190),
						@TableProperties(propertyId = VPogodbe.USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 200),
						@TableProperties(propertyId = VPogodbe.DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 210),
				})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default",
				formProperties = {
						@FormProperties(propertyId = VPogodbe.N_POGODBE, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_ZACETKA, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_KONCA, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnstatpog.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VPogodbe.TIP_POGODBE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = ContractType.class,
								beanIdClass = String.class, beanPropertyId = "code"),
						@FormProperties(propertyId = VPogodbe.PLOVILA_IME, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VPogodbe.PLOVILA_PURPOSE_OF_USE, captionKey = "PURPOSE_OF_USE", fieldType = FieldType.COMBO_BOX, beanClass = PurposeOfUse.class,
								beanIdClass = String.class, beanPropertyId = "code"),
						@FormProperties(propertyId = VPogodbe.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
						@FormProperties(propertyId = VPogodbe.NNPRIVEZ_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VPogodbe.NNPRIVEZ_OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VPogodbe.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = VPogodbe.NNPRIVEZ_KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VPogodbe.KUPCI_VRSTA, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VPogodbe.KUPCI_KODA_JEZIKA, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = PrevodJeziki.class, beanIdClass = String.class, beanPropertyId = "kodaJezika"),
						@FormProperties(propertyId = VPogodbe.KUPCI_LOYALTY, captionKey = "LOYALTY_NS", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = VPogodbe.KUPCI_LOYALTY_CODE, captionKey = "LOYALTY_TYPE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VPogodbe.DATUM_ZACETKA_OD, captionKey = "START_DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_ZACETKA_DO, captionKey = "START_DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_KONCA_OD, captionKey = "END_DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_KONCA_DO, captionKey = "END_DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.PREDVIDENI_DATUM_KONCA_OD, captionKey = "END_DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.PREDVIDENI_DATUM_KONCA_DO, captionKey = "END_DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_PREKINITVE_OD, captionKey = "CANCELLATION_DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_PREKINITVE_DO, captionKey = "CANCELLATION_DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_KOPIJA_OD, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.DATUM_KOPIJA_DO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPogodbe.LASTNIK_FILTER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VPogodbe.EXTENDED, captionKey = "RENEWED_A_1PF", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = VPogodbe.LIST_ONLY_UNAPPROVED, captionKey = "SHOW_ONLY_UNAPPROVED", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.LIST_ONLY_APPROVED, captionKey = "SHOW_ONLY_APPROVED", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.LIST_CHILDS_AFTER_MASTER, captionKey = "SHOW_SUBCONTRACTS", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.SAMPLE_SERVICE_CODE, captionKey = "SAMPLE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VPogodbe.SAMPLE_TIME_CATEGORY, captionKey = "TIME_CATEGORY", fieldType = FieldType.COMBO_BOX,
								beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VPogodbe.SAMPLE_PRICE_COMPARISON, captionKey = "PRICE_COMPARED_TO_PRICE_LIST", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = VPogodbe.CREATE_NEW_CONTRACT, captionKey = "CREATE_NEW_CONTRACT", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.CREATE_ONLY_QUOTE, captionKey = "CREATE_ONLY_QUOTE", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.COPY_SAMPLES_NOT_MATCHING_RULES, captionKey = "COPY_SAMPLES_THAT_DO_NOT_MATCH_WITH_RULES", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.KEEP_MANUAL_PRICES, captionKey = "KEEP_MANUAL_PRICES_FROM_OLD_CONTRACT", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.SAMPLE_START_DATE_FROM_NEW_CONTRACT, captionKey = "NEW_CONTRACT_START_DATE_IS_START_DATE_ON_SAMPLES", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.SAMPLE_END_DATE_FROM_NEW_CONTRACT, captionKey = "NEW_CONTRACT_END_DATE_IS_END_DATE_ON_SAMPLES", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.NEW_CONTRACT_START_DATE_IS_SAME_AS_OLD_END_DATE, captionKey = "NEW_CONTRACT_START_DATE_IS_SAME_AS_OLD_END_DATE", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.LIST_ONLY_APPROVED_BY_USER, captionKey = "SHOW_ONLY_APPROVED_BY_ME", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
						@FormProperties(propertyId = VPogodbe.LIST_ONLY_UNAPPROVED_BY_USER, captionKey = "SHOW_ONLY_UNAPPROVED_BY_ME", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class)
				}) 
})
public class VPogodbe implements Serializable, ValueNameRetrievable, Selectable {

	// Fixed at 1, so Java serialization accepts streams written before and after a change to the
	// fields as the same class version until this number is changed by hand.
	private static final long serialVersionUID = 1L;
	
	// Overlap test for contracts in the open and active statuses. A row matches when it starts on
	// or before :dateTo and either ends on or after :dateFrom or has no end date. Both bounds are
	// inclusive. With dateFrom day 10 and dateTo day 20: a contract running day 15 to day 25
	// matches, one ending on day 10 matches, and one starting on day 21 does not. The second OR
	// branch is needed because a comparison with a NULL datumKonca is never true, so open-ended
	// contracts would drop out without it.
	public static final String ACTIVE_DATE_RANGE_CONDITION = "((P.datumZacetka <= :dateTo AND P.datumKonca >= :dateFrom) OR (P.datumZacetka <= :dateTo AND P.datumKonca IS NULL))";
	// For cancelled contracts the termination date takes the place of the end date. The comparison
	// is strict: with dateFrom day 10, a contract terminated on day 10 does not match, while one
	// terminated on day 11 does. There is no NULL branch here, so a cancelled row with an empty
	// datumPrekinitve never matches.
	public static final String CANCELLED_DATE_RANGE_CONDITION = "(P.datumZacetka <= :dateTo AND P.datumPrekinitve > :dateFrom)";
	// Chooses the date test by status code. O, A and P use the active range test, R and S use the
	// cancellation test, and a row with any other code never matches. The condition relies on the
	// alias P and on :dateFrom and :dateTo, so every query that appends it must select from
	// VPogodbe P and bind both parameters. It must stay a compile-time constant built only from
	// literals and other constants, because the named queries concatenate it inside annotation
	// values.
	public static final String STATUS_AND_DATE_RANGE_CONDITION = "(" + "(P.status IN ('O', 'A', 'P') AND " + ACTIVE_DATE_RANGE_CONDITION + ") OR " + "(P.status IN ('R', 'S') AND " + CANCELLED_DATE_RANGE_CONDITION + ")" + ")";
	
	
	// These names must equal the name attributes in @NamedQueries, since the annotations refer to
	// the same constants and callers look the queries up by these strings.
	public static final String QUERY_NAME_GET_ALL_BY_ID_POGODBE_LIST = "VPogodbe.getAllByIdPogodbeList";
	// Needs :idMasterList bound; rows with status R or S are left out.
	public static final String QUERY_NAME_GET_ALL_NON_CANCELLED_BY_ID_MASTER_LIST = "VPogodbe.getAllNonCancelledByIdMasterList";
	// Needs :dateFrom and :dateTo from the appended status and date condition.
	public static final String QUERY_NAME_GET_ALL_FOR_OWNER_ON_STORAGE_BERTH_BY_DATE_RANGE = "VPogodbe.getAllForOwnerOnStorageBerthByDateRange";
	// Needs :idPrivez as well as :dateFrom and :dateTo.
	public static final String QUERY_NAME_GET_ALL_FOR_OWNER_ON_STORAGE_BERTH_BY_BERTH_AND_DATE_RANGE = "VPogodbe.getAllForOwnerOnStorageBerthByBerthAndDateRange";
	// Returns a count, not entities, and needs :idPlovila as well as :dateFrom and :dateTo.
	public static final String QUERY_NAME_COUNT_ALL_FOR_BOAT_BY_DATE_RANGE = "VPogodbe.countAllForBoatByDateRange";

	// Property id constants used as propertyId in the table and form annotations. Each must equal
	// the JavaBeans property name derived from its getter. Getters such as getvPogodbeId and
	// getnPogodbe keep a lower-case second letter, so the properties come out as "vPogodbeId" and
	// "nPogodbe". Renaming one to getNPogodbe would yield the property "NPogodbe", and the
	// constant would no longer resolve.
	public static final String V_POGODBE_ID = "vPogodbeId";
	// Maps the ID_POGODBE column, which is not the key; the key is vPogodbeId.
	// getAllByIdPogodbeList matches this property against the :idPogodbeList collection parameter.
	// The default table lists it under ID_NS with visible set to false.
	public static final String ID_POGODBE = "idPogodbe";
	// isOwnerKnown tests this id for null, so any value, including 0, counts as a known owner.
	public static final String ID_LASTNIKA = "idLastnika";
	// Both storage-berth queries require this to be NULL, and countAllForBoatByDateRange compares
	// it with :idPlovila by plain equality. An equality test never matches a NULL column, so the
	// count query cannot count rows that have no boat, even when null is bound.
	public static final String ID_PLOVILA = "idPlovila";
	// A null idMaster marks a master row, and isMaster, isChild and isSelectable all read it.
	// getAllNonCancelledByIdMasterList matches it with IN. Master rows have a NULL idMaster, so
	// that query never returns them, only rows that point at one of the listed masters.
	public static final String ID_MASTER = "idMaster";
	// The active date test compares this end date, and NULL there counts as open-ended. The
	// default form binds it as DATE_TO, while the table's END_NS column shows
	// PREDVIDENI_DATUM_KONCA instead.
	public static final String DATUM_KONCA = "datumKonca";
	// No named query reads this column. The table shows it under END_NS at position 100, and the
	// form filters it through the PREDVIDENI_DATUM_KONCA_OD and PREDVIDENI_DATUM_KONCA_DO bounds.
	public static final String PREDVIDENI_DATUM_KONCA = "predvideniDatumKonca";
	// Backed by a LocalDateTime, and its table entry sets timeVisible. The entries for
	// DATUM_SPREMEMBE and APPROVED_ON do the same, and these three are the only LocalDateTime
	// columns that the table lists.
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	// Shown under TERMINATION_NS at position 80, and filtered in the form through the
	// DATUM_PREKINITVE_OD and DATUM_PREKINITVE_DO pair.
	public static final String DATUM_PREKINITVE = "datumPrekinitve";
	// Shown under CREATED_ON at position 85. The hidden DATUM_KREIRANJA column at position 190
	// uses the same caption key.
	public static final String DATUM_SKLENITVE = "datumSklenitve";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	// Both branches of the status-and-date condition require this start date to fall on or before
	// :dateTo. A comparison with NULL is never true, so a row with no start date matches neither
	// branch, whatever its status.
	public static final String DATUM_ZACETKA = "datumZacetka";
	public static final String KOMENTAR = "komentar";
	// Returned by both getName and getInternalDesc. It is the first table column, at position 10,
	// and the form edits it as a plain text field under NUMBER_NS.
	public static final String N_POGODBE = "nPogodbe";
	public static final String N_PRIVEZA = "nPriveza";
	public static final String OBJEKT = "objekt";
	// Holds the codes that the query conditions test: O, A and P for the active range test, R and
	// S for the cancellation test. The form edits it through a combo box keyed on Nnstatpog.sifra.
	public static final String STATUS = "status";
	// Marked INTERNAL in the default table, while STATUS_OPIS is marked NON_INTERNAL. Both carry
	// the caption STATUS_NS, at positions 130 and 120.
	public static final String STATUS_INTERNI_OPIS = "statusInterniOpis";
	public static final String STATUS_OPIS = "statusOpis";
	// The form offers this as a combo box of ContractType beans, identified by their String code
	// property.
	public static final String TIP_POGODBE = "tipPogodbe";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	// Appears in both places: in the table at position 20, and in the form as a free text field,
	// both under BOAT_NAME.
	public static final String PLOVILA_IME = "plovilaIme";
	// Backed by a BigDecimal. Its table entry shares the caption LENGTH_NS with NNPRIVEZ_DOLZINA,
	// and both entries have visible set to false.
	public static final String PLOVILA_DOLZINA = "plovilaDolzina";
	public static final String PLOVILA_PODALJSA = "plovilaPodaljsa";
	// A combo box of PurposeOfUse beans keyed by their String code.
	public static final String PLOVILA_PURPOSE_OF_USE = "plovilaPurposeOfUse";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	// Shown under HRI_CODE at position 140; the form has no field for it.
	public static final String KUPCI_INT_CODE = "kupciIntCode";
	// A combo box of PrevodJeziki beans keyed by kodaJezika under LANGUAGE_NS.
	public static final String KUPCI_KODA_JEZIKA = "kupciKodaJezika";
	// Stored as a String, so its form check box is declared with checkBoxMapClass String and the
	// values Y and N, unlike the Boolean check boxes used for the filter options.
	public static final String KUPCI_LOYALTY = "kupciLoyalty";
	// Offered as a combo box of Nnvrskup beans keyed by sifra, the same bean class and key that
	// KUPCI_VRSTA uses.
	public static final String KUPCI_LOYALTY_CODE = "kupciLoyaltyCode";
	// A combo box of Nnobjekt beans keyed by sifra, captioned AREA_NS in the form.
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
	// A text property for the berth. The form offers both this text field and the ID_PRIVEZ combo
	// box under the same BERTH_NS caption, and the table shows this one at position 40.
	public static final String NNPRIVEZ_PRIVEZ = "nnprivezPrivez";
	public static final String NNPRIVEZ_DOLZINA = "nnprivezDolzina";
	// The storage-berth queries match this column only when it holds exactly 'Y'.
	public static final String NNOBJEKT_STORAGE = "nnobjektStorage";
	// The form's combo box uses Nnlocation beans keyed by their Long id, which matches the Long
	// type of this field.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String EXTENSION_SEQUENCE_NUMBER = "extensionSequenceNumber";
	public static final String EXTENSION_DATE = "extensionDate";
	// A combo box of Nnpomol beans keyed by sifra, captioned PIER_NS.
	public static final String NNPRIVEZ_KATEGORIJA = "nnprivezKategorija";
	// Shown under OWNER_NS in the table. The form's owner field with that caption is the transient
	// LASTNIK_FILTER, not this column.
	public static final String OWNER = "owner";
	// getAllForOwnerOnStorageBerthByBerthAndDateRange binds this through the :idPrivez parameter.
	// The form edits it as a combo box of Nnprivez beans keyed by their Long idPrivez.
	public static final String ID_PRIVEZ = "idPrivez";
	// A combo box of Nnvrskup beans keyed by sifra, captioned OWNER_TYPE.
	public static final String KUPCI_VRSTA = "kupciVrsta";
	// This and NNOBJEKT_INTERNI_OPIS both use the caption AREA_NS. This one is marked NON_INTERNAL
	// at position 50, and the internal one is marked INTERNAL at position 60.
	public static final String NNOBJEKT_OPIS = "nnobjektOpis";
	public static final String NNOBJEKT_INTERNI_OPIS = "nnobjektInterniOpis";
	public static final String BLOCK_OUT = "blockOut";
	// Hidden in the default table at position 160, next to APPROVED_ON at 170, which also shows
	// the time part.
	public static final String APPROVED_BY = "approvedBy";
	public static final String APPROVED_ON = "approvedOn";
	public static final String PREVIOUS_PRICE = "previousPrice";
	// All six price columns are right-aligned in the table. PRICE, NETO_PRICE, PREVIOUS_PRICE and
	// NETO_PREVIOUS_PRICE sit at positions 132 to 138, and the two active variants at 135 and 136
	// have visible set to false.
	public static final String PRICE = "price";
	// isOwnerSignatureKnown tests this id for null.
	public static final String ID_OWNER_SIGNATURE = "idOwnerSignature";
	public static final String NETO_PRICE = "netoPrice";
	public static final String NETO_PREVIOUS_PRICE = "netoPreviousPrice";
	public static final String PRICE_ACTIVE = "priceActive"; 
	public static final String NETO_PRICE_ACTIVE = "netoPriceActive";
	
	// Filter properties with no column behind them. They back only form fields, and their getters
	// are all @Transient.
	public static final String DATUM_ZACETKA_OD = "datumZacetkaOd";
	public static final String DATUM_ZACETKA_DO = "datumZacetkaDo";
	public static final String DATUM_KONCA_OD = "datumKoncaOd";
	public static final String DATUM_KONCA_DO = "datumKoncaDo";
	public static final String PREDVIDENI_DATUM_KONCA_OD = "predvideniDatumKoncaOd";
	public static final String PREDVIDENI_DATUM_KONCA_DO = "predvideniDatumKoncaDo";
	public static final String DATUM_PREKINITVE_OD = "datumPrekinitveOd";
	public static final String DATUM_PREKINITVE_DO = "datumPrekinitveDo";
	// The form captions this pair DATE_FROM and DATE_TO, the same keys it uses for DATUM_ZACETKA
	// and DATUM_KONCA.
	public static final String DATUM_KOPIJA_OD = "datumKopijaOd";
	public static final String DATUM_KOPIJA_DO = "datumKopijaDo";
	// A free text field under OWNER_NS with no column behind it, unlike OWNER.
	public static final String LASTNIK_FILTER = "lastnikFilter";
	// Form combo boxes of MNnstomar and MNnkateg beans, both keyed by sifra into these String
	// properties.
	public static final String SAMPLE_SERVICE_CODE = "sampleServiceCode";
	public static final String SAMPLE_TIME_CATEGORY = "sampleTimeCategory";
	// Like EXTENDED, a combo box of NameValueData items selected by their value property, with
	// Object as the id class, while the backing field is a String.
	public static final String SAMPLE_PRICE_COMPARISON = "samplePriceComparison";
	public static final String LIST_WILL_EXTEND_CONTRACT = "listWillExtendContract";
	public static final String LIST_OPEN_CONTRACTS = "listOpenContracts";
	// LIST_ONLY_UNAPPROVED and LIST_ONLY_APPROVED are separate Boolean check boxes, each holding
	// its own value.
	public static final String LIST_ONLY_UNAPPROVED = "listOnlyUnapproved";
	public static final String LIST_ONLY_APPROVED = "listOnlyApproved";
	public static final String TREAT_OFFER_AS_OPEN_CONTRACT = "treatOfferAsOpenContract";
	// Each of the renewal options from here to NEW_CONTRACT_START_DATE_IS_SAME_AS_OLD_END_DATE is
	// a Boolean check box in the default form, stored in the wrapper field of the same name.
	public static final String CREATE_NEW_CONTRACT = "createNewContract";
	public static final String CREATE_ONLY_QUOTE = "createOnlyQuote";
	public static final String COPY_SAMPLES_NOT_MATCHING_RULES = "copySamplesNotMatchingRules";
	public static final String KEEP_MANUAL_PRICES = "keepManualPrices";
	public static final String SAMPLE_START_DATE_FROM_NEW_CONTRACT = "sampleStartDateFromNewContract";
	public static final String SAMPLE_END_DATE_FROM_NEW_CONTRACT = "sampleEndDateFromNewContract";
	public static final String NEW_CONTRACT_START_DATE_IS_SAME_AS_OLD_END_DATE = "newContractStartDateIsSameAsOldEndDate";
	
	// A Boolean check box captioned SHOW_SUBCONTRACTS.
	public static final String LIST_CHILDS_AFTER_MASTER = "listChildsAfterMaster";
	
	
	// Holds the mode code read by isContractExtend and isSearch.
	public static final String MODE = "mode";
	// Bound to a combo box whose items are NameValueData, selected by their value property.
	public static final String EXTENDED = "extended";
	// The per-user variants of the approval filters, each a Boolean check box, one captioned
	// SHOW_ONLY_APPROVED_BY_ME and the other SHOW_ONLY_UNAPPROVED_BY_ME.
	public static final String LIST_ONLY_APPROVED_BY_USER = "listOnlyApprovedByUser";
	public static final String LIST_ONLY_UNAPPROVED_BY_USER = "listOnlyUnapprovedByUser";
	
	
	// Fields backing the view columns. With property access, the provider fills them through the
	// setters, not by direct field access.
	private Long vPogodbeId;
	private Long idPogodbe;
	private Long idLastnika;
	private Long idPlovila;
	private Long idMaster;
	// Start, end, termination, signing and extension dates are LocalDate and carry no time part.
	// The creation, change and approval stamps are LocalDateTime.
	private LocalDate datumKonca;
	private LocalDate predvideniDatumKonca;
	private LocalDateTime datumKreiranja;
	private LocalDate datumPrekinitve;
	private LocalDate datumSklenitve;
	private LocalDateTime datumSpremembe;
	private LocalDate datumZacetka;
	private String komentar;
	private String nPogodbe;
	private String nPriveza;
	private String objekt;
	private String status;
	private String statusInterniOpis;
	private String statusOpis;
	private String tipPogodbe;
	private String userKreiranja;
	private String userSpremembe;
	private String plovilaIme;
	private String plovilaPodaljsa;
	// Lengths and prices are BigDecimal. BigDecimal.equals also compares scale, so 2.5 and 2.50
	// are unequal under equals but equal under compareTo.
	private BigDecimal plovilaDolzina;
	private String plovilaPurposeOfUse;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciIntCode;
	private String kupciKodaJezika;
	private String kupciLoyalty;
	private String kupciLoyaltyCode;
	private String nnprivezObjekt;
	private String nnprivezPrivez;
	private BigDecimal nnprivezDolzina;
	private String nnobjektStorage;
	private Long nnlocationId;
	private Long extensionSequenceNumber;
	private LocalDate extensionDate;
	private String nnprivezKategorija;
	private String owner;
	private Long idPrivez;
	private String kupciVrsta;
	private String nnobjektOpis;
	private String nnobjektInterniOpis;
	private String blockOut;
	// Mapped through their getters to BLOCK_OUT_FROM and BLOCK_OUT_TO, although no property id
	// constant names them.
	private LocalDate blockOutFrom;
	private LocalDate blockOutTo;
	private String approvedBy;
	private LocalDateTime approvedOn;
	private BigDecimal previousPrice;
	private BigDecimal price;
	private Long idOwnerSignature;
	// Mapped to FULLY_CHARGED through its getter; like the block-out dates, it has no property id
	// constant.
	private String fullyCharged;
	private BigDecimal netoPrice;
	private BigDecimal netoPreviousPrice;
	private BigDecimal priceActive; 
	private BigDecimal netoPriceActive;
	
	// Pairs of lower and upper bounds for the date filters, ending Od and Do; each pair belongs to
	// the date named in the field.
	private LocalDate datumZacetkaOd;
	private LocalDate datumZacetkaDo;
	private LocalDate datumKoncaOd;
	private LocalDate datumKoncaDo;
	private LocalDate predvideniDatumKoncaOd;
	private LocalDate predvideniDatumKoncaDo;
	private LocalDate datumPrekinitveOd;
	private LocalDate datumPrekinitveDo;
	private LocalDate datumKopijaOd;
	private LocalDate datumKopijaDo;
	private String lastnikFilter;
	
	// The form's sample combo boxes fill these Strings: the first two are keyed by sifra on
	// MNnstomar and MNnkateg, and the third by the value of a NameValueData item.
	private String sampleServiceCode;
	private String sampleTimeCategory;
	private String samplePriceComparison;
	
	// Wrapper types, so an option the user never touched stays null rather than false. The check
	// boxes map to Boolean, and code that unboxes these values has to handle null.
	private Boolean listWillExtendContract;
	private Boolean listOpenContracts;
	private Boolean listOnlyUnapproved;
	private Boolean listOnlyApproved;
	private Boolean treatOfferAsOpenContract;
	private Boolean createNewContract;
	private Boolean createOnlyQuote;
	// No annotation and no property constant refers to showSelectionOptions or
	// showBackNavigationOption; they are reached only through their getters and setters.
	private Boolean showSelectionOptions;
	private Boolean showBackNavigationOption;
	private Boolean copySamplesNotMatchingRules;
	private Boolean keepManualPrices;
	private Boolean sampleStartDateFromNewContract;
	private Boolean sampleEndDateFromNewContract;
	private Boolean newContractStartDateIsSameAsOldEndDate;
	
	// Held as given and never persisted, since its getter is @Transient; it stays null until
	// setCallerClass is called.
	private Class<?> callerClass;
	// Context value with no column; null until set.
	private Long idWebCall;
	
	// Both lists start null. The setters keep the caller's list as given, so later changes to that
	// list show through the getters.
	private List<String> statusExcludeList;
	private List<String> tipPogodbeExcludeList;
	
	private Boolean listChildsAfterMaster;
	
	
	private String mode;
	// Holds the value of the NameValueData item picked in the EXTENDED combo box, as a String.
	private String extended;
	// Primitive, so it starts as false instead of null, unlike the Boolean options above.
	private boolean sentByEmail;
	private Boolean listOnlyApprovedByUser;
	private Boolean listOnlyUnapprovedByUser;
	// The provider never loads this list, since getSamples is @Transient; it stays null until
	// setSamples is called.
	private List<VMVzorciPs> samples;

	// JPA requires a no-argument constructor. The provider creates each row through it before
	// calling the setters. A new instance has every reference field null and sentByEmail false.
	public VPogodbe() {
		super();
	}

	// Placing @Id on the getter makes the provider use property access, so every getter on this
	// class is treated as a mapped column unless it is marked @Transient. Any new non-column
	// getter, including an is-method, needs @Transient, or the provider will look for a matching
	// column in the view.
	@Id
	@Column(name = "V_POGODBE_ID", updatable=false)
	public Long getvPogodbeId() {
		return vPogodbeId;
	}

	public void setvPogodbeId(Long vPogodbeId) {
		this.vPogodbeId = vPogodbeId;
	}

	// Every column in this class is marked updatable=false, so the provider leaves all of them out
	// of UPDATE statements. Setter changes live only in memory, and a merge writes none of them
	// back. Insertable is not restricted.
	@Column(name = "ID_POGODBE", updatable=false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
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

	@Column(name = "ID_MASTER", updatable=false)
	public Long getIdMaster() {
		return idMaster;
	}

	public void setIdMaster(Long idMaster) {
		this.idMaster = idMaster;
	}

	@Column(name = "DATUM_KONCA", updatable=false)
	public LocalDate getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(LocalDate datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name = "PREDVIDENI_DATUM_KONCA", updatable=false)
	public LocalDate getPredvideniDatumKonca() {
		return predvideniDatumKonca;
	}

	public void setPredvideniDatumKonca(LocalDate predvideniDatumKonca) {
		this.predvideniDatumKonca = predvideniDatumKonca;
	}

	@Column(name = "DATUM_KREIRANJA", updatable=false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	// Null unless the view supplies a termination date. The cancellation test needs it to be set,
	// so a cancelled row without it never matches a date window.
	@Column(name = "DATUM_PREKINITVE", updatable=false)
	public LocalDate getDatumPrekinitve() {
		return datumPrekinitve;
	}

	public void setDatumPrekinitve(LocalDate datumPrekinitve) {
		this.datumPrekinitve = datumPrekinitve;
	}

	@Column(name = "DATUM_SKLENITVE", updatable=false)
	public LocalDate getDatumSklenitve() {
		return datumSklenitve;
	}

	public void setDatumSklenitve(LocalDate datumSklenitve) {
		this.datumSklenitve = datumSklenitve;
	}

	@Column(name = "DATUM_SPREMEMBE", updatable=false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "DATUM_ZACETKA", updatable=false)
	public LocalDate getDatumZacetka() {
		return datumZacetka;
	}

	public void setDatumZacetka(LocalDate datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	@Column(name = "KOMENTAR", updatable=false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "N_POGODBE", updatable=false)
	public String getnPogodbe() {
		return nPogodbe;
	}

	public void setnPogodbe(String nPogodbe) {
		this.nPogodbe = nPogodbe;
	}

	@Column(name = "N_PRIVEZA", updatable=false)
	public String getnPriveza() {
		return nPriveza;
	}

	public void setnPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	@Column(name = "OBJEKT", updatable=false)
	public String getObjekt() {
		return objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	// Returns the raw code. The query conditions compare the same column against literal codes,
	// and getContractStatusType converts it anew on each call.
	@Column(name = "STATUS", updatable=false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "STATUS_INTERNI_OPIS", updatable=false)
	public String getStatusInterniOpis() {
		return statusInterniOpis;
	}

	public void setStatusInterniOpis(String statusInterniOpis) {
		this.statusInterniOpis = statusInterniOpis;
	}

	@Column(name = "STATUS_OPIS", updatable=false)
	public String getStatusOpis() {
		return statusOpis;
	}

	public void setStatusOpis(String statusOpis) {
		this.statusOpis = statusOpis;
	}

	@Column(name = "TIP_POGODBE", updatable=false)
	public String getTipPogodbe() {
		return tipPogodbe;
	}

	public void setTipPogodbe(String tipPogodbe) {
		this.tipPogodbe = tipPogodbe;
	}

	@Column(name = "USER_KREIRANJA", updatable=false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_SPREMEMBE", updatable=false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "PLOVILA_IME", updatable=false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "PLOVILA_PODALJSA", updatable=false)
	public String getPlovilaPodaljsa() {
		return plovilaPodaljsa;
	}

	public void setPlovilaPodaljsa(String plovilaPodaljsa) {
		this.plovilaPodaljsa = plovilaPodaljsa;
	}

	@Column(name = "PLOVILA_DOLZINA", updatable=false)
	public BigDecimal getPlovilaDolzina() {
		return plovilaDolzina;
	}

	public void setPlovilaDolzina(BigDecimal plovilaDolzina) {
		this.plovilaDolzina = plovilaDolzina;
	}

	@Column(name = "PLOVILA_PURPOSE_OF_USE", updatable=false)
	public String getPlovilaPurposeOfUse() {
		return plovilaPurposeOfUse;
	}

	public void setPlovilaPurposeOfUse(String plovilaPurposeOfUse) {
		this.plovilaPurposeOfUse = plovilaPurposeOfUse;
	}

	@Column(name = "KUPCI_IME", updatable=false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable=false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "KUPCI_INT_CODE", updatable=false)
	public String getKupciIntCode() {
		return kupciIntCode;
	}

	public void setKupciIntCode(String kupciIntCode) {
		this.kupciIntCode = kupciIntCode;
	}

	@Column(name = "KUPCI_KODA_JEZIKA", updatable=false)
	public String getKupciKodaJezika() {
		return kupciKodaJezika;
	}

	public void setKupciKodaJezika(String kupciKodaJezika) {
		this.kupciKodaJezika = kupciKodaJezika;
	}

	@Column(name = "KUPCI_LOYALTY", updatable=false)
	public String getKupciLoyalty() {
		return kupciLoyalty;
	}

	public void setKupciLoyalty(String kupciLoyalty) {
		this.kupciLoyalty = kupciLoyalty;
	}

	@Column(name = "KUPCI_LOYALTY_CODE", updatable=false)
	public String getKupciLoyaltyCode() {
		return kupciLoyaltyCode;
	}

	public void setKupciLoyaltyCode(String kupciLoyaltyCode) {
		this.kupciLoyaltyCode = kupciLoyaltyCode;
	}

	@Column(name = "NNPRIVEZ_OBJEKT", updatable=false)
	public String getNnprivezObjekt() {
		return nnprivezObjekt;
	}

	public void setNnprivezObjekt(String nnprivezObjekt) {
		this.nnprivezObjekt = nnprivezObjekt;
	}

	@Column(name = "NNPRIVEZ_PRIVEZ", updatable=false)
	public String getNnprivezPrivez() {
		return nnprivezPrivez;
	}

	public void setNnprivezPrivez(String nnprivezPrivez) {
		this.nnprivezPrivez = nnprivezPrivez;
	}

	@Column(name = "NNPRIVEZ_DOLZINA", updatable=false)
	public BigDecimal getNnprivezDolzina() {
		return nnprivezDolzina;
	}

	public void setNnprivezDolzina(BigDecimal nnprivezDolzina) {
		this.nnprivezDolzina = nnprivezDolzina;
	}

	@Column(name = "NNOBJEKT_STORAGE", updatable=false)
	public String getNnobjektStorage() {
		return nnobjektStorage;
	}

	public void setNnobjektStorage(String nnobjektStorage) {
		this.nnobjektStorage = nnobjektStorage;
	}

	@Column(name = "NNLOCATION_ID", updatable=false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "EXTENSION_SEQUENCE_NUMBER", updatable=false)
	public Long getExtensionSequenceNumber() {
		return extensionSequenceNumber;
	}

	public void setExtensionSequenceNumber(Long extensionSequenceNumber) {
		this.extensionSequenceNumber = extensionSequenceNumber;
	}

	@Column(name = "EXTENSION_DATE", updatable=false)
	public LocalDate getExtensionDate() {
		return extensionDate;
	}

	public void setExtensionDate(LocalDate extensionDate) {
		this.extensionDate = extensionDate;
	}

	@Column(name = "NNPRIVEZ_KATEGORIJA", updatable=false)
	public String getNnprivezKategorija() {
		return nnprivezKategorija;
	}

	public void setNnprivezKategorija(String nnprivezKategorija) {
		this.nnprivezKategorija = nnprivezKategorija;
	}

	@Column(name = "OWNER", updatable=false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "ID_PRIVEZ", updatable=false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "KUPCI_VRSTA", updatable=false)
	public String getKupciVrsta() {
		return kupciVrsta;
	}

	public void setKupciVrsta(String kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}

	@Column(name = "NNOBJEKT_OPIS", updatable=false)
	public String getNnobjektOpis() {
		return nnobjektOpis;
	}

	public void setNnobjektOpis(String nnobjektOpis) {
		this.nnobjektOpis = nnobjektOpis;
	}

	@Column(name = "NNOBJEKT_INTERNI_OPIS", updatable=false)
	public String getNnobjektInterniOpis() {
		return nnobjektInterniOpis;
	}

	public void setNnobjektInterniOpis(String nnobjektInterniOpis) {
		this.nnobjektInterniOpis = nnobjektInterniOpis;
	}

	@Column(name = "BLOCK_OUT", updatable=false)
	public String getBlockOut() {
		return blockOut;
	}

	public void setBlockOut(String blockOut) {
		this.blockOut = blockOut;
	}

	@Column(name = "BLOCK_OUT_FROM", updatable=false)
	public LocalDate getBlockOutFrom() {
		return blockOutFrom;
	}

	public void setBlockOutFrom(LocalDate blockOutFrom) {
		this.blockOutFrom = blockOutFrom;
	}

	@Column(name = "BLOCK_OUT_TO", updatable=false)
	public LocalDate getBlockOutTo() {
		return blockOutTo;
	}

	public void setBlockOutTo(LocalDate blockOutTo) {
		this.blockOutTo = blockOutTo;
	}

	@Column(name = "APPROVED_BY", updatable=false)
	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	@Column(name = "APPROVED_ON", updatable=false)
	public LocalDateTime getApprovedOn() {
		return approvedOn;
	}

	public void setApprovedOn(LocalDateTime approvedOn) {
		this.approvedOn = approvedOn;
	}

	@Column(name = "PREVIOUS_PRICE", updatable=false)
	public BigDecimal getPreviousPrice() {
		return previousPrice;
	}

	public void setPreviousPrice(BigDecimal previousPrice) {
		this.previousPrice = previousPrice;
	}

	@Column(name = "PRICE", updatable=false)
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Column(name = "ID_OWNER_SIGNATURE", updatable=false)
	public Long getIdOwnerSignature() {
		return idOwnerSignature;
	}

	public void setIdOwnerSignature(Long idOwnerSignature) {
		this.idOwnerSignature = idOwnerSignature;
	}
	
	@Column(name = "FULLY_CHARGED", updatable=false)
	public String getFullyCharged() {
		return fullyCharged;
	}

	public void setFullyCharged(String fullyCharged) {
		this.fullyCharged = fullyCharged;
	}

	@Column(name = "NETO_PRICE", updatable=false)
	public BigDecimal getNetoPrice() {
		return netoPrice;
	}

	public void setNetoPrice(BigDecimal netoPrice) {
		this.netoPrice = netoPrice;
	}
	
	@Column(name = "PRICE_ACTIVE", updatable=false)
	public BigDecimal getPriceActive() {
		return priceActive;
	}

	public void setPriceActive(BigDecimal priceActive) {
		this.priceActive = priceActive;
	}

	@Column(name = "NETO_PRICE_ACTIVE", updatable=false)
	public BigDecimal getNetoPriceActive() {
		return netoPriceActive;
	}

	public void setNetoPriceActive(BigDecimal netoPriceActive) {
		this.netoPriceActive = netoPriceActive;
	}

	@Column(name = "NETO_PREVIOUS_PRICE", updatable=false)
	public BigDecimal getNetoPreviousPrice() {
		return netoPreviousPrice;
	}

	public void setNetoPreviousPrice(BigDecimal netoPreviousPrice) {
		this.netoPreviousPrice = netoPreviousPrice;
	}

	// The value offered for selection is the contract id idPogodbe, not the view key vPogodbeId.
	// The display name and internal description are both the contract number. All of these stay
	// null on a filter instance that was never loaded from the view.
	@Override
	@Transient
	public Object getValue() {
		return idPogodbe;
	}

	@Override
	@Transient
	public String getName() {
		return nPogodbe;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return nPogodbe;
	}
	
	// Always null.
	@Transient
	public String getSelectPropertyId() {
		return null;
	}
	
	// Only master rows, those with no idMaster, can be selected; child rows can be listed but not
	// picked.
	@Transient
	public boolean isSelectable() {
		return isMaster();
	}
	
	// Like every filter getter below, it is @Transient, so the provider neither reads nor writes
	// it, and the value is whatever the form or caller last set.
	@Transient
	public LocalDate getDatumZacetkaOd() {
		return datumZacetkaOd;
	}

	public void setDatumZacetkaOd(LocalDate datumZacetkaOd) {
		this.datumZacetkaOd = datumZacetkaOd;
	}

	@Transient
	public LocalDate getDatumZacetkaDo() {
		return datumZacetkaDo;
	}

	public void setDatumZacetkaDo(LocalDate datumZacetkaDo) {
		this.datumZacetkaDo = datumZacetkaDo;
	}

	@Transient
	public LocalDate getDatumKoncaOd() {
		return datumKoncaOd;
	}

	public void setDatumKoncaOd(LocalDate datumKoncaOd) {
		this.datumKoncaOd = datumKoncaOd;
	}

	@Transient
	public LocalDate getDatumKoncaDo() {
		return datumKoncaDo;
	}

	public void setDatumKoncaDo(LocalDate datumKoncaDo) {
		this.datumKoncaDo = datumKoncaDo;
	}

	@Transient
	public LocalDate getPredvideniDatumKoncaOd() {
		return predvideniDatumKoncaOd;
	}

	public void setPredvideniDatumKoncaOd(LocalDate predvideniDatumKoncaOd) {
		this.predvideniDatumKoncaOd = predvideniDatumKoncaOd;
	}

	@Transient
	public LocalDate getPredvideniDatumKoncaDo() {
		return predvideniDatumKoncaDo;
	}

	public void setPredvideniDatumKoncaDo(LocalDate predvideniDatumKoncaDo) {
		this.predvideniDatumKoncaDo = predvideniDatumKoncaDo;
	}

	@Transient
	public LocalDate getDatumPrekinitveOd() {
		return datumPrekinitveOd;
	}

	public void setDatumPrekinitveOd(LocalDate datumPrekinitveOd) {
		this.datumPrekinitveOd = datumPrekinitveOd;
	}

	@Transient
	public LocalDate getDatumPrekinitveDo() {
		return datumPrekinitveDo;
	}

	public void setDatumPrekinitveDo(LocalDate datumPrekinitveDo) {
		this.datumPrekinitveDo = datumPrekinitveDo;
	}
	
	@Transient
	public LocalDate getDatumKopijaOd() {
		return datumKopijaOd;
	}

	public void setDatumKopijaOd(LocalDate datumKopijaOd) {
		this.datumKopijaOd = datumKopijaOd;
	}

	@Transient
	public LocalDate getDatumKopijaDo() {
		return datumKopijaDo;
	}

	public void setDatumKopijaDo(LocalDate datumKopijaDo) {
		this.datumKopijaDo = datumKopijaDo;
	}

	@Transient
	public String getLastnikFilter() {
		return lastnikFilter;
	}

	public void setLastnikFilter(String lastnikFilter) {
		this.lastnikFilter = lastnikFilter;
	}

	@Transient
	public String getSampleServiceCode() {
		return sampleServiceCode;
	}

	public void setSampleServiceCode(String sampleServiceCode) {
		this.sampleServiceCode = sampleServiceCode;
	}

	@Transient
	public String getSampleTimeCategory() {
		return sampleTimeCategory;
	}

	public void setSampleTimeCategory(String sampleTimeCategory) {
		this.sampleTimeCategory = sampleTimeCategory;
	}

	@Transient
	public String getSamplePriceComparison() {
		return samplePriceComparison;
	}

	public void setSamplePriceComparison(String samplePriceComparison) {
		this.samplePriceComparison = samplePriceComparison;
	}

	// Returns null, not false, when the option was never set; callers that unbox it must check for
	// null first.
	@Transient
	public Boolean getListWillExtendContract() {
		return listWillExtendContract;
	}

	public void setListWillExtendContract(Boolean listWillExtendContract) {
		this.listWillExtendContract = listWillExtendContract;
	}

	@Transient
	public Boolean getListOpenContracts() {
		return listOpenContracts;
	}

	public void setListOpenContracts(Boolean listOpenContracts) {
		this.listOpenContracts = listOpenContracts;
	}

	@Transient
	public Boolean getListOnlyUnapproved() {
		return listOnlyUnapproved;
	}

	public void setListOnlyUnapproved(Boolean listOnlyUnapproved) {
		this.listOnlyUnapproved = listOnlyUnapproved;
	}
	
	@Transient
	public Boolean getListOnlyApproved() {
		return listOnlyApproved;
	}

	public void setListOnlyApproved(Boolean listOnlyApproved) {
		this.listOnlyApproved = listOnlyApproved;
	}

	@Transient
	public Boolean getTreatOfferAsOpenContract() {
		return treatOfferAsOpenContract;
	}

	public void setTreatOfferAsOpenContract(Boolean treatOfferAsOpenContract) {
		this.treatOfferAsOpenContract = treatOfferAsOpenContract;
	}

	@Transient
	public Boolean getCreateNewContract() {
		return createNewContract;
	}

	public void setCreateNewContract(Boolean createNewContract) {
		this.createNewContract = createNewContract;
	}

	@Transient
	public Boolean getCreateOnlyQuote() {
		return createOnlyQuote;
	}

	public void setCreateOnlyQuote(Boolean createOnlyQuote) {
		this.createOnlyQuote = createOnlyQuote;
	}

	@Transient
	public Boolean getShowSelectionOptions() {
		return showSelectionOptions;
	}

	public void setShowSelectionOptions(Boolean showSelectionOptions) {
		this.showSelectionOptions = showSelectionOptions;
	}

	@Transient
	public Boolean getShowBackNavigationOption() {
		return showBackNavigationOption;
	}

	public void setShowBackNavigationOption(Boolean showBackNavigationOption) {
		this.showBackNavigationOption = showBackNavigationOption;
	}

	@Transient
	public Boolean getCopySamplesNotMatchingRules() {
		return copySamplesNotMatchingRules;
	}

	public void setCopySamplesNotMatchingRules(Boolean copySamplesNotMatchingRules) {
		this.copySamplesNotMatchingRules = copySamplesNotMatchingRules;
	}

	@Transient
	public Boolean getKeepManualPrices() {
		return keepManualPrices;
	}

	public void setKeepManualPrices(Boolean keepManualPrices) {
		this.keepManualPrices = keepManualPrices;
	}

	@Transient
	public Boolean getSampleStartDateFromNewContract() {
		return sampleStartDateFromNewContract;
	}

	public void setSampleStartDateFromNewContract(Boolean sampleStartDateFromNewContract) {
		this.sampleStartDateFromNewContract = sampleStartDateFromNewContract;
	}

	@Transient
	public Boolean getSampleEndDateFromNewContract() {
		return sampleEndDateFromNewContract;
	}

	public void setSampleEndDateFromNewContract(Boolean sampleEndDateFromNewContract) {
		this.sampleEndDateFromNewContract = sampleEndDateFromNewContract;
	}

	@Transient
	public Boolean getNewContractStartDateIsSameAsOldEndDate() {
		return newContractStartDateIsSameAsOldEndDate;
	}

	public void setNewContractStartDateIsSameAsOldEndDate(Boolean newContractStartDateIsSameAsOldEndDate) {
		this.newContractStartDateIsSameAsOldEndDate = newContractStartDateIsSameAsOldEndDate;
	}

	@Transient
	public Class<?> getCallerClass() {
		return callerClass;
	}

	public void setCallerClass(Class<?> callerClass) {
		this.callerClass = callerClass;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	// Returns the stored list itself, or null if none was set. Changing the returned list changes
	// what later calls to this getter return.
	@Transient
	public List<String> getStatusExcludeList() {
		return statusExcludeList;
	}

	public void setStatusExcludeList(List<String> statusExcludeList) {
		this.statusExcludeList = statusExcludeList;
	}

	@Transient
	public List<String> getTipPogodbeExcludeList() {
		return tipPogodbeExcludeList;
	}

	public void setTipPogodbeExcludeList(List<String> tipPogodbeExcludeList) {
		this.tipPogodbeExcludeList = tipPogodbeExcludeList;
	}

	@Transient
	public Boolean getListChildsAfterMaster() {
		return listChildsAfterMaster;
	}

	public void setListChildsAfterMaster(Boolean listChildsAfterMaster) {
		this.listChildsAfterMaster = listChildsAfterMaster;
	}

	@Transient
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	@Transient
	public String getExtended() {
		return extended;
	}

	public void setExtended(String extended) {
		this.extended = extended;
	}
	
	// An is-getter on a primitive. setSentByEmail takes a boolean, so the value can never be null,
	// and an instance nobody touched reads false.
	@Transient
	public boolean isSentByEmail() {
		return sentByEmail;
	}

	public void setSentByEmail(boolean sentByEmail) {
		this.sentByEmail = sentByEmail;
	}

	// True whenever idPlovila is set. The storage-berth named queries select only rows for which
	// this is false.
	@Transient
	public boolean isVesselKnown() {
		// Objects.nonNull is a plain null test, so any id, including 0, counts as a known vessel.
		return Objects.nonNull(idPlovila);
	}
	
	// True whenever idLastnika is set.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}
	
	// Worked out from the status code on every call rather than stored, so it follows any later
	// setStatus.
	@Transient
	public NnstatpogType getContractStatusType() {
		// isOpen, isActive, isExpired and isCancelled all call this, so each of them repeats the
		// lookup from the current status code.
		return NnstatpogType.fromCode(status);
	}
	
	@Transient
	public boolean isOpen() {
		// Enum constants are single instances, so == compares them exactly. If fromCode yields
		// null, the test is false and so is the result.
		if(getContractStatusType() == NnstatpogType.OPEN) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isActive() {
		if(getContractStatusType() == NnstatpogType.ACTIVE) {
			return true;
		}
		return false;
	}
	
	// True when the status type is OPEN or ACTIVE, false for every other type.
	@Transient
	public boolean isOpenOrActive() {
		// Written as the negation of both tests, so it returns false only when the type is neither
		// OPEN nor ACTIVE. isOpen and isActive each call getContractStatusType again.
		if(!isOpen() && !isActive()) {
			return false;
		}
		return true;
	}
	
	@Transient
	public boolean isExpired() {
		// EXPIRED counts neither as open-or-active nor as cancelled, so isOpenOrActive and
		// isCancelled are both false for an expired row.
		if(getContractStatusType() == NnstatpogType.EXPIRED) {
			return true;
		}
		return false;
	}
	
	// Counts both CANCELLED and CANCELLATION as cancelled. Every other status type, including
	// OPEN, ACTIVE and EXPIRED, gives false.
	@Transient
	public boolean isCancelled() {
		// Looked up once and kept in a local, so fromCode runs a single time although the type is
		// compared twice.
		NnstatpogType type = getContractStatusType();
		if(type != NnstatpogType.CANCELLED && type != NnstatpogType.CANCELLATION) {
			return false;
		}
		return true;
	}
	
	// isMaster and isChild always give opposite answers for the same row.
	@Transient
	public boolean isMaster() {
		// Any idMaster value, including 0, makes the row a child rather than a master.
		return Objects.isNull(idMaster); 
	}
	
	@Transient
	public boolean isChild() {
		return Objects.nonNull(idMaster); 
	}
	
	// Treats a missing mode as extend: the result is true when mode is null or exactly "E". An
	// empty string is neither null nor "E", so it gives false. With mode null this returns true
	// while isSearch returns false.
	@Transient
	public boolean isContractExtend() {
		// With mode "S", mode is not null and not "E", so the result is false. With "E", the
		// second test fails and the result is true. Taken with isSearch: null or E gives extend
		// only, S gives search only, and any other value gives neither, so the two are never both
		// true.
		if(!Objects.isNull(mode) && !StringUtils.emptyIfNull(mode).equals("E")) {
			return false;
		}
		return true;
	}
	
	// True only for exactly "S"; null is read as an empty string and gives false. Codes are
	// compared case-sensitively, so "s" counts as neither search nor extend.
	@Transient
	public boolean isSearch() {
		return StringUtils.emptyIfNull(mode).equals("S"); 
	}

	// True whenever idOwnerSignature is set.
	@Transient
	public boolean isOwnerSignatureKnown() {
		// Any value, even 0, counts as a known signature.
		return Objects.nonNull(idOwnerSignature);
	}

	// Returns null when the box was never ticked, as with the other Boolean options.
	@Transient
	public Boolean getListOnlyApprovedByUser() {
		return listOnlyApprovedByUser;
	}

	public void setListOnlyApprovedByUser(Boolean listOnlyApprovedByUser) {
		this.listOnlyApprovedByUser = listOnlyApprovedByUser;
	}

	@Transient
	public Boolean getListOnlyUnapprovedByUser() {
		return listOnlyUnapprovedByUser;
	}

	public void setListOnlyUnapprovedByUser(Boolean listOnlyUnapprovedByUser) {
		this.listOnlyUnapprovedByUser = listOnlyUnapprovedByUser;
	}

	@Transient
	public List<VMVzorciPs> getSamples() {
		return samples;
	}

	public void setSamples(List<VMVzorciPs> samples) {
		this.samples = samples;
	}
}
