/*
 * Maps one row of V_SALDKONT_ZAP to a JPA entity whose columns are all declared with
 * updatable=false, so Hibernate or another JPA provider reads them but never writes them back in
 * an UPDATE. The string constants repeat the bean property names so the class-level table
 * annotations and callers can refer to properties without hard-coding strings. Alongside the
 * mapped columns it carries @Transient filter criteria and GUI settings that ride on the same
 * object but never reach the database. Three @Transient getters derive amounts from znesek, tecaj
 * and the racunDataPay values through NumberUtils and CommonUtils.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.util.CommonUtils;

/**
 * Declares three column layouts keyed by id: "default", PROPERTY_SET_ID_INVOICE and
 * PROPERTY_SET_ID_PAYMENT. Within each set, position fixes the column order, so 10 comes before
 * 20. Each propertyId points at a constant below, and its value must equal a getter-derived
 * property name for the column to resolve. The invoice and payment sets differ only in using the
 * saldkontInv versus saldkontPay document number and date.
 */
@Entity
@Table(name = "V_SALDKONT_ZAP")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VSaldkontZap.DATUM_SPREMEMBE, captionKey = "CLOSED_ON", position = 10),
				@TableProperties(propertyId = VSaldkontZap.ZNESEK, captionKey = "AMOUNT_NP", position = 20),
				@TableProperties(propertyId = VSaldkontZap.ZNESEK_DAVKA, captionKey = "GST", position = 30)}
		),
		@TablePropertiesSet(id = VSaldkontZap.PROPERTY_SET_ID_INVOICE, tableProperties = {
				@TableProperties(propertyId = VSaldkontZap.SALDKONT_INV_N_RACUNA, captionKey = "DOCUMENT_NUMBER", position = 10),
				@TableProperties(propertyId = VSaldkontZap.ZNESEK, captionKey = "AMOUNT_NP", position = 20),
				@TableProperties(propertyId = VSaldkontZap.DATUM_SPREMEMBE, captionKey = "CLOSED_ON", position = 30),
				@TableProperties(propertyId = VSaldkontZap.SALDKONT_INV_DATUM, captionKey = "DATE_NS", position = 40),
				@TableProperties(propertyId = VSaldkontZap.ZNESEK_DAVKA, captionKey = "GST", position = 50)}
		),
		@TablePropertiesSet(id = VSaldkontZap.PROPERTY_SET_ID_PAYMENT, tableProperties = {
				@TableProperties(propertyId = VSaldkontZap.SALDKONT_PAY_N_RACUNA, captionKey = "DOCUMENT_NUMBER", position = 10),
				@TableProperties(propertyId = VSaldkontZap.ZNESEK, captionKey = "AMOUNT_NP", position = 20),
				@TableProperties(propertyId = VSaldkontZap.DATUM_SPREMEMBE, captionKey = "CLOSED_ON", position = 30),
				@TableProperties(propertyId = VSaldkontZap.SALDKONT_PAY_DATUM, captionKey = "DATE_NS", position = 40),
				@TableProperties(propertyId = VSaldkontZap.ZNESEK_DAVKA, captionKey = "GST", position = 50)}
		)}
)


public class VSaldkontZap implements Serializable {
	// Instances of this Serializable class written with this value only deserialize into a class
	// that keeps the same value, so changing it breaks them.
	private static final long serialVersionUID = 1L;

	// These values are the ids of the second and third sets in the class annotation. The
	// annotation references the constants, so renaming a value here changes both places together.
	public static final String PROPERTY_SET_ID_INVOICE = "PROPERTY_SET_ID_INVOICE";
	public static final String PROPERTY_SET_ID_PAYMENT = "PROPERTY_SET_ID_PAYMENT";

