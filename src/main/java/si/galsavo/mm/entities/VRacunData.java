/*
 * Maps one row of V_RACUN_DATA to a JPA entity read through property access, and declares the
 * named queries, table column sets and form field set that screens use to list and show such rows.
 * String constants tie each query and property name to the text that the JPQL and annotations
 * repeat, so a rename must change getter, setter and constant together. Plain getter and setter
 * pairs carry the loaded columns. Five transient methods derive unit text, the open saldkont
 * amount, two line kind flags and an item code on each call. insertPayment and numberOfRows hold
 * screen state that the provider never loads or saves.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Entity over V_RACUN_DATA holding one invoice line plus fields prefixed by saldkont, kupci,
 * plovila, nnprivez, davek and obracun. Every column is updatable=false, so merging a changed
 * instance never writes these values back in an UPDATE. In the table sets, title and service text
 * each appear twice under one caption, split by UsageType, so internal and non-internal users see
 * different text. Only insertPayment is an editable text field.
 */
@Entity
@Table(name = "V_RACUN_DATA")
@NamedQueries({
	// The query names come from the constants below, so callers must pass those constants and not
	// literal strings. The first two queries return the lines of one saldkont in zapSt order and
	// the lines of one storitveNcard in id order. The third takes lines whose saldkont has no
	// export number yet and matches sdkRnPl and sdkRnTip exactly. Its date range is inclusive at
	// both ends, a saldkont with no location passes for any nnlocationId, and results come newest
	// date first.
	@NamedQuery(name = VRacunData.QUERY_NAME_GET_ALL_BY_ID_SALDKONT, query = "SELECT R FROM VRacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont "
			+ "ORDER BY R." + VRacunData.ZAP_ST),
	@NamedQuery(name = VRacunData.QUERY_NAME_GET_ALL_BY_STORITVE_NCARD, query = "SELECT R FROM VRacunData R "
			+ "WHERE R.storitveNcard = :storitveNcard "
			+ "ORDER BY R.idRacunData ASC"),
	@NamedQuery(name = VRacunData.QUERY_NAME_GET_ALL_UNEXPORTED_BY_SALDKONT_TYPE_AND_DATE_RANGE, query = "SELECT R FROM VRacunData R " 
		    + "WHERE R." + VRacunData.SALDKONT_SDK_RN_PL + " = :sdkRnPl "
		    + "AND R." + VRacunData.SALDKONT_SDK_RN_TIP + " = :sdkRnTip "
		    + "AND R." + VRacunData.SALDKONT_DATUM + " >= :dateFrom "
		    + "AND R." + VRacunData.SALDKONT_DATUM + " <= :dateTo "
		    + "AND R.saldkontExportNr IS NULL "
		    + "AND (R." + VRacunData.SALDKONT_NNLOCATION_ID + " IS NULL OR "
		    + "R." + VRacunData.SALDKONT_NNLOCATION_ID + " = :nnlocationId) "
		    + "ORDER BY R." + VRacunData.SALDKONT_DATUM + " DESC")
})
@TablePropertiesSets(
	tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VRacunData.ZAP_ST, captionKey = "NUMBER_NS", position = 10),
			@TableProperties(propertyId = VRacunData.KOLICINA, captionKey = "QUANTITY_NS", position = 20),
			@TableProperties(propertyId = VRacunData.TITLE, captionKey = "TITLE_NS", usageType = UsageType.NON_INTERNAL, position = 30),
			@TableProperties(propertyId = VRacunData.INTERNAL_TITLE, captionKey = "TITLE_NS", usageType = UsageType.INTERNAL, position = 35),
			@TableProperties(propertyId = VRacunData.CENABD, captionKey = "PRICE_EXCL_GST", position = 40),
			@TableProperties(propertyId = VRacunData.POPUST, captionKey = "DISCOUNT_NS", position = 50),
			@TableProperties(propertyId = VRacunData.NETO, captionKey = "NET_AMOUNT", position = 60),
			@TableProperties(propertyId = VRacunData.DAV_STOPNJA, captionKey = "GST", position = 70),
			@TableProperties(propertyId = VRacunData.ID_DAVEK, captionKey = "GST", captionKey1 = "ID_NS", position = 75, visible = false),
			@TableProperties(propertyId = VRacunData.ZN_DAVKA, captionKey = "GST_AMOUNT", position = 80),
			@TableProperties(propertyId = VRacunData.ZNESEK, captionKey = "TOTAL_NS", position = 90),
			@TableProperties(propertyId = VRacunData.PAYMENT, captionKey = "PAID_A_1ST", position = 95),
			@TableProperties(propertyId = VRacunData.INSERT_PAYMENT, captionKey = "PAID_A_1ST", position = 96,
				formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
			@TableProperties(propertyId = VRacunData.DATUM_OD, captionKey = "DATE_FROM", position = 100),
			@TableProperties(propertyId = VRacunData.DATUM_DO, captionKey = "DATE_TO", position = 110),
			@TableProperties(propertyId = VRacunData.NNSTOMAR_OPIS, captionKey = "SERVICE_NS", usageType = UsageType.NON_INTERNAL, position = 120), 
			@TableProperties(propertyId = VRacunData.NNSTOMAR_INTERNI_OPIS, captionKey = "SERVICE_NS", usageType = UsageType.INTERNAL, position = 125), 
			@TableProperties(propertyId = VRacunData.ST_DN, captionKey = "WORK_ORDER", position = 130), 
			@TableProperties(propertyId = VRacunData.KOMENTAR, captionKey = "COMMENT_NS", position = 140)
		}),
		@TablePropertiesSet(id = VRacunData.TABLE_PROPERTY_SET_SUBLEASE_SERVICE_SELECT, tableProperties = {
			@TableProperties(propertyId = VRacunData.KUPCI_PRIIMEK, captionKey = "OWNER_NS", position = 10),
			@TableProperties(propertyId = VRacunData.PLOVILA_IME, captionKey = "VESSEL_NS", position = 20),
			@TableProperties(propertyId = VRacunData.TITLE, captionKey = "TITLE_NS", usageType = UsageType.NON_INTERNAL, position = 30),
			@TableProperties(propertyId = VRacunData.INTERNAL_TITLE, captionKey = "TITLE_NS", usageType = UsageType.INTERNAL, position = 40),
			@TableProperties(propertyId = VRacunData.SALDKONT_N_RACUNA, captionKey = "INVOICE_NUMBER", position = 50),
			@TableProperties(propertyId = VRacunData.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", position = 60),
			@TableProperties(propertyId = VRacunData.KOLICINA, captionKey = "QUANTITY_NS", position = 70),
			@TableProperties(propertyId = VRacunData.ZNESEK, captionKey = "TOTAL_NS", position = 80), 
			@TableProperties(propertyId = VRacunData.DATUM_OD, captionKey = "DATE_FROM", position = 90), 
			@TableProperties(propertyId = VRacunData.DATUM_DO, captionKey = "DATE_TO", position = 100)
		}),
	}
)
@FormPropertiesSets(
		formPropertiesSets = {
			@FormPropertiesSet(id = "default", formProperties = {
					@FormProperties(propertyId = VRacunData.KUPCI_PRIIMEK, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRacunData.PLOVILA_IME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRacunData.SALDKONT_N_RACUNA, captionKey = "INVOICE_NUMBER", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRacunData.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VRacunData.SALDKONT_DATUM, captionKey = "INVOICE_DATE", fieldType = FieldType.DATE_FIELD)
			})
		}
)
public class VRacunData implements Serializable {

