/*
 * Maps rows of V_MONEY to a JPA entity whose persistent state is declared on the getters, so the
 * provider reads and writes through the accessors. Every column is marked updatable = false, which
 * keeps it out of SQL UPDATE statements. Three named queries load rows by idSaldkont, by a list of
 * idSaldkont values, or by idVoucher. The String constants name bean properties, and the table and
 * form metadata annotations pick their columns and fields by those names. Transient properties
 * hold values with no column. Three derived getters compute a transaction type and reversal flags
 * from idTipTrans, idSaldkont and the two storno strings.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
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
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "V_MONEY")
@NamedQueries({
	// Each query name comes from a constant declared in this class, so callers that create a query
	// through that constant stay in step with the annotation. The :idSaldkont, :idSaldkontList and
	// :idVoucher parameters must be bound under exactly these names, and the IN form expects a
	// collection value.
	@NamedQuery(name = VMoney.QUERY_NAME_GET_ALL_BY_ID_SALDKONT,
				query = "SELECT M FROM VMoney M "
						+ "WHERE M.idSaldkont = :idSaldkont"),
	@NamedQuery(name = VMoney.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_LIST,
				query = "SELECT M FROM VMoney M "
						+ "WHERE M.idSaldkont IN :idSaldkontList"),
	@NamedQuery(name = VMoney.QUERY_NAME_GET_ALL_BY_ID_VOUCHER,
				query = "SELECT M FROM VMoney M "
						+ "WHERE M.idVoucher = :idVoucher")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VMoney.EXCHANGE_DATUM, captionKey = "DATE_NS", position = 10),
		@TableProperties(propertyId = VMoney.EXCHANGE_CAS, captionKey = "TIME_NS", position = 20),
		@TableProperties(propertyId = VMoney.TIPI_TRANS_OPIS, captionKey = "TRANSACTION_NS", usageType = UsageType.NON_INTERNAL, position = 30),
		@TableProperties(propertyId = VMoney.TIPI_TRANS_INTERNI_OPIS, captionKey = "TRANSACTION_NS", usageType = UsageType.INTERNAL, position = 35),
		@TableProperties(propertyId = VMoney.NNCARDS_OPIS, captionKey = "PAYMENT_NS", usageType = UsageType.NON_INTERNAL, position = 40),
		@TableProperties(propertyId = VMoney.NNCARDS_INTERNI_OPIS, captionKey = "PAYMENT_NS", usageType = UsageType.INTERNAL, position = 45),
		@TableProperties(propertyId = VMoney.ZNESEK, captionKey = "AMOUNT_NP", position = 50),
		@TableProperties(propertyId = VMoney.NVALUTA, captionKey = "CURRENCY_NS", position = 60),
		@TableProperties(propertyId = VMoney.TECAJ, captionKey = "EXCHANGE_RATE_NS", position = 70),
		@TableProperties(propertyId = VMoney.ZNESEK_SIT, captionKey = "AMOUNT_DOMESTIC", position = 80),
		@TableProperties(propertyId = VMoney.SALDKONT_N_RACUNA, captionKey = "ACCOUNT_NUMBER", position = 90),
		@TableProperties(propertyId = VMoney.EXCHANGE_OWNER, captionKey = "OWNER_NS", position = 100),
		@TableProperties(propertyId = VMoney.NTIPITRANS_OPIS, captionKey = "TRANSACTION_PURPOSE", usageType = UsageType.NON_INTERNAL, position = 110),
		@TableProperties(propertyId = VMoney.NTIPITRANS_INTERNI_OPIS, captionKey = "TRANSACTION_PURPOSE", usageType = UsageType.INTERNAL, position = 115),
		@TableProperties(propertyId = VMoney.EXCHANGE_KOMENTAR, captionKey = "COMMENT_NS", position = 120)
		})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VMoney.EXCHANGE_NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VMoney.EXCHANGE_N_BLAGAJNE, captionKey = "REGISTER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VMoney.VRSTA_BL, captionKey = "TRANSACTION_TYPE", fieldType = FieldType.OPTION_GROUP, orientationType = OrientationType.HORIZONTAL, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = VMoney.HIDE_CHEQUES, captionKey = "HIDE_CHEQUES", fieldType = FieldType.CHECK_BOX)
		})
})
public class VMoney implements Serializable {
	
	// Serialization checks this id when reading an instance back, so changing it rejects instances
	// written under the old value.
	private static final long serialVersionUID = 1L;
	
	// Named query keys; each must stay equal to the name in the matching @NamedQuery, which
	// references these constants directly.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "VMoney.getAllByIdSaldkont";
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_LIST = "VMoney.getAllByIdSaldkontList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_VOUCHER = "VMoney.getAllByIdVoucher";
	
	// Each value must equal the bean property derived from its getter, for example
	// "exchangeNBlagajne" from getExchangeNBlagajne, because the table and form annotations refer
	// to properties only through these strings.
	public static final String ID_MONEY = "idMoney";
	public static final String ID_CARDS = "idCards";
	public static final String ID_MENJAVE = "idMenjave";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_VOUCHER = "idVoucher";
	public static final String ID_TIP_TRANS = "idTipTrans";
	// NNCARDS_OPIS and NNCARDS_INTERNI_OPIS are both listed in the default table set under caption
	// PAYMENT_NS, at positions 40 and 45, and differ only in usageType (NON_INTERNAL versus
	// INTERNAL); the TIPI_TRANS pair (30/35) and the NTIPITRANS pair (110/115) follow the same
	// pattern.
	public static final String NNCARDS_OPIS = "nncardsOpis";
	public static final String NNCARDS_INTERNI_OPIS = "nncardsInterniOpis";
	public static final String NNCARDS_VRSTA_DENARJA = "nncardsVrstaDenarja";
	public static final String NVALUTA = "nvaluta";
	public static final String PAYMENT_RESPONSE_ID = "paymentResponseId";
	public static final String TECAJ = "tecaj";
	public static final String STANJE = "stanje";
	public static final String STANJE_VAL = "stanjeVal";
	public static final String ZNESEK = "znesek";
	public static final String ZNESEK_SIT = "znesekSit";
	public static final String VRSTA_BL = "vrstaBl";
	public static final String ID_KUPCI_CC = "idKupciCc";
	public static final String CREDIT_CARD_TEMPORARY = "creditCardTemporary";
	public static final String CREDIT_CARD_TOKEN_ID = "creditCardTokenId";
	public static final String EXCHANGE_DATUM = "exchangeDatum";
	public static final String EXCHANGE_CAS = "exchangeCas";
	public static final String EXCHANGE_N_BLAGAJNE = "exchangeNBlagajne";
	public static final String EXCHANGE_N_IZMENE = "exchangeNIzmene";
	public static final String EXCHANGE_N_TABAKA = "exchangeNTabaka";
	public static final String EXCHANGE_N_OBRACUNA_KARTIC = "exchangeNObracunaKartic";
	public static final String EXCHANGE_OWNER = "exchangeOwner";
	public static final String EXCHANGE_KOMENTAR = "exchangeKomentar";
	public static final String EXCHANGE_NNLOCATION_ID = "exchangeNnlocationId";
	public static final String EXCHANGE_STORNO = "exchangeStorno";
	public static final String SALDKONT_ID_KUPCA = "saldkontIdKupca";
	public static final String SALDKONT_N_RACUNA = "saldkontNRacuna";
	public static final String SALDKONT_VRSTA_RACUNA = "saldkontVrstaRacuna";
	public static final String SALDKONT_STORNO = "saldkontStorno";
	public static final String NKNJIZBA_OPIS = "nknjizbaOpis";
	public static final String TIPI_TRANS_OPIS = "tipiTransOpis";
	public static final String TIPI_TRANS_INTERNI_OPIS = "tipiTransInterniOpis";
	public static final String NTIPITRANS_OPIS = "ntipitransOpis";
	public static final String NTIPITRANS_INTERNI_OPIS = "ntipitransInterniOpis";
	
	// HIDE_CHEQUES names a transient property, yet the default form set binds it to a check box,
	// so a form can carry this value even though no column backs it.
	public static final String HIDE_CHEQUES = "hideCheques";
	
	// Column-backed state, filled by the provider through the setters when a row is loaded.
	private Long idMoney;
	private String idCards;
	private Long idMenjave;
	private Long idSaldkont;
	private Long idVoucher;
	private String idTipTrans;
	private String nncardsOpis;
	private String nncardsInterniOpis;
	private String nncardsVrstaDenarja;
	private String nvaluta;
	// Amounts and rates use BigDecimal, so values read from the database keep their decimal scale
	// without floating-point rounding.
	private BigDecimal tecaj;
	private BigDecimal stanje;
	private BigDecimal stanjeVal;
	private BigDecimal znesek;
	private BigDecimal znesekSit;
	private String vrstaBl;
	private Long paymentResponseId;
	private Long idKupciCc;
	private String creditCardTemporary;
	private Long creditCardTokenId;
	// exchangeDatum is a LocalDate while exchangeCas is kept as a String; the default table shows
	// them as separate columns at positions 10 and 20.
	private LocalDate exchangeDatum;
	private String exchangeCas;
	// The four exchange counters are boxed Integer, so a null column value loads as null instead
	// of zero.
	private Integer exchangeNBlagajne;
	private Integer exchangeNIzmene;
	private Integer exchangeNTabaka;
	private Integer exchangeNObracunaKartic;
	private String exchangeOwner;
	private String exchangeKomentar;
	// The form combo box binds to this field; it lists Nnlocation beans by their "id" property,
	// declared with a Long id class to match this field's type.
	private Long exchangeNnlocationId;
	private String exchangeStorno;
	// The saldkont* and exchange* columns arrive on the same row; saldkontStorno and
	// exchangeStorno together decide the result of isRegisterTransactionReversed.
	private Long saldkontIdKupca;
	private String saldkontNRacuna;
	private String saldkontVrstaRacuna;
	private String saldkontStorno;
	private String nknjizbaOpis;
	private String tipiTransOpis;
	private String tipiTransInterniOpis;
	private String ntipitransOpis;
	private String ntipitransInterniOpis;
	
	// Not mapped to columns
	private Boolean exchangeEmptyIzmena;
	// Like exchangeEmptyIzmena above, these are boxed and start as null, so each has three states
	// (true, false, unset) that readers must handle.
	private Boolean exchangeEmptyCardClosureNumber;
	private Boolean exchangeNotReversed;
	private LocalDate exchangeDatumDo;
	// The getter returns the same list reference that was set, and it stays null until
	// setVrsteDenarja is called.
	private List<String> vrsteDenarja;
	
	private Boolean hideCheques;
	
	// Primary key; updatable = false keeps it out of updates, and the placement of this annotation
	// makes the provider use property access.
	@Id
	@Column(name = "ID_MONEY", updatable = false)
	public Long getIdMoney() {
		return idMoney;
	}
	
	public void setIdMoney(Long idMoney) {
		this.idMoney = idMoney;
	}
	
	@Column(name = "ID_CARDS", updatable = false)
	public String getIdCards() {
		return idCards;
	}
	
	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}
	
	@Column(name = "ID_MENJAVE", updatable = false)
	public Long getIdMenjave() {
		return idMenjave;
	}
	
	public void setIdMenjave(Long idMenjave) {
		this.idMenjave = idMenjave;
	}
	
	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	
	@Column(name = "ID_VOUCHER", updatable = false)
	public Long getIdVoucher() {
		return idVoucher;
	}
	
	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}
	
	@Column(name = "ID_TIP_TRANS", updatable = false)
	public String getIdTipTrans() {
		return idTipTrans;
	}
	
	public void setIdTipTrans(String idTipTrans) {
		this.idTipTrans = idTipTrans;
	}
	
	@Column(name = "NNCARDS_OPIS", updatable = false)
	public String getNncardsOpis() {
		return nncardsOpis;
	}
	
	public void setNncardsOpis(String nncardsOpis) {
		this.nncardsOpis = nncardsOpis;
	}
	
	@Column(name = "NNCARDS_INTERNI_OPIS", updatable = false)
	public String getNncardsInterniOpis() {
		return nncardsInterniOpis;
	}
	
	public void setNncardsInterniOpis(String nncardsInterniOpis) {
		this.nncardsInterniOpis = nncardsInterniOpis;
	}
	
	@Column(name = "NNCARDS_VRSTA_DENARJA", updatable = false)
	public String getNncardsVrstaDenarja() {
		return nncardsVrstaDenarja;
	}
	
	public void setNncardsVrstaDenarja(String nncardsVrstaDenarja) {
		this.nncardsVrstaDenarja = nncardsVrstaDenarja;
	}
	
	@Column(name = "NVALUTA", updatable = false)
	public String getNvaluta() {
		return nvaluta;
	}
	
	public void setNvaluta(String nvaluta) {
		this.nvaluta = nvaluta;
	}
	
	@Column(name = "TECAJ", updatable = false)
	public BigDecimal getTecaj() {
		return tecaj;
	}
	
	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}
	
	@Column(name = "STANJE", updatable = false)
	public BigDecimal getStanje() {
		return stanje;
	}
	
	public void setStanje(BigDecimal stanje) {
		this.stanje = stanje;
	}
	
	@Column(name = "STANJE_VAL", updatable = false)
	public BigDecimal getStanjeVal() {
		return stanjeVal;
	}
	
	public void setStanjeVal(BigDecimal stanjeVal) {
		this.stanjeVal = stanjeVal;
	}
	
	@Column(name = "ZNESEK", updatable = false)
	public BigDecimal getZnesek() {
		return znesek;
	}
	
	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
	
	@Column(name = "ZNESEK_SIT", updatable = false)
	public BigDecimal getZnesekSit() {
		return znesekSit;
	}
	
	public void setZnesekSit(BigDecimal znesekSit) {
		this.znesekSit = znesekSit;
	}
	
	// Backs the option-group field of the default form, whose options are NameValueData beans
	// keyed by their "value" property with Object as the id class.
	@Column(name = "VRSTA_BL", updatable = false)
	public String getVrstaBl() {
		return vrstaBl;
	}
	
	public void setVrstaBl(String vrstaBl) {
		this.vrstaBl = vrstaBl;
	}
	
	@Column(name = "PAYMENT_RESPONSE_ID", updatable = false)
	public Long getPaymentResponseId() {
		return paymentResponseId;
	}
	
	public void setPaymentResponseId(Long paymentResponseId) {
		this.paymentResponseId = paymentResponseId;
	}
	
	@Column(name = "ID_KUPCI_CC", updatable = false)
	public Long getIdKupciCc() {
		return idKupciCc;
	}
	
	public void setIdKupciCc(Long idKupciCc) {
		this.idKupciCc = idKupciCc;
	}
	
	@Column(name = "CREDIT_CARD_TEMPORARY", updatable = false)
	public String getCreditCardTemporary() {
		return creditCardTemporary;
	}
	
	public void setCreditCardTemporary(String creditCardTemporary) {
		this.creditCardTemporary = creditCardTemporary;
	}
	
	@Column(name = "CREDIT_CARD_TOKEN_ID", updatable = false)
	public Long getCreditCardTokenId() {
		return creditCardTokenId;
	}
	
	public void setCreditCardTokenId(Long creditCardTokenId) {
		this.creditCardTokenId = creditCardTokenId;
	}
	
	@Column(name = "EXCHANGE_DATUM", updatable = false)
	public LocalDate getExchangeDatum() {
		return exchangeDatum;
	}
	
	public void setExchangeDatum(LocalDate exchangeDatum) {
		this.exchangeDatum = exchangeDatum;
	}
	
	@Column(name = "EXCHANGE_CAS", updatable = false)
	public String getExchangeCas() {
		return exchangeCas;
	}
	
	public void setExchangeCas(String exchangeCas) {
		this.exchangeCas = exchangeCas;
	}
	
	@Column(name = "EXCHANGE_N_BLAGAJNE", updatable = false)
	public Integer getExchangeNBlagajne() {
		return exchangeNBlagajne;
	}
	
	public void setExchangeNBlagajne(Integer exchangeNBlagajne) {
		this.exchangeNBlagajne = exchangeNBlagajne;
	}
	
	@Column(name = "EXCHANGE_N_IZMENE", updatable = false)
	public Integer getExchangeNIzmene() {
		return exchangeNIzmene;
	}
	
	public void setExchangeNIzmene(Integer exchangeNIzmene) {
		this.exchangeNIzmene = exchangeNIzmene;
	}
	
	@Column(name = "EXCHANGE_N_TABAKA", updatable = false)
	public Integer getExchangeNTabaka() {
		return exchangeNTabaka;
	}
	
	public void setExchangeNTabaka(Integer exchangeNTabaka) {
		this.exchangeNTabaka = exchangeNTabaka;
	}
	
	@Column(name = "EXCHANGE_N_OBRACUNA_KARTIC", updatable = false)
	public Integer getExchangeNObracunaKartic() {
		return exchangeNObracunaKartic;
	}
	
	public void setExchangeNObracunaKartic(Integer exchangeNObracunaKartic) {
		this.exchangeNObracunaKartic = exchangeNObracunaKartic;
	}
	
	@Column(name = "EXCHANGE_OWNER", updatable = false)
	public String getExchangeOwner() {
		return exchangeOwner;
	}
	
	public void setExchangeOwner(String exchangeOwner) {
		this.exchangeOwner = exchangeOwner;
	}
	
	@Column(name = "EXCHANGE_KOMENTAR", updatable = false)
	public String getExchangeKomentar() {
		return exchangeKomentar;
	}
	
	public void setExchangeKomentar(String exchangeKomentar) {
		this.exchangeKomentar = exchangeKomentar;
	}
	
	@Column(name = "EXCHANGE_NNLOCATION_ID", updatable = false)
	public Long getExchangeNnlocationId() {
		return exchangeNnlocationId;
	}
	
	public void setExchangeNnlocationId(Long exchangeNnlocationId) {
		this.exchangeNnlocationId = exchangeNnlocationId;
	}

	@Column(name = "EXCHANGE_STORNO", updatable = false)
	public String getExchangeStorno() {
		return exchangeStorno;
	}

	public void setExchangeStorno(String exchangeStorno) {
		this.exchangeStorno = exchangeStorno;
	}

	@Column(name = "SALDKONT_ID_KUPCA", updatable = false)
	public Long getSaldkontIdKupca() {
		return saldkontIdKupca;
	}

	public void setSaldkontIdKupca(Long saldkontIdKupca) {
		this.saldkontIdKupca = saldkontIdKupca;
	}

	@Column(name = "SALDKONT_N_RACUNA", updatable = false)
	public String getSaldkontNRacuna() {
		return saldkontNRacuna;
	}

	public void setSaldkontNRacuna(String saldkontNRacuna) {
		this.saldkontNRacuna = saldkontNRacuna;
	}

	@Column(name = "SALDKONT_VRSTA_RACUNA", updatable = false)
	public String getSaldkontVrstaRacuna() {
		return saldkontVrstaRacuna;
	}

	public void setSaldkontVrstaRacuna(String saldkontVrstaRacuna) {
		this.saldkontVrstaRacuna = saldkontVrstaRacuna;
	}

	@Column(name = "SALDKONT_STORNO", updatable = false)
	public String getSaldkontStorno() {
		return saldkontStorno;
	}

	public void setSaldkontStorno(String saldkontStorno) {
		this.saldkontStorno = saldkontStorno;
	}

	@Column(name = "NKNJIZBA_OPIS", updatable = false)
	public String getNknjizbaOpis() {
		return nknjizbaOpis;
	}

	public void setNknjizbaOpis(String nknjizbaOpis) {
		this.nknjizbaOpis = nknjizbaOpis;
	}

	@Column(name = "TIPI_TRANS_OPIS", updatable = false)
	public String getTipiTransOpis() {
		return tipiTransOpis;
	}

	public void setTipiTransOpis(String tipiTransOpis) {
		this.tipiTransOpis = tipiTransOpis;
	}

	@Column(name = "TIPI_TRANS_INTERNI_OPIS", updatable = false)
	public String getTipiTransInterniOpis() {
		return tipiTransInterniOpis;
	}

	public void setTipiTransInterniOpis(String tipiTransInterniOpis) {
		this.tipiTransInterniOpis = tipiTransInterniOpis;
	}

	@Column(name = "NTIPITRANS_OPIS", updatable = false)
	public String getNtipitransOpis() {
		return ntipitransOpis;
	}

	public void setNtipitransOpis(String ntipitransOpis) {
		this.ntipitransOpis = ntipitransOpis;
	}

	@Column(name = "NTIPITRANS_INTERNI_OPIS", updatable = false)
	public String getNtipitransInterniOpis() {
		return ntipitransInterniOpis;
	}

	public void setNtipitransInterniOpis(String ntipitransInterniOpis) {
		this.ntipitransInterniOpis = ntipitransInterniOpis;
	}
	
	// @Transient keeps these getters out of the mapping; under property access, an unannotated
	// getter and setter pair would be treated as a column named after the property.
	@Transient
	public Boolean getExchangeEmptyIzmena() {
		return exchangeEmptyIzmena;
	}
	
	public void setExchangeEmptyIzmena(Boolean exchangeEmptyIzmena) {
		this.exchangeEmptyIzmena = exchangeEmptyIzmena;
	}
	
	@Transient
	public Boolean getExchangeEmptyCardClosureNumber() {
		return exchangeEmptyCardClosureNumber;
	}
	
	public void setExchangeEmptyCardClosureNumber(Boolean exchangeEmptyCardClosureNumber) {
		this.exchangeEmptyCardClosureNumber = exchangeEmptyCardClosureNumber;
	}
	
	@Transient
	public Boolean getExchangeNotReversed() {
		return exchangeNotReversed;
	}
	
	public void setExchangeNotReversed(Boolean exchangeNotReversed) {
		this.exchangeNotReversed = exchangeNotReversed;
	}
	
	@Transient
	public LocalDate getExchangeDatumDo() {
		return exchangeDatumDo;
	}
	
	public void setExchangeDatumDo(LocalDate exchangeDatumDo) {
		this.exchangeDatumDo = exchangeDatumDo;
	}
	
	@Transient
	public List<String> getVrsteDenarja() {
		return vrsteDenarja;
	}
	
	public void setVrsteDenarja(List<String> vrsteDenarja) {
		this.vrsteDenarja = vrsteDenarja;
	}
	
	@Transient
	public Boolean getHideCheques() {
		return hideCheques;
	}
	
	public void setHideCheques(Boolean hideCheques) {
		this.hideCheques = hideCheques;
	}
	
	// Passes the raw idTipTrans code to TipiTrans.TipiTransType.fromCode, so the result, including
	// for a null code, depends entirely on fromCode. @Transient stops the provider from treating
	// this derived getter as a persistent property.
	@Transient
	public TipiTrans.TipiTransType getTransactionType() {
		return TipiTrans.TipiTransType.fromCode(idTipTrans);
	}
	
	// Picks which storno string to test based on whether idSaldkont is set. With idSaldkont = 7, a
	// blank saldkontStorno and a non-blank exchangeStorno, it returns false because exchangeStorno
	// is not consulted; with idSaldkont null, the same values return true.
	@Transient
	public boolean isRegisterTransactionReversed() {
		// Objects.nonNull checks only for null, so an idSaldkont of 0 still selects
		// saldkontStorno.
		if (Objects.nonNull(idSaldkont)) {
			return StringUtils.isNotBlank(saldkontStorno);
		} else {
			return StringUtils.isNotBlank(exchangeStorno);
		}
	}
	
	// Unlike isRegisterTransactionReversed, this tests exchangeStorno regardless of idSaldkont, so
	// the two can disagree when idSaldkont is set and only one storno string is non-blank.
	@Transient
	public boolean isExchangeReversed() {
		return StringUtils.isNotBlank(exchangeStorno);
	}
}