	// Each constant must match the JavaBean name derived from its getter, for example
	// getIdSaldkontZap gives idSaldkontZap, or lookups by these names will miss the property.
	public static final String ID_SALDKONT_ZAP = "idSaldkontZap";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String ID_EXCHANGE = "idExchange";
	public static final String ID_PL_SALDKONT = "idPlSaldkont";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String KUPCI_PAY_DAVCNA_STEVILKA = "kupciPayDavcnaStevilka";
	public static final String KUPCI_PAY_IME = "kupciPayIme";
	public static final String KUPCI_PAY_MESTO = "kupciPayMesto";
	public static final String KUPCI_PAY_NASLOV = "kupciPayNaslov";
	public static final String KUPCI_PAY_NDZRAVA_OZNAKA = "kupciPayNdrzavaOznaka";
	public static final String KUPCI_PAY_POSTA = "kupciPayPosta";
	public static final String KUPCI_PAY_PRIIMEK = "kupciPayPriimek";
	public static final String KUPCI_PAY_SIFRA_DOB = "kupciPaySifraDob";
	public static final String RACUN_DATA_PAY_DAV_STOPNJA = "racunDataPayDavStopnja";
	public static final String RACUN_DATA_PAY_NETO = "racunDataPayNeto";
	public static final String RACUN_DATA_PAY_ZN_DAVKA = "racunDataPayZnDavka";
	public static final String RACUN_DATA_PAY_ZNESEK = "racunDataPayZnesek";
	public static final String SALDKONT_PAY_DOMESTIC = "saldkontPayDomestic";
	public static final String SALDKONT_PAY_DATUM = "saldkontPayDatum";
	public static final String SALDKONT_PAY_N_RACUNA = "saldkontPayNRacuna";
	public static final String SALDKONT_PAY_TECAJ_PRERACUN = "saldkontPayTecajPreracun";
	public static final String SALDKONT_PAY_VRSTA_RACUNA = "saldkontPayVrstaRacuna";
	public static final String SALDKONT_PAY_N_KNJIZBE = "saldkontPayNKnjizbe";
	public static final String SALDKONT_PAY_STORNO = "saldkontPayStorno";
	public static final String SALDKONT_INV_DATUM = "saldkontInvDatum";
	public static final String SALDKONT_INV_N_RACUNA = "saldkontInvNRacuna";
	public static final String SALDKONT_INV_VRSTA_RACUNA = "saldkontInvVrstaRacuna";
	public static final String SALDKONT_INV_ID_BATCH = "saldkontInvIdBatch";
	public static final String TECAJ = "tecaj";
	public static final String ZNESEK = "znesek";
	public static final String ZNESEK_DAVKA = "znesekDavka";
	// These two name the @Transient filter properties further down, not mapped columns.
	public static final String DATUM_SPREMEMBE_OD = "datumSpremembeOd";
	public static final String DATUM_SPREMEMBE_DO = "datumSpremembeDo";

	// @Id sits on a getter, so JPA uses property access for this entity. The mapping annotations
	// must stay on the getters, and an annotation moved onto one of these fields would not be
	// read.
	private Long idSaldkontZap;
	private LocalDate datumSpremembe;
	private Long idExchange;
	private Long idPlSaldkont;
	private Long idSaldkont;
	private String kupciPayDavcnaStevilka;
	private String kupciPayIme;
	private String kupciPayMesto;
	private String kupciPayNaslov;
	private String kupciPayNdrzavaOznaka;
	private String kupciPayPosta;
	private String kupciPayPriimek;
	private String kupciPaySifraDob;
	private BigDecimal racunDataPayDavStopnja;
	private BigDecimal racunDataPayNeto;
	private BigDecimal racunDataPayZnDavka;
	private BigDecimal racunDataPayZnesek;
	private String saldkontPayDomestic;
	private LocalDate saldkontPayDatum;
	private String saldkontPayNRacuna;
	private BigDecimal saldkontPayTecajPreracun;
	private String saldkontPayVrstaRacuna;
	private Long saldkontPayNKnjizbe;
	private String saldkontPayStorno;
	private LocalDate saldkontInvDatum;
	private String saldkontInvNRacuna;
	private String saldkontInvVrstaRacuna;
	private Long saldkontInvIdBatch;
	private BigDecimal tecaj;
	private BigDecimal znesek;
	private BigDecimal znesekDavka;

	//Filtering parameters
	private LocalDate datumSpremembeOd;
	// Range bounds for datumSpremembe. They are transient and exist only to carry query criteria
	// on the same object.
	private LocalDate datumSpremembeDo;
	// Holds several saldkontPayVrstaRacuna values at once, unlike the single-valued mapped column.
	private List<String> saldkontPayVrsteRacuna;
	// Boxed Boolean, so an unset criterion (null) can be told apart from an explicit false.
	private Boolean unreversed;
	private Boolean saldkontInvGeneratedByBatch;

	//GUI Parameters
	private boolean showAllResults;
	// Selects a layout by id; the ids declared on the class are "default", PROPERTY_SET_ID_INVOICE
	// and PROPERTY_SET_ID_PAYMENT.
	private String tablePropertySetId;

	// JPA requires a no-argument constructor to instantiate rows, and bean tools need one as well.
	public VSaldkontZap() {
		//Method intentionally left empty
	}