	// Instances are Serializable. Changing this value makes previously serialized instances fail
	// to deserialize.
	private static final long serialVersionUID = 1L;
	
	// Must equal the id of the second TablePropertiesSet above. That set lists owner, vessel,
	// invoice number and berth columns in place of the price breakdown of the default set.
	public static final String TABLE_PROPERTY_SET_SUBLEASE_SERVICE_SELECT = "tablePropertySetSubleaseServiceSelect";
	
	// These strings are the names the queries are registered under in the annotation above.
	// Lookups by any other text will not find them, so change a value only through its constant.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "VRacunData.getAllByIdSaldkont";
	// Names the second query. Its single parameter, storitveNcard, is compared with a Long
	// property, so the value bound to it should be a Long.
	public static final String QUERY_NAME_GET_ALL_BY_STORITVE_NCARD = "VRacunData.getAllByByStoritveNcard";
	// Names the third query, which declares five parameters: sdkRnPl, sdkRnTip, dateFrom, dateTo
	// and nnlocationId. JPA refuses to run it while any of them is unbound. Binding null for
	// nnlocationId still returns lines whose location is null, because the IS NULL branch matches
	// them even though comparing with null never does.
	public static final String QUERY_NAME_GET_ALL_UNEXPORTED_BY_SALDKONT_TYPE_AND_DATE_RANGE = "VRacunData.getAllUnexportedBySaldkontTypeAndDateRange";

	// These strings must match the property names of the getters below. They are spliced into the
	// JPQL above and used as propertyId in the table and form annotations. Renaming a property
	// means changing its constant too, or the queries and annotations will name a property that no
	// longer exists.
	public static final String ID_RACUN_DATA = "idRacunData";
	public static final String AVT_FAKT = "avtFakt";	
	// Shown under the caption PRICE_EXCL_GST at position 40 of the default table set, between the
	// title columns and the discount.
	public static final String CENABD = "cenabd";
	public static final String DATUM_DO = "datumDo";
	public static final String DATUM_OD = "datumOd";
	// Shares the GST caption with ID_DAVEK. The idDavek column is declared with visible set to
	// false, so by default only this rate column shows that caption.
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String DEPOSIT_AMOUNT = "depositAmount";
	public static final String ID_OBRACUN = "idObracun";
	// The property behind this constant is the only filter of the first query, bound through its
	// idSaldkont parameter.
	public static final String ID_SALDKONT = "idSaldkont";
	// A non-null value of this property makes isService true, and that makes getItemCode return
	// storitveStoritev.
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_STORITVE_GEN = "idStoritveGen";
	public static final String KOLICINA = "kolicina";	
	public static final String KOMENTAR = "komentar";
	public static final String N_RACUNA = "nRacuna";
	public static final String NETO = "neto";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String NNSTOMAR_INTERNI_OPIS = "nnstomarInterniOpis";
	public static final String NNSTOMAR_TRIGGER_DEPOSIT = "nnstomarTriggerDeposit";
	public static final String NNSTOMAR_ENOTA_OPIS = "nnstomarEnotaOpis";
	public static final String NON_REFUND = "nonRefund";
	public static final String POPUST = "popust";
	public static final String RN_TEKST = "rnTekst";
	public static final String ST_DN = "stDn";
	public static final String STORNO = "storno";
	public static final String TIP = "tip";
	// Spliced into the ORDER BY of the first query with no direction, so lines come in ascending
	// zapSt order. It is also the first column, at position 10, of the default table set.
	public static final String ZAP_ST = "zapSt";	
	public static final String ZN_DAVKA = "znDavka";
	public static final String ZN_DAVKA_SUM = "znDavkaSum";
	public static final String ZNESEK = "znesek";
	
