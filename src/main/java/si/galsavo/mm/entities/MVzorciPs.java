/*
 * Holds one row of table M_VZORCI_PS, keyed to a contract by idPogodbe, as a JPA entity with
 * property access, together with form settings, named queries and in-memory pricing helpers.
 * Columns are read and written through the getters, while every getter marked @Transient carries
 * computed or screen values, such as gross and net prices, that the database never sees. The named
 * queries find a contract's rows, mostly filtering out rows whose storno is set, and
 * isNonReversedEntry applies a similar check in Java. The three calculateDiscountByUnit methods
 * apply discounts popust, popust1 and popust2 in a chain to a gross price derived from skupaj and
 * davek, then spread the result over the quantity. A payment plan of MVzorciInvoice items can be
 * attached in memory, and deletePaymentPlan and getPaymentPlanMaxOrder work on that same list.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.enums.SampleInvoicingType;
import si.galsavo.mm.util.CommonUtils;

/**
 * The "default" form set below lists persistent properties alongside transient ones such as price,
 * brutoCena and numberOfDays, so a form built from it shows computed values next to stored ones.
 * Both check boxes map true to "D" and false to "N", which is why the queries and isAutoPrice read
 * auto as a string.
 */
@Entity
@Table(name ="M_VZORCI_PS")
@NamedQueries({
	// Picks rows marked for automatic pricing, since the form stores a ticked auto box as "D",
	// that have no skupaj yet. Rows with storno set are not filtered out here, unlike most of the
	// queries below.
	@NamedQuery(name = MVzorciPs.QUERY_NAME_GET_ALL_WITH_NULL_AND_AUTO_PRICE, 
		query = "SELECT M FROM MVzorciPs M "
				+ "WHERE M.skupaj IS NULL "
				+ "AND M.auto = 'D'"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_POGODBE, 
		query = "SELECT M FROM MVzorciPs M "
				+ "WHERE M.idPogodbe = :idPogodbe "
				+ "AND (M.storno IS NULL OR M.storno = 'N')"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_POGODBE_FOR_CONTRACT_EXTENSION, 
		query = "SELECT M FROM MVzorciPs M, MNnstomar MS "
				+ "WHERE MS.sifra = M.storitev "
				+ "AND M.idPogodbe = :idPogodbe "
				+ "AND (M.storno IS NULL OR M.storno = 'N') "
				+ "AND UPPER(MS.settings) LIKE '%P%'"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_POGODBE, 
		query = "SELECT COUNT(M) FROM MVzorciPs M "
				+ "WHERE M.idPogodbe = :idPogodbe "
				+ "AND (M.storno IS NULL OR M.storno = 'N')"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_GET_ALL_ACTIVE_MAX_DATUM_KONCA_BY_ID_POGODBE, 
		query = "SELECT MAX(M.datumKonca) FROM MVzorciPs M "
				+ "WHERE M.idPogodbe = :idPogodbe "
				+ "AND (M.storno IS NULL OR M.storno = 'N')"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_COUNT_ALL_ACTIVE_BERTH_SAMPLES_BY_ID_POGODBE, 
		query = "SELECT COUNT(M) FROM MVzorciPs M "
				+ "WHERE M.idPogodbe = :idPogodbe "
				+ "AND M.idPrivez IS NOT NULL "
				+ "AND (M.storno IS NULL OR M.storno = 'N')"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_GET_MAX_ZAPOREDJE_BY_ID_POGODBE, 
		query = "SELECT MAX(COALESCE(M.zaporedje, 0)) FROM MVzorciPs M "
				+ "WHERE M.idPogodbe = :idPogodbe"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_GET_ALL_ACTIVE_FOR_PRICE_UPDATE_BY_DATE, 
		query = "SELECT M FROM MVzorciPs M, MNnstomar MN "
				+ "WHERE M.storitev = MN.sifra "
				+ "AND MN.updatePrice = 'Y' "
				+ "AND (M.storno IS NULL OR M.storno = 'N') "
				+ "AND M.datumZacetka IS NOT NULL "
				+ "AND (M.datumZacetka >= :date OR (M.datumZacetka <= :date AND (M.datumKonca IS NULL OR M.datumKonca >= :date)))"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_GET_ALL_BY_DATUM_KREIRANJA_AND_STORITVE_LIST, 
		query = "SELECT P FROM MVzorciPs P "
				+ "WHERE TRUNC(P.datumKreiranja) = :datumKreiranja "
				+ "AND P.storitev IN :storitveList "
				+ "AND P.storno IS NULL"),
	@NamedQuery(name = MVzorciPs.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_IN_PERIOD, 
			query = "SELECT V FROM MPogodbe M, MVzorciPs V "
					+ "WHERE M.idPogodbe = V.idPogodbe "
					+ "AND M.idPlovila = :idPlovila "
					+ "AND (UPPER(M.status) IN ('O', 'A')) "
					+ "AND (V.storno IS NULL) "
					+ "AND V.datumZacetka < :dateto "
					+ "AND V.datumKonca >= :datefrom")
})
@FormPropertiesSets (formPropertiesSets = {
	@FormPropertiesSet (id = "default", formProperties = {
		@FormProperties(propertyId = "komentar", captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = "userComment", captionKey = "USER_COMMENT", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = "serviceComment", captionKey = "SERVICE_NOTES", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = "storitev", captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = "kat", captionKey = "CATEGORY_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = "timekat", captionKey = "TIME_CATEGORY", fieldType = FieldType.COMBO_BOX, beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = "datumZacetka", captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = "datumKonca", captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = "kolicina", captionKey = "QUANTITY_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "popust", captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "kolicinaInstr", captionKey = "QUANTITY_BY_INSTRUCTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "auto", captionKey = "AUTOMATIC_PRICE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = "domacaValuta", captionKey = "DOMESTIC_A_1PM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = "davek", captionKey = "TAX_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "idDavek", captionKey = "TAX_RATE", fieldType = FieldType.COMBO_BOX, beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),
		@FormProperties(propertyId = "popust1", captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "popust2", captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "provizija", captionKey = "PROVISION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "namenp", captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = "namenp1", captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = "namenp2", captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnamenpopust.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = "idPrivez", captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
		@FormProperties(propertyId = "dodatnaStoritev", captionKey = "ADDITIONAL_A_1PM", fieldType = FieldType.COMBO_BOX, beanClass = Nndodatki.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = "autoCreateMethod", captionKey = "PAYMENT_METHOD", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = "autoCreateDay", captionKey = "DAY_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "amountDay", captionKey = "DAILY_A_1ST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "amountMonth", captionKey = "MONTHLY_A_1ST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "sort", captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
		
		@FormProperties(propertyId = "price", captionKey = "PRICE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "brutoCena", captionKey = "GROSS_DOMESTIC_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "netoCena", captionKey = "NET_DOMESTIC_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "brutoCenaFinal", captionKey = "TO_BE_PAID_INCL_GST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "netoCenaFinal", captionKey = "TO_BE_PAID_EXCL_GST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "netoTujaCena", captionKey = "NET_FOREIGN_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "brutoTujaCena", captionKey = "GROSS_FOREIGN_VALUE", fieldType = FieldType.TEXT_FIELD),
		
		@FormProperties(propertyId = "brutoCenaUnitFinal", captionKey = "UNIT_PRICE_INCL_GST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "netoCenaUnitFinal", captionKey = "UNIT_PRICE_EXCL_GST", fieldType = FieldType.TEXT_FIELD),
		
		@FormProperties(propertyId = "popustBrutoDomacaValuta", captionKey = "GROSS_DOMESTIC_DISCOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "popustBrutoTujaValuta", captionKey = "NET_DOMESTIC_DISCOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "numberOfDays", captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "znesekPopustNaEnoto", captionKey = "DISCOUNT_BY_UNIT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "amountMonthMultiplied", captionKey = "YEARLY_A_1ST", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "nnstomarFilter", captionKey = "FILTER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnstofilter.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = "idServiceGroupTemplate", captionKey = "SERVICE_GROUP_TEMPLATE", fieldType = FieldType.COMBO_BOX, beanClass = VServiceGroupTemplate.class, beanIdClass = Long.class, beanPropertyId = "id")
	})
})

public class MVzorciPs implements Serializable{

	// MVzorciPs is Serializable, and this value identifies its serialized form.
	private static final long serialVersionUID = 1L;

	// The @NamedQuery annotations above take their names from these constants, so callers that
	// pass the constant to createNamedQuery always use the registered name.
	public static final String QUERY_NAME_GET_ALL_WITH_NULL_AND_AUTO_PRICE = "MVzorciPs.getAllWithNullAndAutoPrice";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_POGODBE = "MVzorciPs.getAllActiveByIdPogodbe";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_POGODBE_FOR_CONTRACT_EXTENSION = "MVzorciPs.getAllActiveByIdPogodbeForContractExtension";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_POGODBE = "MVzorciPs.countAllActiveByIdPogodbe";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_MAX_DATUM_KONCA_BY_ID_POGODBE = "MVzorciPs.getAllActiveMaxDatumKoncaByIdPogodbe";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BERTH_SAMPLES_BY_ID_POGODBE = "MVzorciPs.countAllActiveBerthSamplesByIdPogodbe";
	public static final String QUERY_NAME_GET_MAX_ZAPOREDJE_BY_ID_POGODBE = "MVzorciPs.getMaxZaporedjeByIdPogodbe";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_PRICE_UPDATE_BY_DATE = "MVzorciPs.getAllActiveForPriceUpdateByDate";
	public static final String QUERY_NAME_GET_ALL_BY_DATUM_KREIRANJA_AND_STORITVE_LIST = "MVzorciPs.getAllByDatumKreiranjaAndStoritveList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_IN_PERIOD = "MVzorciPs.getAllByIdPlovilaInPeriod";

	// Each constant spells a bean property exactly as its getter exposes it, which is also the
	// spelling used by propertyId in the form settings. A rename must change the getter, the
	// constant and any form entry together.
	public static final String ID_VPS = "idVps";
	public static final String ACTIVE = "active";
	public static final String AMOUNT_DAY = "amountDay";
	public static final String AMOUNT_MONTH = "amountMonth";
	public static final String AUTO = "auto";
	public static final String AUTO_CREATE_DAY = "autoCreateDay";
	public static final String AUTO_CREATE_METHOD = "autoCreateMethod";
	public static final String DATUM_KONCA = "datumKonca";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_OBRACUNA = "datumObracuna";
	public static final String DATUM_PONUDBE = "datumPonudbe";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DATUM_ZACETKA = "datumZacetka";
	public static final String DAVEK = "davek";
	public static final String DODATNA_STORITEV = "dodatnaStoritev";
	public static final String DOMACA_VALUTA = "domacaValuta";
	public static final String ID = "id";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID1 = "id1";
	public static final String KAT = "kat";
	public static final String KOLICINA = "kolicina";
	public static final String KOLICINA_INSTR = "kolicinaInstr";
	public static final String KOMENTAR = "komentar";
	public static final String LETO = "leto";
	public static final String NAMENP = "namenp";
	public static final String NAMENP1 = "namenp1";
	public static final String NAMENP2 = "namenp2";
	public static final String NEXT_AUTO_DATE = "nextAutoDate";
	public static final String OBRACUNANO = "obracunano";
	public static final String POPUST = "popust";
	public static final String POPUST1 = "popust1";
	public static final String POPUST2 = "popust2";
	public static final String PROCKAT = "prockat";
	public static final String PROVIZIJA = "provizija";
	public static final String SKUPAJ = "skupaj";
	public static final String STORITEV = "storitev";
	public static final String STORNO = "storno";
	public static final String TECAJ = "tecaj";
	public static final String TIMEKAT = "timekat";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String ZAPOREDJE = "zaporedje";
	public static final String ID_DAVEK = "idDavek";
	public static final String USER_COMMENT = "userComment";
	public static final String SERVICE_COMMENT = "serviceComment";
	public static final String FULL_AMOUNT = "fullAmount";
	public static final String SORT = "sort";
	public static final String VALUTA = "valuta";
	public static final String ID_SERVICE_TEMPLATE = "idServiceTemplate";
	public static final String CUSTOM_TEXT = "customText";
	public static final String BRUTO_DOMACA_VREDNOST = "brutoDomacaVrednost";
	public static final String BRUTO_TUJA_VREDNOST = "brutoTujaVrednost";
	public static final String NETO_DOMACA_VREDNOST = "netoDomacaVrednost";
	public static final String NETO_TUJA_VREDNOST = "netoTujaVrednost";
	public static final String PRICE = "price";
	public static final String BRUTO_TUJA_CENA = "brutoTujaCena";
	public static final String NETO_TUJA_CENA = "netoTujaCena";
	public static final String BRUTO_CENA = "brutoCena";
	public static final String NETO_CENA = "netoCena";
	public static final String BRUTO_CENA_UNIT_FINAL = "brutoCenaUnitFinal";
	public static final String NETO_CENA_UNIT_FINAL = "netoCenaUnitFinal";
	public static final String BRUTO_CENA_FINAL = "brutoCenaFinal";
	public static final String NETO_CENA_FINAL = "netoCenaFinal";
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	public static final String NNSTOMAR_FILTER = "nnstomarFilter";
	public static final String POPUST_BRUTO_DOMACA_VALUTA = "popustBrutoDomacaValuta";
	public static final String POPUST_BRUTO_TUJA_VALUTA = "popustBrutoTujaValuta";
	public static final String ZNESEK_POPUST_NA_ENOTO = "znesekPopustNaEnoto";
	public static final String AMOUNT_MONTH_MULTIPLIED = "amountMonthMultiplied";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";

	// Filled from sequence M_VZORCI_PS_SEQ when the entity is persisted. The copying constructors
	// never set it, so a copy is a new row.
	private Long idVps;
	// Read by isStillActive. Its getter has no @Column, so property access maps it to a column
	// named after the property.
	private String active;
	private BigDecimal amountDay;
	private BigDecimal amountMonth;
	// Holds "D" or "N" as set by the form check box. isAutoPrice turns it into a boolean.
	private String auto;
	private Integer autoCreateDay;
	private String autoCreateMethod;
	// Together with datumZacetka, it defines the service period used by the period and
	// price-update queries and by isApplicableForAutoInvoicePricesChange.
	private Date datumKonca;
	private Date datumKreiranja;
	private Date datumObracuna;
	private Date datumPonudbe;
	private Date datumSpremembe;
	private Date datumZacetka;
	private BigDecimal davek;
	private String dodatnaStoritev;
	private String domacaValuta;
	// A separate persistent value from the key idVps, which is the real primary key.
	private Long id;
	private Long idPogodbe;
	private Long idPrivez;
	private Long id1;
	private String kat;
	private BigDecimal kolicina;
	private BigDecimal kolicinaInstr;
	private String komentar;
	private BigDecimal leto;
	// namenp, namenp1 and namenp2 pair with popust, popust1 and popust2 in that order.
	// areAllPurposesForNonZeroDiscountsInserted checks each pair.
	private Long namenp;
	private Long namenp1;
	private Long namenp2;
	private Date nextAutoDate;
	private BigDecimal obracunano;
	private BigDecimal popust;
	private BigDecimal popust1;
	private BigDecimal popust2;
	private String prockat;
	private BigDecimal provizija;
	// Used as the net amount that the discount methods turn into a gross price. The auto-price
	// query looks for rows where it is still null.
	private BigDecimal skupaj;
	private String storitev;
	// NULL or 'N' means active in most queries. Any other value excludes the row.
	private String storno;
	private BigDecimal tecaj;
	private String timekat;
	private String userKreiranja;
	private String userSpremembe;
	// The largest value per contract, with NULL read as 0, is returned by the zaporedje query.
	private Long zaporedje;
	private Long idDavek;
	private String userComment;
	private String serviceComment;
	private BigDecimal fullAmount;
	private Integer sort;
	private String valuta;
	private Long idServiceTemplate;
	private String customText;

	// From here on the fields back @Transient getters. They are never loaded from or written to
	// the table and stay null until some caller sets them.
	private BigDecimal brutoDomacaVrednost;
	private BigDecimal brutoTujaVrednost;
	private BigDecimal netoDomacaVrednost;
	private BigDecimal netoTujaVrednost;
	private BigDecimal price;
	private BigDecimal brutoTujaCena;
	private BigDecimal netoTujaCena;
	private BigDecimal brutoCena;
	private BigDecimal netoCena;
	private BigDecimal brutoCenaUnitFinal;
	private BigDecimal netoCenaUnitFinal;
	private BigDecimal brutoCenaFinal;
	private BigDecimal netoCenaFinal;
	private Integer numberOfDays;
	private Long nnstomarFilter;
	private BigDecimal popustBrutoDomacaValuta;
	private BigDecimal popustBrutoTujaValuta;
	private BigDecimal znesekPopustNaEnoto;
	// Has no property-name constant and no form entry, unlike znesekPopustNaEnoto.
	private BigDecimal znesekPopustNaEnotoFromYachtClub;
	private BigDecimal amountMonthMultiplied;
	// The part of komentar that getOriginalCommentWithoutUserComment cuts away. It must be set
	// before that call, or the search uses an empty pattern.
	private String previousUserComment;

	// Maps each method value to a one-letter code. The letters are all distinct, so a code matches
	// at most one constant.
	public enum AutoCreateMethodType {
		DEFAULT("D"),
		MONTHLY("M"),
		QUATERLY("Q"),
		HALF_YEARLY("H"),
		YEARLY("Y"),
		CUSTOM("C");

		private final String code;

		AutoCreateMethodType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isDefault() {
			return this == DEFAULT;
		}

		// Unknown or empty codes fall back to DEFAULT
		public static AutoCreateMethodType fromCode(String code) {
			// Scans the constants in declaration order and returns the first whose code equals the
			// argument after trimming, so a code padded with spaces still matches.
			for (AutoCreateMethodType type : values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return DEFAULT;
		}
	}

	// The only transient flag that starts as true. The other transient fields start as false or
	// null.
	private boolean takeBerthFromBoat = true;
	private boolean shouldBeReversed;
	private LocalDate originalDateTo;
	private Long nnlocationId;
	private Long idWebCall;
	// When set, getCalculatedNextAutoDate uses it in place of the stored nextAutoDate.
	private Date memoryNextAutoDate;
	private Long idServiceGroupTemplate;

	// Lives only in memory. It is created on the first addPaymentPlan call and is neither saved
	// nor loaded with the row.
	private List<MVzorciInvoice> paymentPlan;

	// JPA needs a no-argument constructor to build instances when loading rows.
	public MVzorciPs(){
	}

	// Sets every persistent column except idVps. Transient fields keep their defaults, so
	// takeBerthFromBoat is true and paymentPlan is null.
	public MVzorciPs(String active, BigDecimal amountDay, BigDecimal amountMonth, String auto, Integer autoCreateDay,
			String autoCreateMethod, Date datumKonca, Date datumKreiranja, Date datumObracuna, Date datumPonudbe,
			Date datumSpremembe, Date datumZacetka, BigDecimal davek, String dodatnaStoritev, String domacaValuta,
			Long id, Long idPogodbe, Long idPrivez, Long id1, String kat, BigDecimal kolicina, BigDecimal kolicinaInstr,
			String komentar, BigDecimal leto, Long namenp, Long namenp1, Long namenp2, Date nextAutoDate,
			BigDecimal obracunano, BigDecimal popust, BigDecimal popust1, BigDecimal popust2, String prockat,
			BigDecimal provizija, BigDecimal skupaj, String storitev, String storno, BigDecimal tecaj, String timekat,
			String userKreiranja, String userSpremembe, Long zaporedje, Long idDavek, String userComment,
			String serviceComment, BigDecimal fullAmount, Integer sort, String valuta, Long idServiceTemplate,
			String customText) {
		this.active = active;
		this.amountDay = amountDay;
		this.amountMonth = amountMonth;
		this.auto = auto;
		this.autoCreateDay = autoCreateDay;
		this.autoCreateMethod = autoCreateMethod;
		this.datumKonca = datumKonca;
		this.datumKreiranja = datumKreiranja;
		this.datumObracuna = datumObracuna;
		this.datumPonudbe = datumPonudbe;
		this.datumSpremembe = datumSpremembe;
		this.datumZacetka = datumZacetka;
		this.davek = davek;
		this.dodatnaStoritev = dodatnaStoritev;
		this.domacaValuta = domacaValuta;
		this.id = id;
		this.idPogodbe = idPogodbe;
		this.idPrivez = idPrivez;
		this.id1 = id1;
		this.kat = kat;
		this.kolicina = kolicina;
		this.kolicinaInstr = kolicinaInstr;
		this.komentar = komentar;
		this.leto = leto;
		this.namenp = namenp;
		this.namenp1 = namenp1;
		this.namenp2 = namenp2;
		this.nextAutoDate = nextAutoDate;
		this.obracunano = obracunano;
		this.popust = popust;
		this.popust1 = popust1;
		this.popust2 = popust2;
		this.prockat = prockat;
		this.provizija = provizija;
		this.skupaj = skupaj;
		this.storitev = storitev;
		this.storno = storno;
		this.tecaj = tecaj;
		this.timekat = timekat;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.zaporedje = zaporedje;
		this.idDavek = idDavek;
		this.userComment = userComment;
		this.serviceComment = serviceComment;
		this.fullAmount = fullAmount;
		this.sort = sort;
		this.valuta = valuta;
		this.idServiceTemplate = idServiceTemplate;
		this.customText = customText;
	}

	// Copies all persistent values except idVps and idServiceTemplate, which becomes null. The
	// Date and BigDecimal objects are passed over as references, so the copy and the source share
	// the same Date instances. Transient values, including the payment plan, are not copied.
	public MVzorciPs(MVzorciPs mVzorciPs) {
		this(mVzorciPs.getActive(), mVzorciPs.getAmountDay(), mVzorciPs.getAmountMonth(), mVzorciPs.getAuto(), mVzorciPs.getAutoCreateDay(),
				mVzorciPs.getAutoCreateMethod(), mVzorciPs.getDatumKonca(), mVzorciPs.getDatumKreiranja(), mVzorciPs.getDatumObracuna(),
				mVzorciPs.getDatumPonudbe(), mVzorciPs.getDatumSpremembe(), mVzorciPs.getDatumZacetka(), mVzorciPs.getDavek(),
				mVzorciPs.getDodatnaStoritev(), mVzorciPs.getDomacaValuta(), mVzorciPs.getId(), mVzorciPs.getIdPogodbe(),
				mVzorciPs.getIdPrivez(), mVzorciPs.getId1(), mVzorciPs.getKat(), mVzorciPs.getKolicina(), mVzorciPs.getKolicinaInstr(),
				mVzorciPs.getKomentar(), mVzorciPs.getLeto(), mVzorciPs.getNamenp(), mVzorciPs.getNamenp1(), mVzorciPs.getNamenp2(),
				mVzorciPs.getNextAutoDate(), mVzorciPs.getObracunano(), mVzorciPs.getPopust(), mVzorciPs.getPopust1(), mVzorciPs.getPopust2(),
				mVzorciPs.getProckat(), mVzorciPs.getProvizija(), mVzorciPs.getSkupaj(), mVzorciPs.getStoritev(), mVzorciPs.getStorno(),
				mVzorciPs.getTecaj(), mVzorciPs.getTimekat(), mVzorciPs.getUserKreiranja(), mVzorciPs.getUserSpremembe(), mVzorciPs.getZaporedje(),
				mVzorciPs.getIdDavek(), mVzorciPs.getUserComment(), mVzorciPs.getServiceComment(), mVzorciPs.getFullAmount(), mVzorciPs.getSort(),
				mVzorciPs.getValuta(), null, mVzorciPs.getCustomText());
	}

	// Builds the entity from the VMVzorciPs view type. LocalDate values are turned into Date for
	// the DATE columns, and LocalDateTime values into Date for the two timestamp columns,
	// datumKreiranja and datumSpremembe. The id value comes from getId_2 on the view.
	public MVzorciPs(VMVzorciPs mVzorciPs) {
		this(mVzorciPs.getActive(), mVzorciPs.getAmountDay(), mVzorciPs.getAmountMonth(), mVzorciPs.getAuto(), mVzorciPs.getAutoCreateDay(),
				mVzorciPs.getAutoCreateMethod(), DateUtils.convertLocalDateToDate(mVzorciPs.getDatumKonca()),
				DateUtils.convertLocalDateTimeToDate(mVzorciPs.getDatumKreiranja()), DateUtils.convertLocalDateToDate(mVzorciPs.getDatumObracuna()),
				DateUtils.convertLocalDateToDate(mVzorciPs.getDatumPonudbe()), DateUtils.convertLocalDateTimeToDate(mVzorciPs.getDatumSpremembe()),
				DateUtils.convertLocalDateToDate(mVzorciPs.getDatumZacetka()), mVzorciPs.getDavek(),
				mVzorciPs.getDodatnaStoritev(), mVzorciPs.getDomacaValuta(), mVzorciPs.getId_2(), mVzorciPs.getIdPogodbe(),
				mVzorciPs.getIdPrivez(), mVzorciPs.getId1(), mVzorciPs.getKat(), mVzorciPs.getKolicina(), mVzorciPs.getKolicinaInstr(),
				mVzorciPs.getKomentar(), mVzorciPs.getLeto(), mVzorciPs.getNamenp(), mVzorciPs.getNamenp1(), mVzorciPs.getNamenp2(),
				DateUtils.convertLocalDateToDate(mVzorciPs.getNextAutoDate()), mVzorciPs.getObracunano(), mVzorciPs.getPopust(), mVzorciPs.getPopust1(),
				mVzorciPs.getPopust2(), mVzorciPs.getProckat(), mVzorciPs.getProvizija(), mVzorciPs.getSkupaj(), mVzorciPs.getStoritev(),
				mVzorciPs.getStorno(), mVzorciPs.getTecaj(), mVzorciPs.getTimekat(), mVzorciPs.getUserKreiranja(), mVzorciPs.getUserSpremembe(),
				mVzorciPs.getZaporedje(), mVzorciPs.getIdDavek(), mVzorciPs.getUserComment(), mVzorciPs.getServiceComment(),
				mVzorciPs.getFullAmount(), mVzorciPs.getSort(), mVzorciPs.getValuta(), null, mVzorciPs.getCustomText());
	}

	// Builds a row from an MStoritve service. datumOd becomes datumZacetka, datumDo becomes
	// datumKonca and znesek becomes skupaj. Creation data, users, storno and zaporedje stay null,
	// and a null storno makes the new row count as active in the queries.
	public MVzorciPs(MStoritve service) {
		this(null, null, null, service.getAuto(), null, null, service.getDatumDo(), null, null,
				null, null, service.getDatumOd(), service.getDavek(),
				service.getDodatnaStoritev(), service.getDomacaValuta(), null, service.getIdPogodbe(),
				service.getIdPrivez(), null, service.getKat(), service.getKolicina(), service.getKolicinaInstr(),
				service.getKomentar(), null, service.getNamenp(), service.getNamenp1(), service.getNamenp2(),
				null, null, service.getPopust(), service.getPopust1(), service.getPopust2(),
				service.getProckat(), service.getProvizija(), service.getZnesek(), service.getStoritev(), null,
				service.getTecaj(), service.getTimekat(), null, null, null,
				service.getIdDavek(), service.getUserComment(), service.getServiceComment(),
				service.getFullAmount(), service.getSort(), service.getValuta(), null, null);
	}


	// Because @Id sits on a getter, JPA uses property access. Every getter not marked @Transient
	// is mapped, including those without @Column, which take default column names. A new getter
	// therefore needs @Transient unless it is meant to be stored.
	@Id
	@SequenceGenerator(name="M_VZORCI_PS_IDVPS_GENERATOR", sequenceName = "M_VZORCI_PS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="M_VZORCI_PS_IDVPS_GENERATOR")
	@Column(name = "ID_VPS")
	public Long getIdVps() {
		return idVps;
	}

	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}


	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "AMOUNT_DAY")
	public BigDecimal getAmountDay() {
		return amountDay;
	}

	public void setAmountDay(BigDecimal amountDay) {
		this.amountDay = amountDay;
	}

	@Column(name = "AMOUNT_MONTH")
	public BigDecimal getAmountMonth() {
		return amountMonth;
	}

	public void setAmountMonth(BigDecimal amountMonth) {
		this.amountMonth = amountMonth;
	}


	public String getAuto() {
		return auto;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}

	@Column(name = "AUTO_CREATE_DAY")
	public Integer getAutoCreateDay() {
		return autoCreateDay;
	}

	public void setAutoCreateDay(Integer autoCreateDay) {
		this.autoCreateDay = autoCreateDay;
	}

	@Column(name = "AUTO_CREATE_METHOD")
	public String getAutoCreateMethod() {
		return autoCreateMethod;
	}

	public void setAutoCreateMethod(String autoCreateMethod) {
		this.autoCreateMethod = autoCreateMethod;
	}

	// The DATE temporal type stores the calendar day only. Any time of day set on the Date is lost
	// on save.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_KONCA") 
	public Date getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(Date datumKonca) {
		this.datumKonca = datumKonca;
	}

	// The TIMESTAMP type keeps the time of day, which is why the creation-date query applies TRUNC
	// to this column.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_KREIRANJA") 
	public Date getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_OBRACUNA") 
	public Date getDatumObracuna() {
		return datumObracuna;
	}

	public void setDatumObracuna(Date datumObracuna) {
		this.datumObracuna = datumObracuna;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_PONUDBE") 
	public Date getDatumPonudbe() {
		return datumPonudbe;
	}

	public void setDatumPonudbe(Date datumPonudbe) {
		this.datumPonudbe = datumPonudbe;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_SPREMEMBE") 
	public Date getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(Date datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_ZACETKA") 
	public Date getDatumZacetka() {
		return datumZacetka;
	}

	public void setDatumZacetka(Date datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	public BigDecimal getDavek() {
		return davek;
	}

	public void setDavek(BigDecimal davek) {
		this.davek = davek;
	}

	@Column(name = "DODATNA_STORITEV")
	public String getDodatnaStoritev() {
		return dodatnaStoritev;
	}

	public void setDodatnaStoritev(String dodatnaStoritev) {
		this.dodatnaStoritev = dodatnaStoritev;
	}

	@Column(name = "DOMACA_VALUTA")
	public String getDomacaValuta() {
		return domacaValuta;
	}

	public void setDomacaValuta(String domacaValuta) {
		this.domacaValuta = domacaValuta;
	}

	// Mapped by default to a column named after the property. The table key is idVps, not this
	// value.
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public Long getId1() {
		return id1;
	}

	public void setId1(Long id1) {
		this.id1 = id1;
	}

	public String getKat() {
		return kat;
	}

	public void setKat(String kat) {
		this.kat = kat;
	}

	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	@Column(name = "KOLICINA_INSTR")
	public BigDecimal getKolicinaInstr() {
		return kolicinaInstr;
	}

	public void setKolicinaInstr(BigDecimal kolicinaInstr) {
		this.kolicinaInstr = kolicinaInstr;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public BigDecimal getLeto() {
		return leto;
	}

	public void setLeto(BigDecimal leto) {
		this.leto = leto;
	}

	@Column(name = "NAMENP")
	public Long getNamenp() {
		return namenp;
	}

	public void setNamenp(Long namenp) {
		this.namenp = namenp;
	}

	@Column(name = "NAMENP1")
	public Long getNamenp1() {
		return namenp1;
	}

	public void setNamenp1(Long namenp1) {
		this.namenp1 = namenp1;
	}

	@Column(name = "NAMENP2")
	public Long getNamenp2() {
		return namenp2;
	}

	public void setNamenp2(Long namenp2) {
		this.namenp2 = namenp2;
	}

	// Used by getCalculatedNextAutoDate when memoryNextAutoDate is null.
	@Temporal(TemporalType.DATE)
	@Column(name = "NEXT_AUTO_DATE") 
	public Date getNextAutoDate() {
		return nextAutoDate;
	}

	public void setNextAutoDate(Date nextAutoDate) {
		this.nextAutoDate = nextAutoDate;
	}

	public BigDecimal getObracunano() {
		return obracunano;
	}

	public void setObracunano(BigDecimal obracunano) {
		this.obracunano = obracunano;
	}

	public BigDecimal getPopust() {
		return popust;
	}

	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}

	public BigDecimal getPopust1() {
		return popust1;
	}

	public void setPopust1(BigDecimal popust1) {
		this.popust1 = popust1;
	}

	public BigDecimal getPopust2() {
		return popust2;
	}

	public void setPopust2(BigDecimal popust2) {
		this.popust2 = popust2;
	}

	public String getProckat() {
		return prockat;
	}

	public void setProckat(String prockat) {
		this.prockat = prockat;
	}

	public BigDecimal getProvizija() {
		return provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}

	public BigDecimal getSkupaj() {
		return skupaj;
	}

	public void setSkupaj(BigDecimal skupaj) {
		this.skupaj = skupaj;
	}

	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	public String getStorno() {
		return storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	public String getTimekat() {
		return timekat;
	}

	public void setTimekat(String timekat) {
		this.timekat = timekat;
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


	public Long getZaporedje() {
		return zaporedje;
	}


	public void setZaporedje(Long zaporedje) {
		this.zaporedje = zaporedje;
	}

	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name = "USER_COMMENT")
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name = "SERVICE_COMMENT")
	public String getServiceComment() {
		return serviceComment;
	}

	public void setServiceComment(String serviceComment) {
		this.serviceComment = serviceComment;
	}

	@Column(name = "FULL_AMOUNT")
	public BigDecimal getFullAmount() {
		return fullAmount;
	}

	public void setFullAmount(BigDecimal fullAmount) {
		this.fullAmount = fullAmount;
	}

	@Column(name = "SORT")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "VALUTA")
	public String getValuta() {
		return valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	@Column(name = "ID_SERVICE_TEMPLATE")
	public Long getIdServiceTemplate() {
		return idServiceTemplate;
	}

	public void setIdServiceTemplate(Long idServiceTemplate) {
		this.idServiceTemplate = idServiceTemplate;
	}

	@Column(name = "CUSTOM_TEXT")
	public String getCustomText() {
		return customText;
	}

	public void setCustomText(String customText) {
		this.customText = customText;
	}

	// This and the following getters marked @Transient are plain bean values. Their setters are
	// the only way they get a value, and no method of this class computes them.
	@Transient
	public BigDecimal getBrutoDomacaVrednost() {
		return brutoDomacaVrednost;
	}

	public void setBrutoDomacaVrednost(BigDecimal brutoDomacaVrednost) {
		this.brutoDomacaVrednost = brutoDomacaVrednost;
	}

	@Transient
	public BigDecimal getBrutoTujaVrednost() {
		return brutoTujaVrednost;
	}

	public void setBrutoTujaVrednost(BigDecimal brutoTujaVrednost) {
		this.brutoTujaVrednost = brutoTujaVrednost;
	}

	@Transient
	public BigDecimal getNetoDomacaVrednost() {
		return netoDomacaVrednost;
	}

	public void setNetoDomacaVrednost(BigDecimal netoDomacaVrednost) {
		this.netoDomacaVrednost = netoDomacaVrednost;
	}

	@Transient
	public BigDecimal getNetoTujaVrednost() {
		return netoTujaVrednost;
	}

	public void setNetoTujaVrednost(BigDecimal netoTujaVrednost) {
		this.netoTujaVrednost = netoTujaVrednost;
	}

	@Transient
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Transient
	public BigDecimal getBrutoTujaCena() {
		return brutoTujaCena;
	}

	public void setBrutoTujaCena(BigDecimal brutoTujaCena) {
		this.brutoTujaCena = brutoTujaCena;
	}

	@Transient
	public BigDecimal getNetoTujaCena() {
		return netoTujaCena;
	}

	public void setNetoTujaCena(BigDecimal netoTujaCena) {
		this.netoTujaCena = netoTujaCena;
	}

	@Transient
	public BigDecimal getBrutoCena() {
		return brutoCena;
	}

	public void setBrutoCena(BigDecimal brutoCena) {
		this.brutoCena = brutoCena;
	}

	@Transient
	public BigDecimal getNetoCena() {
		return netoCena;
	}

	public void setNetoCena(BigDecimal netoCena) {
		this.netoCena = netoCena;
	}

	@Transient
	public BigDecimal getBrutoCenaUnitFinal() {
		return brutoCenaUnitFinal;
	}

	public void setBrutoCenaUnitFinal(BigDecimal brutoCenaUnitFinal) {
		this.brutoCenaUnitFinal = brutoCenaUnitFinal;
	}

	@Transient
	public BigDecimal getNetoCenaUnitFinal() {
		return netoCenaUnitFinal;
	}

	public void setNetoCenaUnitFinal(BigDecimal netoCenaUnitFinal) {
		this.netoCenaUnitFinal = netoCenaUnitFinal;
	}

	@Transient
	public BigDecimal getBrutoCenaFinal() {
		return brutoCenaFinal;
	}

	public void setBrutoCenaFinal(BigDecimal brutoCenaFinal) {
		this.brutoCenaFinal = brutoCenaFinal;
	}

	@Transient
	public BigDecimal getNetoCenaFinal() {
		return netoCenaFinal;
	}

	public void setNetoCenaFinal(BigDecimal netoCenaFinal) {
		this.netoCenaFinal = netoCenaFinal;
	}

	@Transient
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	@Transient
	public Long getNnstomarFilter() {
		return nnstomarFilter;
	}

	public void setNnstomarFilter(Long nnstomarFilter) {
		this.nnstomarFilter = nnstomarFilter;
	}

	@Transient
	public BigDecimal getPopustBrutoDomacaValuta() {
		return popustBrutoDomacaValuta;
	}

	public void setPopustBrutoDomacaValuta(BigDecimal popustBrutoDomacaValuta) {
		this.popustBrutoDomacaValuta = popustBrutoDomacaValuta;
	}

	@Transient
	public BigDecimal getPopustBrutoTujaValuta() {
		return popustBrutoTujaValuta;
	}

	public void setPopustBrutoTujaValuta(BigDecimal popustBrutoTujaValuta) {
		this.popustBrutoTujaValuta = popustBrutoTujaValuta;
	}

	@Transient
	public BigDecimal getZnesekPopustNaEnoto() {
		return znesekPopustNaEnoto;
	}

	public void setZnesekPopustNaEnoto(BigDecimal znesekPopustNaEnoto) {
		this.znesekPopustNaEnoto = znesekPopustNaEnoto;
	}

	@Transient
	public BigDecimal getZnesekPopustNaEnotoFromYachtClub() {
		return znesekPopustNaEnotoFromYachtClub;
	}

	public void setZnesekPopustNaEnotoFromYachtClub(BigDecimal znesekPopustNaEnotoFromYachtClub) {
		this.znesekPopustNaEnotoFromYachtClub = znesekPopustNaEnotoFromYachtClub;
	}

	@Transient
	public BigDecimal getAmountMonthMultiplied() {
		return amountMonthMultiplied;
	}

	public void setAmountMonthMultiplied(BigDecimal amountMonthMultiplied) {
		this.amountMonthMultiplied = amountMonthMultiplied;
	}

	@Transient
	public String getPreviousUserComment() {
		return previousUserComment;
	}

	public void setPreviousUserComment(String previousUserComment) {
		this.previousUserComment = previousUserComment;
	}

	// Starts as true and is not touched by any constructor.
	@Transient
	public boolean isTakeBerthFromBoat() {
		return takeBerthFromBoat;
	}

	public void setTakeBerthFromBoat(boolean takeBerthFromBoat) {
		this.takeBerthFromBoat = takeBerthFromBoat;
	}

	@Transient
	public boolean isShouldBeReversed() {
		return shouldBeReversed;
	}

	public void setShouldBeReversed(boolean shouldBeReversed) {
		this.shouldBeReversed = shouldBeReversed;
	}

	// A java.time value, unlike the persistent dates, and never converted here.
	@Transient
	public LocalDate getOriginalDateTo() {
		return originalDateTo;
	}

	public void setOriginalDateTo(LocalDate originalDateTo) {
		this.originalDateTo = originalDateTo;
	}

	@Transient
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	@Transient
	public Date getMemoryNextAutoDate() {
		return memoryNextAutoDate;
	}

	public void setMemoryNextAutoDate(Date memoryNextAutoDate) {
		this.memoryNextAutoDate = memoryNextAutoDate;
	}

	@Transient
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}

	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	@Transient
	public List<MVzorciInvoice> getPaymentPlan() {
		return paymentPlan;
	}

	public void setPaymentPlan(List<MVzorciInvoice> paymentPlan) {
		this.paymentPlan = paymentPlan;
	}

	// A null argument is ignored. The list is created when it is null, and also replaced when it
	// is empty, so an empty list passed to setPaymentPlan does not receive the item. Duplicates
	// are added without a check.
	@Transient
	public void addPaymentPlan(MVzorciInvoice mVzorciInvoice) {
		if (Objects.isNull(mVzorciInvoice)) {
			return;
		}
		if (Utils.isNullOrEmpty(paymentPlan)) {
			paymentPlan = new ArrayList<>();
		}
		paymentPlan.add(mVzorciInvoice);
	}

	// Tries List.remove first, which relies on MVzorciInvoice.equals. Only when that removes
	// nothing does it fall back to matching by key.
	@Transient
	public void deletePaymentPlan(MVzorciInvoice mVzorciInvoice) {
		if (Objects.isNull(mVzorciInvoice)) {
			return;
		}
		if (Utils.isNullOrEmpty(paymentPlan)) {
			return;
		}
		if (!paymentPlan.remove(mVzorciInvoice)) {
			// The fallback goes through the whole list and removes every match, not only the
			// first. Iterator.remove is used so that the list can be changed while it is being
			// walked without a ConcurrentModificationException.
			for (Iterator<MVzorciInvoice> iterator = paymentPlan.iterator(); iterator.hasNext();) {
				MVzorciInvoice item = iterator.next();
				// When the argument has an idVzorciInvoice, items are matched by that id alone.
				// Otherwise items are matched by orderNumber, and items with a null orderNumber
				// are never removed.
				if (Objects.nonNull(mVzorciInvoice.getIdVzorciInvoice())) {
		            if (Objects.equals(item.getIdVzorciInvoice(), mVzorciInvoice.getIdVzorciInvoice())) {
		            	iterator.remove();
		            }					
				} else {
					if (Objects.nonNull(item.getOrderNumber()) && item.getOrderNumber().equals(mVzorciInvoice.getOrderNumber())) {
		            	iterator.remove();
		            }					
				}
	        }
			
		}
	}

	// Returns the highest orderNumber in the plan, skipping nulls. An empty or null plan gives 0,
	// and since max starts at 0, the result is never negative. For orders 2, null and 5 it returns
	// 5.
	@Transient
	public Integer getPaymentPlanMaxOrder() {
		if (Utils.isNullOrEmpty(paymentPlan)) {
			return 0;
		}
		Integer max = 0;
		for (MVzorciInvoice item : paymentPlan) {
			if ((Objects.nonNull(item.getOrderNumber()) && item.getOrderNumber() > max)) {
				max = item.getOrderNumber();
			}
		}
		return max;
	}

	// A LocalDate view of the stored start date, converted through DateUtils.
	@Transient
	public LocalDate getDatumZacetkaDate() {
		return DateUtils.convertDateToLocalDate(getDatumZacetka());
	}

	@Transient
	public LocalDate getDatumKoncaDate() {
		return DateUtils.convertDateToLocalDate(getDatumKonca());
	}

	// True when storno is null or, after trimming, equals the English value of YesNoKey.NO. This
	// mirrors the storno IS NULL OR 'N' filter of the named queries.
	@Transient
	public boolean isNonReversedEntry() {
		return Objects.isNull(storno) || StringUtils.areTrimmedStrEql(storno, YesNoKey.NO.engVal());
	}

	// Reads auto with the helper for the "D"/"N" strings, which are the values the form writes for
	// the check box.
	@Transient
	public boolean isAutoPrice() {
		return StringUtils.getBoolFromSloStr(auto);
	}

	@Transient
	public boolean isManualPrice() {
		return !isAutoPrice();
	}

	// Compares active with YesNoKey.YES after trimming and changing to upper case, so a lower-case
	// value also counts as active. isAlreadyInactive is its exact negation.
	@Transient
	public boolean isStillActive() {
		return StringUtils.areTrimmedUpperStrEql(getActive(), YesNoKey.YES.engVal());
	}

	@Transient
	public boolean isAlreadyInactive() {
		return !isStillActive();
	}

	// Reads domacaValuta with the same string-to-boolean helper as isAutoPrice, because the form
	// stores it as "D"/"N" too.
	@Transient
	public boolean isPriceInHomeCurrency() {
		return StringUtils.getBoolFromSloStr(domacaValuta);
	}

	// Adds the three discount values through NumberUtils.sum. This is a plain sum, while the
	// calculateDiscountByUnit methods apply the discounts one after another.
	@Transient
	public BigDecimal getDiscountsSum() {
		return NumberUtils.sum(popust, popust1, popust2);
	}

	// All three values must be present. brutoCenaFinal is transient, so a row just loaded from the
	// database returns false until a caller sets that price.
	@Transient
	public boolean isApplicableForAutoInvoicePricesChange() {
		if (Objects.nonNull(brutoCenaFinal)
		&& Objects.nonNull(datumZacetka)
		&& Objects.nonNull(datumKonca)) {
			return true;
		}
		return false;
	}

	// Converts the stored code with SampleInvoicingType.fromCode, not with the nested
	// AutoCreateMethodType enum.
	@Transient
	public SampleInvoicingType getPaymentMethod() {
		return SampleInvoicingType.fromCode(autoCreateMethod);
	}

	@Transient
	public LocalDate getCalculatedNextAutoDate() {
		// The in-memory date takes priority over the stored nextAutoDate.
		Date autoDate = Objects.nonNull(memoryNextAutoDate) ? memoryNextAutoDate : nextAutoDate;
		// A missing date, or one earlier than the start, falls back to datumZacetka, with times of
		// day ignored in the comparison. With a start on day 5, an auto date of day 3 gives day 5,
		// and an auto date of day 9 gives day 9.
		if (Objects.isNull(autoDate) || Utils.isBeforeWithoutTimeInstance(autoDate, datumZacetka)) {
			return DateUtils.convertDateToLocalDate(datumZacetka);
		}
		return DateUtils.convertDateToLocalDate(autoDate);
	}

	// Each discount that is set and non-zero needs its matching purpose: popust with namenp,
	// popust1 with namenp1, and popust2 with namenp2. A zero or empty discount needs none, and the
	// first missing pair returns false.
	@Transient
	public boolean areAllPurposesForNonZeroDiscountsInserted() {
		if (NumberUtils.isNotEmptyOrZero(getPopust()) && Objects.isNull(getNamenp())) {
			return false;
		}
		if (NumberUtils.isNotEmptyOrZero(getPopust1()) && Objects.isNull(getNamenp1())) {
			return false;
		}
		if (NumberUtils.isNotEmptyOrZero(getPopust2()) && Objects.isNull(getNamenp2())) {
			return false;
		}
		return true;
	}

	// Returns komentar with the trailing previousUserComment cut off. With komentar "Base\nNote"
	// and previousUserComment "Note", the cut is at index 5, leaving "Base\n", and the final line
	// break is then dropped to give "Base".
	@Transient
	public String getOriginalCommentWithoutUserComment() {
		// Without a komentar there is nothing to strip, so null is returned unchanged.
		if (Objects.isNull(komentar)) {
			return null;
		}
		// lastIndexOf finds the last occurrence, so when the user text also appears earlier in the
		// comment, only the final copy is removed.
		int userCommentStartIndex = komentar.lastIndexOf(StringUtils.emptyIfNull(previousUserComment));
		// If the user comment is not found, komentar is returned whole.
		if (userCommentStartIndex < 0) {
			return komentar;
		}

		String originalComment = komentar.substring(0, userCommentStartIndex);
		// Only one line break is removed, and CRLF is checked before LF so that a Windows line
		// ending does not leave a stray carriage return.
		if (originalComment.endsWith("\r\n")) {
			originalComment = originalComment.substring(0, originalComment.lastIndexOf("\r\n"));
		} else if (originalComment.endsWith("\n")) {
			originalComment = originalComment.substring(0, originalComment.lastIndexOf("\n"));
		}
		return originalComment;
	}

	// The first discount per unit: the gross price minus the gross price times the factor from
	// getOneMinusPercentageValue(popust), divided by the quantity. With a gross of 122, a factor
	// of 0.9 and a quantity of 2 times 3, the discount is 12.2, or about 2.03 per unit.
	@Transient
	public BigDecimal calculateDiscountByUnit() {
		// A missing or zero discount returns zero at once, before skupaj or davek are read.
		if (NumberUtils.isEmptyOrZero(popust)) {
			return BigDecimal.ZERO;
		}

		// Turns the net amount skupaj into a gross price with the tax davek, through CommonUtils.
		BigDecimal bruto = CommonUtils.getGrossPriceFromNetPrice(skupaj, davek);
		BigDecimal discountByUnit = NumberUtils.subtract(bruto, NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(popust)));
		BigDecimal quantity = NumberUtils.multiply(kolicinaInstr, kolicina);
		// A null or zero product of kolicinaInstr and kolicina is replaced by one, so the whole
		// discount is returned undivided, not a division by zero. BigDecimal.equals also compares
		// scale, so only a zero with the same scale as BigDecimal.ZERO matches.
		if (Objects.isNull(quantity) || quantity.equals(BigDecimal.ZERO)) {
			quantity = BigDecimal.ONE;
		}
		discountByUnit = NumberUtils.divide(discountByUnit, quantity);
		return discountByUnit;
	}

	// The second discount applies to the price left after the first. The gross price is multiplied
	// by the popust factor before the popust1 share is taken. With a gross of 100 and factors 0.9
	// and 0.8, the base is 90 and the discount is 18 before the quantity split.
	@Transient
	public BigDecimal calculateDiscountByUnit1() {
		if (NumberUtils.isEmptyOrZero(popust1)) {
			return BigDecimal.ZERO;
		}

		BigDecimal bruto = CommonUtils.getGrossPriceFromNetPrice(skupaj, davek);
		bruto = NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(popust));
		BigDecimal discountByUnit = NumberUtils.subtract(bruto, NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(popust1)));
		BigDecimal quantity = NumberUtils.multiply(kolicinaInstr, kolicina);
		if (Objects.isNull(quantity) || quantity.equals(BigDecimal.ZERO)) {
			quantity = BigDecimal.ONE;
		}
		discountByUnit = NumberUtils.divide(discountByUnit, quantity);
		return discountByUnit;
	}

	// The third discount applies after the first two. With a gross of 100 and factors 0.9, 0.8 and
	// 0.5, the base is 72 and the discount is 36. The three methods give 10, 18 and 36, which
	// together equal 100 minus the final 36.
	@Transient
	public BigDecimal calculateDiscountByUnit2() {
		if (NumberUtils.isEmptyOrZero(popust2)) {
			return BigDecimal.ZERO;
		}

		BigDecimal bruto = CommonUtils.getGrossPriceFromNetPrice(skupaj, davek);
		bruto = NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(popust));
		bruto = NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(popust1));
		BigDecimal discountByUnit = NumberUtils.subtract(bruto, NumberUtils.multiply(bruto, CommonUtils.getOneMinusPercentageValue(popust2)));
		BigDecimal quantity = NumberUtils.multiply(kolicinaInstr, kolicina);
		// Uses the same fallback to a quantity of one as the other two discount methods, so all
		// three per-unit results share one divisor.
		if (Objects.isNull(quantity) || quantity.equals(BigDecimal.ZERO)) {
			quantity = BigDecimal.ONE;
		}
		discountByUnit = NumberUtils.divide(discountByUnit, quantity);
		return discountByUnit;
	}

}