	// The primary key. Like every column here, updatable=false keeps it out of generated UPDATE
	// statements.
	@Id
	@Column(name="ID_SALDKONT_ZAP", updatable=false)
	public Long getIdSaldkontZap() {
		return idSaldkontZap;
	}
	public void setIdSaldkontZap(Long idSaldkontZap) {
		this.idSaldkontZap = idSaldkontZap;
	}


	// Listed first in the default layout, under the CLOSED_ON caption.
	@Column(name="DATUM_SPREMEMBE", updatable=false)
	public LocalDate getDatumSpremembe() {
		return datumSpremembe;
	}
	public void setDatumSpremembe(LocalDate datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}


	@Column(name="ID_EXCHANGE", updatable=false)
	public Long getIdExchange() {
		return idExchange;
	}
	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}


	@Column(name="ID_PL_SALDKONT", updatable=false)
	public Long getIdPlSaldkont() {
		return idPlSaldkont;
	}
	public void setIdPlSaldkont(Long idPlSaldkont) {
		this.idPlSaldkont = idPlSaldkont;
	}


	@Column(name="ID_SALDKONT", updatable=false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}


	@Column(name="KUPCI_PAY_DAVCNA_STEVILKA", updatable=false)
	public String getKupciPayDavcnaStevilka() {
		return kupciPayDavcnaStevilka;
	}
	public void setKupciPayDavcnaStevilka(String kupciPayDavcnaStevilka) {
		this.kupciPayDavcnaStevilka = kupciPayDavcnaStevilka;
	}


	@Column(name="KUPCI_PAY_IME", updatable=false)
	public String getKupciPayIme() {
		return kupciPayIme;
	}
	public void setKupciPayIme(String kupciPayIme) {
		this.kupciPayIme = kupciPayIme;
	}


	@Column(name="KUPCI_PAY_MESTO", updatable=false)
	public String getKupciPayMesto() {
		return kupciPayMesto;
	}
	public void setKupciPayMesto(String kupciPayMesto) {
		this.kupciPayMesto = kupciPayMesto;
	}


	@Column(name="KUPCI_PAY_NASLOV", updatable=false)
	public String getKupciPayNaslov() {
		return kupciPayNaslov;
	}
	public void setKupciPayNaslov(String kupciPayNaslov) {
		this.kupciPayNaslov = kupciPayNaslov;
	}


	@Column(name="KUPCI_PAY_NDRZAVA_OZNAKA", updatable=false)
	public String getKupciPayNdrzavaOznaka() {
		return kupciPayNdrzavaOznaka;
	}
	public void setKupciPayNdrzavaOznaka(String kupciPayNdrzavaOznaka) {
		this.kupciPayNdrzavaOznaka = kupciPayNdrzavaOznaka;
	}


	@Column(name="KUPCI_PAY_POSTA", updatable=false)
	public String getKupciPayPosta() {
		return kupciPayPosta;
	}
	public void setKupciPayPosta(String kupciPayPosta) {
		this.kupciPayPosta = kupciPayPosta;
	}


	@Column(name="KUPCI_PAY_PRIIMEK", updatable=false)
	public String getKupciPayPriimek() {
		return kupciPayPriimek;
	}
	public void setKupciPayPriimek(String kupciPayPriimek) {
		this.kupciPayPriimek = kupciPayPriimek;
	}


	@Column(name="KUPCI_PAY_SIFRA_DOB", updatable=false)
	public String getKupciPaySifraDob() {
		return kupciPaySifraDob;
	}
	public void setKupciPaySifraDob(String kupciPaySifraDob) {
		this.kupciPaySifraDob = kupciPaySifraDob;
	}


	@Column(name="RACUN_DATA_PAY_DAV_STOPNJA", updatable=false)
	public BigDecimal getRacunDataPayDavStopnja() {
		return racunDataPayDavStopnja;
	}
	public void setRacunDataPayDavStopnja(BigDecimal racunDataPayDavStopnja) {
		this.racunDataPayDavStopnja = racunDataPayDavStopnja;
	}


	@Column(name="RACUN_DATA_PAY_NETO", updatable=false)
	public BigDecimal getRacunDataPayNeto() {
		return racunDataPayNeto;
	}
	public void setRacunDataPayNeto(BigDecimal racunDataPayNeto) {
		this.racunDataPayNeto = racunDataPayNeto;
	}


	@Column(name="RACUN_DATA_PAY_ZN_DAVKA", updatable=false)
	public BigDecimal getRacunDataPayZnDavka() {
		return racunDataPayZnDavka;
	}
	public void setRacunDataPayZnDavka(BigDecimal racunDataPayZnDavka) {
		this.racunDataPayZnDavka = racunDataPayZnDavka;
	}


	@Column(name="RACUN_DATA_PAY_ZNESEK", updatable=false)
	public BigDecimal getRacunDataPayZnesek() {
		return racunDataPayZnesek;
	}
	public void setRacunDataPayZnesek(BigDecimal racunDataPayZnesek) {
		this.racunDataPayZnesek = racunDataPayZnesek;
	}


	@Column(name="SALDKONT_PAY_DOMESTIC", updatable=false)
	public String getSaldkontPayDomestic() {
		return saldkontPayDomestic;
	}
	public void setSaldkontPayDomestic(String saldkontPayDomestic) {
		this.saldkontPayDomestic = saldkontPayDomestic;
	}


	@Column(name="SALDKONT_PAY_DATUM", updatable=false)
	public LocalDate getSaldkontPayDatum() {
		return saldkontPayDatum;
	}
	public void setSaldkontPayDatum(LocalDate saldkontPayDatum) {
		this.saldkontPayDatum = saldkontPayDatum;
	}


	@Column(name="SALDKONT_PAY_N_RACUNA", updatable=false)
	public String getSaldkontPayNRacuna() {
		return saldkontPayNRacuna;
	}
	public void setSaldkontPayNRacuna(String saldkontPayNRacuna) {
		this.saldkontPayNRacuna = saldkontPayNRacuna;
	}


	// A BigDecimal column. Nothing in this class reads it; the derived getters use tecaj instead.
	@Column(name="SALDKONT_PAY_TECAJ_PRERACUN", updatable=false)
	public BigDecimal getSaldkontPayTecajPreracun() {
		return saldkontPayTecajPreracun;
	}
	public void setSaldkontPayTecajPreracun(BigDecimal saldkontPayTecajPreracun) {
		this.saldkontPayTecajPreracun = saldkontPayTecajPreracun;
	}


	@Column(name="SALDKONT_PAY_VRSTA_RACUNA", updatable=false)
	public String getSaldkontPayVrstaRacuna() {
		return saldkontPayVrstaRacuna;
	}
	public void setSaldkontPayVrstaRacuna(String saldkontPayVrstaRacuna) {
		this.saldkontPayVrstaRacuna = saldkontPayVrstaRacuna;
	}


	@Column(name="SALDKONT_PAY_N_KNJIZBE", updatable=false)
	public Long getSaldkontPayNKnjizbe() {
		return saldkontPayNKnjizbe;
	}
	public void setSaldkontPayNKnjizbe(Long saldkontPayNKnjizbe) {
		this.saldkontPayNKnjizbe = saldkontPayNKnjizbe;
	}


	@Column(name="SALDKONT_PAY_STORNO", updatable=false)
	public String getSaldkontPayStorno() {
		return saldkontPayStorno;
	}
	public void setSaldkontPayStorno(String saldkontPayStorno) {
		this.saldkontPayStorno = saldkontPayStorno;
	}


	// The declaration order of these saldkontInv accessors has no effect on the mapping, because
	// each column is bound by its explicit name.
	@Column(name="SALDKONT_INV_VRSTA_RACUNA", updatable=false)
	public String getSaldkontInvVrstaRacuna() {
		return saldkontInvVrstaRacuna;
	}
	public void setSaldkontInvVrstaRacuna(String saldkontInvVrstaRacuna) {
		this.saldkontInvVrstaRacuna = saldkontInvVrstaRacuna;
	}


	@Column(name="SALDKONT_INV_DATUM", updatable=false)
	public LocalDate getSaldkontInvDatum() {
		return saldkontInvDatum;
	}
	public void setSaldkontInvDatum(LocalDate saldkontInvDatum) {
		this.saldkontInvDatum = saldkontInvDatum;
	}


	@Column(name="SALDKONT_INV_N_RACUNA", updatable=false)
	public String getSaldkontInvNRacuna() {
		return saldkontInvNRacuna;
	}
	public void setSaldkontInvNRacuna(String saldkontInvNRacuna) {
		this.saldkontInvNRacuna = saldkontInvNRacuna;
	}


	@Column(name="SALDKONT_INV_ID_BATCH", updatable=false)
	public Long getSaldkontInvIdBatch() {
		return saldkontInvIdBatch;
	}
	public void setSaldkontInvIdBatch(Long saldkontInvIdBatch) {
		this.saldkontInvIdBatch = saldkontInvIdBatch;
	}


	// The multiplier paired with znesek in getZnesekMultipliedByTecaj, so every derived amount
	// scales with this value.
	@Column(name="TECAJ", updatable=false)
	public BigDecimal getTecaj() {
		return tecaj;
	}
	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}


	// The base amount behind all three derived getters, shown in every layout under the AMOUNT_NP
	// caption at position 20.
	@Column(name="ZNESEK", updatable=false)
	public BigDecimal getZnesek() {
		return znesek;
	}
	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}


	// Shown under the GST caption, last in every layout.
	@Column(name="ZNESEK_DAVKA", updatable=false)
	public BigDecimal getZnesekDavka() {
		return znesekDavka;
	}
	public void setZnesekDavka(BigDecimal znesekDavka) {
		this.znesekDavka = znesekDavka;
	}

	// filtering parameters
	@Transient
	public LocalDate getDatumSpremembeOd() {
		return datumSpremembeOd;
	}
	public void setDatumSpremembeOd(LocalDate datumSpremembeOd) {
		this.datumSpremembeOd = datumSpremembeOd;
	}


	@Transient
	public LocalDate getDatumSpremembeDo() {
		return datumSpremembeDo;
	}
	public void setDatumSpremembeDo(LocalDate datumSpremembeDo) {
		this.datumSpremembeDo = datumSpremembeDo;
	}


	// @Transient on a getter is needed under property access. Without it, JPA would try to map
	// this getter as a column.
	@Transient
	public List<String> getSaldkontPayVrsteRacuna() {
		return saldkontPayVrsteRacuna;
	}
	public void setSaldkontPayVrsteRacuna(List<String> saldkontPayVrsteRacuna) {
		this.saldkontPayVrsteRacuna = saldkontPayVrsteRacuna;
	}


	@Transient
	public Boolean getUnreversed() {
		return unreversed;
	}
	public void setUnreversed(Boolean unreversed) {
		this.unreversed = unreversed;
	}


	@Transient
	public Boolean getSaldkontInvGeneratedByBatch() {
		return saldkontInvGeneratedByBatch;
	}
	public void setSaldkontInvGeneratedByBatch(Boolean saldkontInvGeneratedByBatch) {
		this.saldkontInvGeneratedByBatch = saldkontInvGeneratedByBatch;
	}


	// Primitive boolean, so it defaults to false rather than null on a new instance.
	@Transient
	public boolean isShowAllResults() {
		return showAllResults;
	}
	public void setShowAllResults(boolean showAllResults) {
		this.showAllResults = showAllResults;
	}


	// Transient like the other GUI settings, so the chosen layout is never read from or written to
	// the row.
	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}
	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	// Multiplies znesek by tecaj through NumberUtils.multiply. For example, znesek 100 and tecaj
	// 1.5 give 150. @Transient keeps JPA from treating this computed getter as a column, and how
	// null inputs are handled depends on NumberUtils.multiply.
	@Transient
	public BigDecimal getZnesekMultipliedByTecaj(){
		return NumberUtils.multiply(znesek, tecaj);
	}

	// Scales the converted amount by the share racunDataPayNeto / racunDataPayZnesek. It
	// multiplies before dividing, so one CommonUtils.divide call produces the result. For example,
	// converted 150, neto 80 and znesek 100 give 150 * 80 / 100 = 120. Rounding, and the result
	// when racunDataPayZnesek is zero or null, come from CommonUtils.divide.
	@Transient
	public BigDecimal getRacunDataPayNetoByTaxRate(){
		return CommonUtils.divide(NumberUtils.multiply(getZnesekMultipliedByTecaj(), racunDataPayNeto),
				racunDataPayZnesek);
	}

	// Same as the neto split, but with racunDataPayZnDavka as the numerator. For example,
	// converted 150, zn davka 20 and znesek 100 give 150 * 20 / 100 = 30. If racunDataPayNeto plus
	// racunDataPayZnDavka equals racunDataPayZnesek, the two results add up to the converted
	// amount, here 120 + 30 = 150, apart from rounding.
	@Transient
	public BigDecimal getRacunDataPayZnDavkaByTaxRate(){
		return CommonUtils.divide(NumberUtils.multiply(getZnesekMultipliedByTecaj(), racunDataPayZnDavka),
				racunDataPayZnesek);
	}
}