	// This is the text getItemCode returns for any line whose idStoritve is set.
	public static final String STORITVE_STORITEV = "storitveStoritev";
	// The second query writes R.storitveNcard literally instead of splicing this constant, so
	// changing the constant alone leaves that query unchanged. Its ORDER BY on idRacunData is
	// likewise literal.
	public static final String STORITVE_NCARD = "storitveNcard";
	
	// With SALDKONT_PORABLJENO this feeds getSaldkontOutstandingAmount, where this property is the
	// amount subtracted from.
	public static final String SALDKONT_ZA_PLACILO = "saldkontZaPlacilo";
	// The amount subtracted in getSaldkontOutstandingAmount.
	public static final String SALDKONT_PORABLJENO = "saldkontPorabljeno";
	public static final String SALDKONT_ZNESEK = "saldkontZnesek";
	public static final String SALDKONT_ID_KUPCA = "saldkontIdKupca";
	public static final String SALDKONT_ID_PLOVILA = "saldkontIdPlovila";
	public static final String SALDKONT_TECAJ_VALUTE = "saldkontTecajValute";
	public static final String SALDKONT_TECAJ_PRERACUN = "saldkontTecajPreracun";
	public static final String SALDKONT_VALUTA_RN = "saldkontValutaRn";
	public static final String SALDKONT_STOAK = "saldkontStoak";
	// Shown as INVOICE_NUMBER both in the sublease table set at position 50 and as a text field in
	// the default form set.
	public static final String SALDKONT_N_RACUNA = "saldkontNRacuna";
	// Spliced three times into the third query: once for each inclusive date bound and once for
	// the descending order. The form set shows it as a DATE_FIELD under INVOICE_DATE.
	public static final String SALDKONT_DATUM = "saldkontDatum";
	public static final String SALDKONT_DATUM_VALUTACIJE = "saldkontDatumValutacije";
	// Together with SALDKONT_SDK_RN_TIP this gives the two equality filters of the third query.
	// They compare with = rather than LIKE, so a partial value matches no line.
	public static final String SALDKONT_SDK_RN_PL = "saldkontSdkRnPl";
	public static final String SALDKONT_SDK_RN_TIP = "saldkontSdkRnTip";
	// Spliced twice into the parenthesised OR of the third query, once for the IS NULL test and
	// once for the comparison with nnlocationId.
	public static final String SALDKONT_NNLOCATION_ID = "saldkontNnlocationId";
	
	public static final String KNJIZBA_OPIS = "knjizbaOpis";
	
	public static final String DAVEK_OPIS = "davekOpis";
	
	public static final String OBRACUN_ID_ARTIKEL = "obracunIdArtikel";
	public static final String OBRACUN_OPIS = "obracunOpis";
	public static final String OBRACUN_KOLICINA = "obracunKolicina";
	public static final String OBRACUN_ENOTA_NAZIV = "obracunEnotaNaziv";
	public static final String OBRACUN_ENOTA_OSN_ENOTA = "obracunEnotaOsnEnota";
	
	// Listed in both table sets under TITLE_NS with usage NON_INTERNAL. INTERNAL_TITLE fills the
	// same caption for INTERNAL usage.
	public static final String TITLE = "title";
	public static final String INTERNAL_TITLE = "internalTitle";
	
	public static final String KUPCI_IME = "kupciIme";
	// The first column of the sublease table set and the first field of the default form set, both
	// under the caption OWNER_NS.
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_EMAIL = "kupciEmail";
	public static final String KUPCI_NASLOV = "kupciNaslov";
	public static final String KUPCI_MESTO = "kupciMesto";
	public static final String KUPCI_POSTA = "kupciPosta";
	public static final String KUPCI_NDRZAVA = "kupciNdrzava";
	public static final String KUPCI_DRZAVA_OPIS = "kupciDrzavaOpis";
	
	// The read-only paid column at position 95 sits next to the editable INSERT_PAYMENT column at
	// 96, and both carry the caption PAID_A_1ST.
	public static final String PAYMENT = "payment";
	// Present in the default table set at position 75 but hidden, with captionKey1 ID_NS added to
	// the GST caption.
	public static final String ID_DAVEK = "idDavek";
	public static final String DAVEK_EXT_ID = "davekExtId";
	
	public static final String NNSTOMAR_NGRUPA = "nnstomarNgrupa";
	public static final String ARTIKLI_ID_GRUPA = "artikliIdGrupa";
	public static final String NNSTOMAR_SUBLEASE = "nnstomarSublease";
	public static final String STORITVE_ID_PRIVEZ = "storitveIdPrivez";
	// Shown under BERTH_NS in the sublease table set and the default form set.
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
	// Shown under VESSEL_NS as the second column of the sublease table set and as the second form
	// field.
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String SUBLEASE_FEE = "subleaseFee";
	public static final String ID_RD_SUBLEASE = "idRdSublease";
	
	// The only column in any table set whose annotation sets formFieldReadOnly to false. It is
	// rendered as a 50 point wide text field.
	public static final String INSERT_PAYMENT = "insertPayment";
	
	// The provider reaches these fields only through the accessors below, because the @Id sits on
	// a getter. Any logic added to a mapped setter therefore also runs while rows are loaded.
	private Long idRacunData;
	private String avtFakt;
	private BigDecimal cenabd;
	private LocalDate datumDo;
	private LocalDate datumOd;
	private BigDecimal davStopnja;
	private BigDecimal depositAmount;
	private Long idObracun;
	private Long idSaldkont;
	private Long idStoritve;
	private Long idStoritveGen;
	private BigDecimal kolicina;
	private String komentar;
	private String nRacuna;
	private BigDecimal neto;
	private String nnstomarOpis;
	private String nnstomarInterniOpis;
	private String nnstomarTriggerDeposit;
	private String nnstomarEnotaOpis;
	private String nonRefund;
	private BigDecimal popust;
	private String rnTekst;
	private String stDn;
	private String storno;
	private String tip;
	// Declared as Integer rather than int, so a row with no ZAP_ST value can load as null, which a
	// primitive field could not hold.
	private Integer zapSt;
	private BigDecimal znDavka;
	private BigDecimal znDavkaSum;
	private BigDecimal znesek;
	private BigDecimal saldkontZaPlacilo;
	private BigDecimal saldkontPorabljeno;
	private BigDecimal saldkontZnesek;
	private String storitveStoritev;
	private Long storitveNcard;
	private Long saldkontIdKupca;
	private Long saldkontIdPlovila;
	private BigDecimal saldkontTecajValute;
	private BigDecimal saldkontTecajPreracun;
	private String saldkontValutaRn;
	private Long saldkontStoak;
	private String saldkontNRacuna;
	private LocalDate saldkontDatum;
	private LocalDate saldkontDatumValutacije;
	private String saldkontSdkRnPl;
	private String saldkontSdkRnTip;
	private Long saldkontNnlocationId;
	private Long saldkontExportNr;
	private String knjizbaOpis;
	private String davekOpis;
	private Long obracunIdArtikel;
	private String obracunOpis;
	private BigDecimal obracunKolicina;
	private String obracunEnotaNaziv;
	private String obracunEnotaOsnEnota;
	private String title;
	private String internalTitle;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciEmail;
	private String kupciNaslov;
	private String kupciMesto;
	private String kupciPosta;
	private String kupciNdrzava;
	private String kupciDrzavaOpis;
	private BigDecimal payment;
	private Long idDavek;
	private String davekExtId;
	private String nnstomarNgrupa;
	private String artikliIdGrupa;
	private String nnstomarSublease;
	private Long storitveIdPrivez;
	private String nnprivezNPriveza;
	private String plovilaIme;
	private BigDecimal subleaseFee;
	private Long idRdSublease;
	
	// Not mapped. Its getter is @Transient, so a value set here lives only as long as this
	// instance.
	private Integer numberOfRows;
	private BigDecimal insertPayment = payment;
	// Mapped like the other columns through the @Column on its getter, even though it is declared
	// after the transient fields. Declaration order plays no part in the mapping.
	private String nnstomarNoGlPosting;
	
	// Placing @Id on a getter makes JPA use property access for the whole entity, so every public
	// getter is treated as a mapped column unless it is marked @Transient. Any new derived getter
	// needs @Transient, or the provider will look for a column of that name in V_RACUN_DATA.
	@Id
	@Column(name = "ID_RACUN_DATA", updatable = false)
	public Long getIdRacunData() {
		// The only identifier of the entity. find and merge locate a row by this value alone.
		return idRacunData;
	}

	// No generator is declared for the id, so its value comes only from the loaded row or from
	// this setter. Property access needs a setter for every mapped getter, and this one fills the
	// id on load.
	public void setIdRacunData(Long idRacunData) {
		this.idRacunData = idRacunData;
	}

	@Column(name = "AVT_FAKT", updatable = false)
	public String getAvtFakt() {
		return avtFakt;
	}

	public void setAvtFakt(String avtFakt) {
		this.avtFakt = avtFakt;
	}

	@Column(name = "CENABD", updatable = false)
	public BigDecimal getCenabd() {
		return cenabd;
	}

	public void setCenabd(BigDecimal cenabd) {
		this.cenabd = cenabd;
	}

	@Column(name = "DATUM_DO", updatable = false)
	public LocalDate getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(LocalDate datumDo) {
		this.datumDo = datumDo;
	}

	@Column(name = "DATUM_OD", updatable = false)
	public LocalDate getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(LocalDate datumOd) {
		this.datumOd = datumOd;
	}

	@Column(name = "DAV_STOPNJA", updatable = false)
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}
	
	@Column(name = "DEPOSIT_AMOUNT", updatable = false)
	public BigDecimal getDepositAmount() {
		return depositAmount;
	}
	
	public void setDepositAmount(BigDecimal depositAmount) {
		this.depositAmount = depositAmount;
	}

	@Column(name = "ID_OBRACUN", updatable = false)
	public Long getIdObracun() {
		// isMaterial tests this field directly, so setting it in memory changes that flag at once,
		// without touching the database.
		return idObracun;
	}

	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}

	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		// This value selects the rows for the first query, and within one idSaldkont the lines are
		// ordered by zapSt.
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		// getItemCode checks this id before idObracun, so a non-null value here decides the item
		// code even when idObracun is also set.
		return idStoritve;
	}

	// Setting or clearing this flips isService and switches getItemCode between storitveStoritev
	// and the obracun article id. Because the column is updatable=false, the change stays in
	// memory.
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "ID_STORITVE_GEN", updatable = false)
	public Long getIdStoritveGen() {
		return idStoritveGen;
	}

	public void setIdStoritveGen(Long idStoritveGen) {
		this.idStoritveGen = idStoritveGen;
	}

	@Column(name = "KOLICINA", updatable = false)
	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "N_RACUNA", updatable = false)
	public String getNRacuna() {
		return nRacuna;
	}

	public void setNRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	@Column(name = "NETO", updatable = false)
	public BigDecimal getNeto() {
		return neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	@Column(name = "NNSTOMAR_OPIS", updatable = false)
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	@Column(name = "NNSTOMAR_INTERNI_OPIS", updatable = false)
	public String getNnstomarInterniOpis() {
		return nnstomarInterniOpis;
	}

	public void setNnstomarInterniOpis(String nnstomarInterniOpis) {
		this.nnstomarInterniOpis = nnstomarInterniOpis;
	}
	
	@Column(name = "NNSTOMAR_TRIGGER_DEPOSIT", updatable = false)
	public String getNnstomarTriggerDeposit() {
		return nnstomarTriggerDeposit;
	}
	
	public void setNnstomarTriggerDeposit(String nnstomarTriggerDeposit) {
		this.nnstomarTriggerDeposit = nnstomarTriggerDeposit;
	}

	@Column(name = "NNSTOMAR_ENOTA_OPIS", updatable = false)
	public String getNnstomarEnotaOpis() {
		// The preferred source of getUnitDescription. obracunEnotaNaziv is used only when
		// StringUtils.isNotBlank rejects this value.
		return nnstomarEnotaOpis;
	}

	public void setNnstomarEnotaOpis(String nnstomarEnotaOpis) {
		this.nnstomarEnotaOpis = nnstomarEnotaOpis;
	}
	
	@Column(name = "NON_REFUND", updatable = false)
	public String getNonRefund() {
		return nonRefund;
	}

	public void setNonRefund(String nonRefund) {
		this.nonRefund = nonRefund;
	}

	@Column(name = "POPUST", updatable = false)
	public BigDecimal getPopust() {
		return popust;
	}

	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}

	@Column(name = "RN_TEKST", updatable = false)
	public String getRnTekst() {
		return rnTekst;
	}

	public void setRnTekst(String rnTekst) {
		this.rnTekst = rnTekst;
	}

	@Column(name = "ST_DN", updatable = false)
	public String getStDn() {
		return stDn;
	}

	public void setStDn(String stDn) {
		this.stDn = stDn;
	}

	@Column(name = "STORNO", updatable = false)
	public String getStorno() {
		return storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	@Column(name = "TIP", updatable = false)
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Column(name = "ZAP_ST", updatable = false)
	public Integer getZapSt() {
		// The sort key of the first query. Where a null zapSt appears in that order depends on the
		// database's null ordering.
		return zapSt;
	}

	public void setZapSt(Integer zapSt) {
		this.zapSt = zapSt;
	}

	@Column(name = "ZN_DAVKA", updatable = false)
	public BigDecimal getZnDavka() {
		return znDavka;
	}

	public void setZnDavka(BigDecimal znDavka) {
		this.znDavka = znDavka;
	}

	@Column(name = "ZN_DAVKA_SUM", updatable = false)
	public BigDecimal getZnDavkaSum() {
		return znDavkaSum;
	}

	public void setZnDavkaSum(BigDecimal znDavkaSum) {
		this.znDavkaSum = znDavkaSum;
	}

	@Column(name = "ZNESEK", updatable = false)
	public BigDecimal getZnesek() {
		// Shown as TOTAL_NS in both table sets, at position 90 in the default set and at 80 in the
		// sublease set.
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "SALDKONT_ZA_PLACILO", updatable = false)
	public BigDecimal getSaldkontZaPlacilo() {
		// The minuend of getSaldkontOutstandingAmount. A null value counts there as zero.
		return saldkontZaPlacilo;
	}

	public void setSaldkontZaPlacilo(BigDecimal saldkontZaPlacilo) {
		this.saldkontZaPlacilo = saldkontZaPlacilo;
	}

	@Column(name = "SALDKONT_PORABLJENO", updatable = false)
	public BigDecimal getSaldkontPorabljeno() {
		// The subtrahend of getSaldkontOutstandingAmount. When it exceeds saldkontZaPlacilo, the
		// open amount comes out negative.
		return saldkontPorabljeno;
	}

	public void setSaldkontPorabljeno(BigDecimal saldkontPorabljeno) {
		this.saldkontPorabljeno = saldkontPorabljeno;
	}

	@Column(name = "SALDKONT_ZNESEK", updatable = false)
	public BigDecimal getSaldkontZnesek() {
		return saldkontZnesek;
	}

	public void setSaldkontZnesek(BigDecimal saldkontZnesek) {
		this.saldkontZnesek = saldkontZnesek;
	}

	@Column(name = "STORITVE_STORITEV", updatable = false)
	public String getStoritveStoritev() {
		// Returned unchanged by getItemCode for service lines.
		return storitveStoritev;
	}

	public void setStoritveStoritev(String storitveStoritev) {
		this.storitveStoritev = storitveStoritev;
	}
	
	@Column(name = "STORITVE_NCARD", updatable = false)
	public Long getStoritveNcard() {
		// The filter of the second query, which returns the matching lines in ascending
		// idRacunData order.
		return storitveNcard;
	}

	public void setStoritveNcard(Long storitveNcard) {
		this.storitveNcard = storitveNcard;
	}

	@Column(name = "SALDKONT_ID_KUPCA", updatable = false)
	public Long getSaldkontIdKupca() {
		return saldkontIdKupca;
	}

	public void setSaldkontIdKupca(Long saldkontIdKupca) {
		this.saldkontIdKupca = saldkontIdKupca;
	}

	@Column(name = "SALDKONT_ID_PLOVILA", updatable = false)
	public Long getSaldkontIdPlovila() {
		return saldkontIdPlovila;
	}

	public void setSaldkontIdPlovila(Long saldkontIdPlovila) {
		this.saldkontIdPlovila = saldkontIdPlovila;
	}

	@Column(name = "SALDKONT_TECAJ_VALUTE", updatable = false)
	public BigDecimal getSaldkontTecajValute() {
		return saldkontTecajValute;
	}

	public void setSaldkontTecajValute(BigDecimal saldkontTecajValute) {
		this.saldkontTecajValute = saldkontTecajValute;
	}

	@Column(name = "SALDKONT_TECAJ_PRERACUN", updatable = false)
	public BigDecimal getSaldkontTecajPreracun() {
		return saldkontTecajPreracun;
	}

	public void setSaldkontTecajPreracun(BigDecimal saldkontTecajPreracun) {
		this.saldkontTecajPreracun = saldkontTecajPreracun;
	}

	@Column(name = "SALDKONT_VALUTA_RN", updatable = false)
	public String getSaldkontValutaRn() {
		return saldkontValutaRn;
	}

	public void setSaldkontValutaRn(String saldkontValutaRn) {
		this.saldkontValutaRn = saldkontValutaRn;
	}

	@Column(name = "SALDKONT_STOAK", updatable = false)
	public Long getSaldkontStoak() {
		return saldkontStoak;
	}

	public void setSaldkontStoak(Long saldkontStoak) {
		this.saldkontStoak = saldkontStoak;
	}

	@Column(name = "SALDKONT_N_RACUNA", updatable = false)
	public String getSaldkontNRacuna() {
		return saldkontNRacuna;
	}

	public void setSaldkontNRacuna(String saldkontNRacuna) {
		this.saldkontNRacuna = saldkontNRacuna;
	}

	@Column(name = "SALDKONT_DATUM", updatable = false)
	public LocalDate getSaldkontDatum() {
		// The third query compares this with dateFrom and dateTo inclusively. A LocalDate has no
		// time part, so a range from the 1st to the 31st covers both end days in full.
		return saldkontDatum;
	}

	public void setSaldkontDatum(LocalDate saldkontDatum) {
		this.saldkontDatum = saldkontDatum;
	}

	@Column(name = "SALDKONT_DATUM_VALUTACIJE", updatable = false)
	public LocalDate getSaldkontDatumValutacije() {
		return saldkontDatumValutacije;
	}

	public void setSaldkontDatumValutacije(LocalDate saldkontDatumValutacije) {
		this.saldkontDatumValutacije = saldkontDatumValutacije;
	}

	@Column(name = "SALDKONT_SDK_RN_PL", updatable = false)
	public String getSaldkontSdkRnPl() {
		// Matched exactly against the sdkRnPl parameter of the third query.
		return saldkontSdkRnPl;
	}

	public void setSaldkontSdkRnPl(String saldkontSdkRnPl) {
		this.saldkontSdkRnPl = saldkontSdkRnPl;
	}

	@Column(name = "SALDKONT_SDK_RN_TIP", updatable = false)
	public String getSaldkontSdkRnTip() {
		// Matched exactly against the sdkRnTip parameter of the third query.
		return saldkontSdkRnTip;
	}

	public void setSaldkontSdkRnTip(String saldkontSdkRnTip) {
		this.saldkontSdkRnTip = saldkontSdkRnTip;
	}

	// A null location makes the line match the unexported query whatever nnlocationId is passed.
	@Column(name = "SALDKONT_NNLOCATION_ID", updatable = false)
	public Long getSaldkontNnlocationId() {
		return saldkontNnlocationId;
	}

	public void setSaldkontNnlocationId(Long saldkontNnlocationId) {
		this.saldkontNnlocationId = saldkontNnlocationId;
	}
	
	// No name constant exists for this property. The unexported query refers to it literally as
	// saldkontExportNr, so that text must follow any rename. A null value is what the query treats
	// as not yet exported.
	@Column(name = "SALDKONT_EXPORT_NR", updatable = false)
	public Long getSaldkontExportNr() {
		return saldkontExportNr;
	}

	public void setSaldkontExportNr(Long saldkontExportNr) {
		this.saldkontExportNr = saldkontExportNr;
	}

	@Column(name = "KNJIZBA_OPIS", updatable = false)
	public String getKnjizbaOpis() {
		return knjizbaOpis;
	}

	public void setKnjizbaOpis(String knjizbaOpis) {
		this.knjizbaOpis = knjizbaOpis;
	}

	@Column(name = "DAVEK_OPIS", updatable = false)
	public String getDavekOpis() {
		return davekOpis;
	}

	public void setDavekOpis(String davekOpis) {
		this.davekOpis = davekOpis;
	}

	@Column(name = "OBRACUN_ID_ARTIKEL", updatable = false)
	public Long getObracunIdArtikel() {
		// getItemCode turns this into text only when idStoritve is null and idObracun is set. For
		// example 4711 becomes "4711".
		return obracunIdArtikel;
	}

	public void setObracunIdArtikel(Long obracunIdArtikel) {
		this.obracunIdArtikel = obracunIdArtikel;
	}

	@Column(name = "OBRACUN_OPIS", updatable = false)
	public String getObracunOpis() {
		return obracunOpis;
	}

	public void setObracunOpis(String obracunOpis) {
		this.obracunOpis = obracunOpis;
	}

	@Column(name = "OBRACUN_KOLICINA", updatable = false)
	public BigDecimal getObracunKolicina() {
		return obracunKolicina;
	}

	public void setObracunKolicina(BigDecimal obracunKolicina) {
		this.obracunKolicina = obracunKolicina;
	}

	@Column(name = "OBRACUN_ENOTA_NAZIV", updatable = false)
	public String getObracunEnotaNaziv() {
		return obracunEnotaNaziv;
	}

	public void setObracunEnotaNaziv(String obracunEnotaNaziv) {
		this.obracunEnotaNaziv = obracunEnotaNaziv;
	}
	
	@Column(name = "OBRACUN_ENOTA_OSN_ENOTA", updatable = false)
	public String getObracunEnotaOsnEnota() {
		return obracunEnotaOsnEnota;
	}

	public void setObracunEnotaOsnEnota(String obracunEnotaOsnEnota) {
		this.obracunEnotaOsnEnota = obracunEnotaOsnEnota;
	}

	@Column(name = "TITLE", updatable = false)
	public String getTitle() {
		// The NON_INTERNAL title column at position 30 of both table sets.
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	@Column(name = "INTERNAL_TITLE", updatable = false)
	public String getInternalTitle() {
		// The INTERNAL counterpart of title, at position 35 in the default set and 40 in the
		// sublease set.
		return internalTitle;
	}

	public void setInternalTitle(String internalTitle) {
		this.internalTitle = internalTitle;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	@Column(name = "KUPCI_EMAIL", updatable = false)
	public String getKupciEmail() {
		return kupciEmail;
	}

	public void setKupciEmail(String kupciEmail) {
		this.kupciEmail = kupciEmail;
	}

	@Column(name = "KUPCI_NASLOV", updatable = false)
	public String getKupciNaslov() {
		return kupciNaslov;
	}

	public void setKupciNaslov(String kupciNaslov) {
		this.kupciNaslov = kupciNaslov;
	}

	@Column(name = "KUPCI_MESTO", updatable = false)
	public String getKupciMesto() {
		return kupciMesto;
	}

	public void setKupciMesto(String kupciMesto) {
		this.kupciMesto = kupciMesto;
	}

	@Column(name = "KUPCI_POSTA", updatable = false)
	public String getKupciPosta() {
		return kupciPosta;
	}

	public void setKupciPosta(String kupciPosta) {
		this.kupciPosta = kupciPosta;
	}
	
	@Column(name = "KUPCI_NDRZAVA", updatable = false)
	public String getKupciNdrzava() {
		return kupciNdrzava;
	}

	public void setKupciNdrzava(String kupciNdrzava) {
		this.kupciNdrzava = kupciNdrzava;
	}

	@Column(name = "KUPCI_DRZAVA_OPIS", updatable = false)
	public String getKupciDrzavaOpis() {
		return kupciDrzavaOpis;
	}

	public void setKupciDrzavaOpis(String kupciDrzavaOpis) {
		this.kupciDrzavaOpis = kupciDrzavaOpis;
	}

	@Column(name = "PAYMENT", updatable = false)
	public BigDecimal getPayment() {
		// The stored value that getInsertPayment falls back to. Compare it with insertPayment
		// using compareTo, because BigDecimal.equals treats 20.0 and 20.00 as different.
		return payment;
	}

	public void setPayment(BigDecimal payment) {
		// Because getInsertPayment falls back to payment, changing it here also changes what the
		// editable column shows until a value has been entered there.
		this.payment = payment;
	}

	@Column(name = "ID_DAVEK", updatable = false)
	public Long getIdDavek() {
		// The hidden column of the default table set. It is loaded like any other column and only
		// kept off screen.
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}
	
	@Column(name = "DAVEK_EXT_ID", updatable = false)
	public String getDavekExtId() {
		return davekExtId;
	}
	
	public void setDavekExtId(String davekExtId) {
		this.davekExtId = davekExtId;
	}

	@Column(name = "NNSTOMAR_NGRUPA", updatable = false)
	public String getNnstomarNgrupa() {
		return nnstomarNgrupa;
	}

	public void setNnstomarNgrupa(String nnstomarNgrupa) {
		this.nnstomarNgrupa = nnstomarNgrupa;
	}	
	
	@Column(name = "ARTIKLI_ID_GRUPA", updatable = false)
	public String getArtikliIdGrupa() {
		return artikliIdGrupa;
	}

	public void setArtikliIdGrupa(String artikliIdGrupa) {
		this.artikliIdGrupa = artikliIdGrupa;
	}

	@Column(name = "NNSTOMAR_SUBLEASE", updatable = false)
	public String getNnstomarSublease() {
		return nnstomarSublease;
	}

	public void setNnstomarSublease(String nnstomarSublease) {
		this.nnstomarSublease = nnstomarSublease;
	}

	@Column(name = "STORITVE_ID_PRIVEZ", updatable = false)
	public Long getStoritveIdPrivez() {
		return storitveIdPrivez;
	}

	public void setStoritveIdPrivez(Long storitveIdPrivez) {
		this.storitveIdPrivez = storitveIdPrivez;
	}

	@Column(name = "NNPRIVEZ_N_PRIVEZA", updatable = false)
	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}

	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	@Column(name = "SUBLEASE_FEE", updatable = false)
	public BigDecimal getSubleaseFee() {
		return subleaseFee;
	}

	public void setSubleaseFee(BigDecimal subleaseFee) {
		this.subleaseFee = subleaseFee;
	}

	@Column(name = "ID_RD_SUBLEASE", updatable = false)
	public Long getIdRdSublease() {
		return idRdSublease;
	}

	public void setIdRdSublease(Long idRdSublease) {
		this.idRdSublease = idRdSublease;
	}

	// A derived property with no setter. Its value follows nnstomarEnotaOpis and obracunEnotaNaziv
	// whenever either changes.
	@Transient
	public String getUnitDescription() {
		// Unit text shown for the line. It is the service's own unit description when
		// StringUtils.isNotBlank accepts it, otherwise the obracun unit name, which may itself be
		// null.
		return StringUtils.isNotBlank(nnstomarEnotaOpis) ? nnstomarEnotaOpis : obracunEnotaNaziv;
	}
	
	// This has no column, so JPA never fills it. It stays null until a caller sets it.
	@Transient
	public Integer getNumberOfRows() {
		// Only the setter below changes this value. No method in this class reads it.
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		// Accepts null, which puts the value back to its initial state.
		this.numberOfRows = numberOfRows;
	}
	
	// Returns the value typed into the editable payment column. If nothing has been set, or it was
	// set back to null, it falls back to the stored payment, so the column starts out showing what
	// is already paid. With a payment of 50.00 and no input, this returns 50.00. After 20.00 is
	// entered it returns 20.00, while getPayment still returns 50.00.
	@Transient
	public BigDecimal getInsertPayment() {
		// Falls back only on null. An entered zero is returned as zero, so with payment 50.00 and
		// an input of 0.00 the column shows 0.00, not 50.00.
		if (Objects.isNull(insertPayment)) {
			return payment;
		}
		return insertPayment;
	}

	// This holds screen input only. Its getter is @Transient, so nothing set here is written to
	// the database.
	public void setInsertPayment(BigDecimal insertPayment) {
		// Passing null restores the fallback, so the next getInsertPayment call returns payment
		// again.
		this.insertPayment = insertPayment;
	}

	// Computed on each call rather than stored. After setSaldkontPorabljeno changes the
	// subtrahend, the next call reflects it even though nothing is saved.
	@Transient
	public BigDecimal getSaldkontOutstandingAmount() {
		// Open amount on the linked saldkont is zaPlacilo minus porabljeno, with each treated as
		// zero when null. For 120.00 and 45.50 this gives 74.50. With porabljeno null it gives
		// 120.00, and with both null it gives zero. The result is negative when porabljeno exceeds
		// zaPlacilo.
		return NumberUtils.zeroIfNull(saldkontZaPlacilo).subtract(NumberUtils.zeroIfNull(saldkontPorabljeno));
	}

	// True for any line with a service id, even when idObracun is also set. isMaterial is tested
	// independently, so both can be true at once.
	@Transient
	public boolean isService() {
		// Depends only on idStoritve, so it changes as soon as setIdStoritve is called.
		return Objects.nonNull(idStoritve);
	}

	// True whenever idObracun is set, regardless of idStoritve. getItemCode only reaches the
	// article id when isService is false.
	@Transient
	public boolean isMaterial() {
		// Depends only on idObracun. A line with neither id set is neither a service nor material.
		return Objects.nonNull(idObracun);
	}

	// Item code for this line. It is the service code when idStoritve is set, otherwise the
	// obracun article id as text, otherwise null. A line with both ids set counts as a service,
	// because that branch is tested first.
	@Transient
	public String getItemCode() {
		// Service is checked first. A line with idStoritve 7 and idObracun 9 therefore yields
		// storitveStoritev, not the article id.
		if (isService()) {
			// Returned as stored, with no trimming or formatting.
			return getStoritveStoritev();
		} else if (isMaterial()) {
			// Reached only when idStoritve is null and idObracun is set. Long.toString gives plain
			// decimal digits without grouping.
			return getObracunIdArtikel().toString();
		}
		// Reached only when both idStoritve and idObracun are null.
		return null;
	}

	// Mapped and read-only like every other column, although it follows the transient methods in
	// the class.
	@Column(name = "NNSTOMAR_NO_GL_POSTING", updatable = false)
	public String getNnstomarNoGlPosting() {
		return nnstomarNoGlPosting;
	}

	// Like every setter here, this is what the provider calls on load. A value set later stays in
	// memory, because the column is updatable=false.
	public void setNnstomarNoGlPosting(String nnstomarNoGlPosting) {
		this.nnstomarNoGlPosting = nnstomarNoGlPosting;
	}
}
