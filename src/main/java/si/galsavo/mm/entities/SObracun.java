/*
 * JPA entity for the S_OBRACUN table, where each row is one billing line with quantity, prices,
 * tax amounts and links to a delNalog, article, promet, owner and vessel. The mapping annotations
 * sit on the getters, so JPA reads and writes every column through the getter/setter pairs. The
 * named queries find lines that are still open (zakljucen null or '0') for a delNalog, lines by id
 * lists, lines reached through RacunData by saldkont, ids by creation date, and lines by idPromet.
 * complexTaxes is not persisted; callers fill it before using the derived tax getters, which
 * otherwise fall back to davStopnja or zero.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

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

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;

@Entity
@Table(name="S_OBRACUN")
@NamedQueries({
	// A line counts as open when zakljucen is null or the string '0'. Any other value, such as
	// '1', drops it from the three delNalog queries. The saldkont query picks lines whose
	// idObracun appears in RacunData rows for that saldkont.
	@NamedQuery(name=SObracun.QUERY_NAME_GET_UNINVOICED_BY_DEL_NALOG,
				query="SELECT O FROM SObracun O WHERE O.delNalog = :delNalog AND (O.zakljucen IS NULL OR O.zakljucen = '0')"),
	@NamedQuery(name=SObracun.QUERY_NAME_COUNT_ALL_UNINVOICED_BY_DEL_NALOG,
				query="SELECT COUNT(O) FROM SObracun O WHERE O.delNalog = :delNalog AND (O.zakljucen IS NULL OR O.zakljucen = '0')"),
	@NamedQuery(name=SObracun.QUERY_NAME_GET_UNINVOICED_BY_DEL_NALOG_AND_ARTIKEL,
				query="SELECT O FROM SObracun O WHERE O.delNalog = :delNalog and O.idArtikel = :idArtikel AND (O.zakljucen IS NULL OR O.zakljucen = '0')"),
	@NamedQuery(name=SObracun.QUERY_NAME_GET_ALL_BY_ID_OBRACUN_LIST,
				query="SELECT O FROM SObracun O WHERE O.idObracun IN :idObracunList "),
	@NamedQuery(name=SObracun.QUERY_NAME_GET_ALL_DEL_NALOG_BY_ID_OBRACUN_LIST,
				query="SELECT DISTINCT(O.delNalog) FROM SObracun O WHERE O.idObracun IN :idObracunList AND O.delNalog IS NOT NULL"),
	@NamedQuery(name=SObracun.QUERY_NAME_GET_ALL_BY_ID_SALDKONT,
					query="SELECT O FROM SObracun O " +
							"WHERE O.idObracun IN (SELECT R.idObracun FROM RacunData R WHERE R.idSaldkont = :idSaldkont AND R.idObracun IS NOT NULL)"),
	@NamedQuery(name=SObracun.QUERY_NAME_GET_ALL_ID_OBRACUN_BY_DATE_CREATE,
			query="SELECT O.idObracun FROM SObracun O WHERE O.dateCreate >= :date AND O.dateCreate <= :dateTo"),
	@NamedQuery(name=SObracun.QUERY_NAME_GET_ALL_BY_ID_PROMET_AND_ZAKLJUCEN,
			query="SELECT O FROM SObracun O WHERE O.idPromet = :idPromet AND O.zakljucen = :zakljucen"),
	@NamedQuery(name=SObracun.QUERY_NAME_GET_ALL_BY_ID_PROMET,
			query="SELECT O FROM SObracun O WHERE O.idPromet = :idPromet"),
})
public class SObracun implements Serializable {
	private static final long serialVersionUID = 1L;
	// Each constant is the name passed to createNamedQuery and must equal the name in the matching
	// @NamedQuery above. The string value differs from the constant name in places
	// (COUNT_ALL_UNINVOICED maps to "countAllOpenByDelNalog"), so look a query up by the constant.
	public static final String QUERY_NAME_GET_UNINVOICED_BY_DEL_NALOG = "SObracun.getUninvoicedByDelNalog";
	public static final String QUERY_NAME_COUNT_ALL_UNINVOICED_BY_DEL_NALOG = "SObracun.countAllOpenByDelNalog";
	public static final String QUERY_NAME_GET_UNINVOICED_BY_DEL_NALOG_AND_ARTIKEL = "SObracun.getUninvoicedByDelNalogAndArtikel";
	public static final String QUERY_NAME_GET_ALL_BY_ID_OBRACUN_LIST = "SObracun.getAllByIdObracunList";
	public static final String QUERY_NAME_GET_ALL_DEL_NALOG_BY_ID_OBRACUN_LIST = "SObracun.getAllDelNalogByIdObracunList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "SObracun.getAllByIdSaldkont";
	public static final String QUERY_NAME_GET_ALL_ID_OBRACUN_BY_DATE_CREATE = "SObracun.getAllIdObracunByDateCreate";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PROMET_AND_ZAKLJUCEN = "SObracun.getAllByIdPrometAndZakljucen";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PROMET = "SObracun.getAllByIdPromet";
	
	// These constants hold Java property names, not column names, for use in query paths. Under
	// property access each must match the getter it names.
	public static final String ID_OBRACUN = "idObracun";
	public static final String CENA = "cena";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String DEL_NALOG = "delNalog";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_ENOTA = "idEnota";
	public static final String ID_PROMET = "idPromet";
	public static final String KOLICINA = "kolicina";
	public static final String MARZA = "marza";
	public static final String OPIS = "opis";
	public static final String RABAT = "rabat";
	public static final String SKUPAJ = "skupaj";
	public static final String ZAKLJUCEN = "zakljucen";
	public static final String ZN_BREZ_DAVKA = "znBrezDavka";
	public static final String ZN_DAVKA = "znDavka";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String UNIT_PRICE = "unitPrice";
	public static final String N_RACUNA = "nRacuna";
	public static final String ID_VOUCHER = "idVoucher";
	public static final String MATERIAL_COMMENT = "materialComment";
	
	private Long idObracun;
	private BigDecimal cena;
	private BigDecimal davStopnja;
	private Long delNalog;
	private Long idArtikel;
	private String idEnota;
	private Long idPromet;
	private BigDecimal kolicina;
	private BigDecimal marza;
	private String opis;
	private BigDecimal rabat;
	private BigDecimal skupaj;
	// Stored as a String, not a boolean. The queries compare it with the literal '0' and with
	// null, so writing another representation of "open" would hide lines from them.
	private String zakljucen;
	private BigDecimal znBrezDavka;
	private BigDecimal znDavka;
	private Long nnlocationId;
	private BigDecimal unitPrice;
	private LocalDate dateCreate;
	private LocalDateTime dateChange;
	private String userCreate;
	private String userChange;
	private Long idLastnika;
	private Long idPlovila;
	private String nRacuna;
	private BigDecimal tecaj;
	private BigDecimal unitAmountDiscount;
	private Long idVoucher;
	private String materialComment;
	
	// Held only in memory because its getter is @Transient. It is null after loading from the
	// database until a caller sets it.
	private List<SDavek> complexTaxes;

	public SObracun() {
		
	}
	
	// Delegates to the full constructor, so the copy gets no idObracun and a new row is created
	// from the sequence when it is persisted. It also gets fresh dateCreate/dateChange timestamps.
	// userCreate, userChange, unitAmountDiscount and complexTaxes are not carried over. A null
	// originalEntity fails on the first getter call.
	public SObracun(SObracun originalEntity) {
		this(originalEntity.getCena(), originalEntity.getDavStopnja(), originalEntity.getDelNalog(), originalEntity.getIdArtikel(), originalEntity.getIdEnota(),
				originalEntity.getIdPromet(), originalEntity.getKolicina(), originalEntity.getMarza(), originalEntity.getOpis(), originalEntity.getRabat(),
				originalEntity.getSkupaj(), originalEntity.getZakljucen(), originalEntity.getZnBrezDavka(), originalEntity.getZnDavka(), originalEntity.getNnlocationId(),
				originalEntity.getUnitPrice(), originalEntity.getIdLastnika(), originalEntity.getIdPlovila(), originalEntity.getnRacuna(), originalEntity.getTecaj(),
				originalEntity.getIdVoucher(), originalEntity.getMaterialComment());
	}

	// Both dates are taken from the clock here rather than passed in. idObracun, userCreate,
	// userChange, unitAmountDiscount and complexTaxes stay null until set.
	public SObracun(BigDecimal cena, BigDecimal davStopnja, Long delNalog, Long idArtikel, String idEnota, Long idPromet, BigDecimal kolicina, BigDecimal marza,
			String opis, BigDecimal rabat, BigDecimal skupaj, String zakljucen, BigDecimal znBrezDavka, BigDecimal znDavka,
			Long nnlocationId, BigDecimal unitPrice, Long idLastnika, Long idPlovila, String nRacuna, BigDecimal tecaj, Long idVoucher, String materialComment) {
		this.cena = cena;
		this.davStopnja = davStopnja;
		this.delNalog = delNalog;
		this.idArtikel = idArtikel;
		this.idEnota = idEnota;
		this.idPromet = idPromet;
		this.kolicina = kolicina;
		this.marza = marza;
		this.opis = opis;
		this.rabat = rabat;
		this.skupaj = skupaj;
		this.zakljucen = zakljucen;
		this.znBrezDavka = znBrezDavka;
		this.znDavka = znDavka;
		this.nnlocationId = nnlocationId;
		this.unitPrice = unitPrice;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.dateCreate = LocalDate.now();
		this.dateChange = LocalDateTime.now(); 
		this.nRacuna = nRacuna;
		this.tecaj = tecaj;
		this.idVoucher = idVoucher;
		this.materialComment = materialComment;
	}

	// Each insert draws its key from S_OBRACUN_SEQ. With allocationSize 1 each new row takes the
	// sequence's next value directly, with no block of ids cached in memory.
	@Id
	@SequenceGenerator(name="S_OBRACUN_IDOBRACUN_GENERATOR", sequenceName = "S_OBRACUN_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="S_OBRACUN_IDOBRACUN_GENERATOR")
	@Column(name="ID_OBRACUN")
	public Long getIdObracun() {
		return this.idObracun;
	}

	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}


	// Getters without @Column, such as this one and kolicina, marza, opis, rabat, skupaj and
	// zakljucen, map to columns named after the property by JPA defaults.
	public BigDecimal getCena() {
		return this.cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}


	@Column(name="DAV_STOPNJA")
	public BigDecimal getDavStopnja() {
		return this.davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}


	@Column(name="DEL_NALOG")
	public Long getDelNalog() {
		return this.delNalog;
	}

	public void setDelNalog(Long delNalog) {
		this.delNalog = delNalog;
	}


	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return this.idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}


	@Column(name="ID_ENOTA")
	public String getIdEnota() {
		return this.idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}


	@Column(name="ID_PROMET")
	public Long getIdPromet() {
		return this.idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}


	public BigDecimal getKolicina() {
		return this.kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}


	public BigDecimal getMarza() {
		return this.marza;
	}

	public void setMarza(BigDecimal marza) {
		this.marza = marza;
	}


	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}


	public BigDecimal getRabat() {
		return this.rabat;
	}

	public void setRabat(BigDecimal rabat) {
		this.rabat = rabat;
	}


	public BigDecimal getSkupaj() {
		return this.skupaj;
	}

	public void setSkupaj(BigDecimal skupaj) {
		this.skupaj = skupaj;
	}


	public String getZakljucen() {
		return this.zakljucen;
	}

	public void setZakljucen(String zakljucen) {
		this.zakljucen = zakljucen;
	}


	@Column(name="ZN_BREZ_DAVKA")
	public BigDecimal getZnBrezDavka() {
		return this.znBrezDavka;
	}

	public void setZnBrezDavka(BigDecimal znBrezDavka) {
		this.znBrezDavka = znBrezDavka;
	}


	@Column(name="ZN_DAVKA")
	public BigDecimal getZnDavka() {
		return this.znDavka;
	}

	public void setZnDavka(BigDecimal znDavka) {
		this.znDavka = znDavka;
	}


	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name="UNIT_PRICE")
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	// Date only, without time. The date-range query compares it inclusively at both ends, so date
	// = dateTo still matches.
	@Column(name="DATE_CREATE")
	public LocalDate getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDate dateCreate) {
		this.dateCreate = dateCreate;
	}

	@Column(name="DATE_CHANGE")
	public LocalDateTime getDateChange() {
		return dateChange;
	}

	public void setDateChange(LocalDateTime dateChange) {
		this.dateChange = dateChange;
	}

	@Column(name="USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}

	@Column(name="USER_CHANGE")
	public String getUserChange() {
		return userChange;
	}

	public void setUserChange(String userChange) {
		this.userChange = userChange;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="N_RACUNA")
	public String getnRacuna() {
		return nRacuna;
	}

	public void setnRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	@Column(name="TECAJ")
	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	@Column(name="UNIT_AMOUNT_DISCOUNT")
	public BigDecimal getUnitAmountDiscount() {
		return unitAmountDiscount;
	}

	public void setUnitAmountDiscount(BigDecimal unitAmountDiscount) {
		this.unitAmountDiscount = unitAmountDiscount;
	}

	@Column(name="ID_VOUCHER")
	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

	@Column(name="MATERIAL_COMMENT")
	public String getMaterialComment() {
		return materialComment;
	}

	public void setMaterialComment(String materialComment) {
		this.materialComment = materialComment;
	}
	
	// @Transient keeps the provider from mapping this list to a column.
	@Transient
	public List<SDavek> getComplexTaxes() {
		return complexTaxes;
	}

	public void setComplexTaxes(List<SDavek> complexTaxes) {
		this.complexTaxes = complexTaxes;
	}
	
	// With no complex taxes this returns the stored davStopnja unchanged, which may be null.
	// Otherwise it adds the stopnja of every tax whose type is not an amount tax and ignores
	// davStopnja. Example: rate taxes 9.5 and 2 plus one amount tax give 11.5.
	@Transient
	public BigDecimal getTaxRate() {
		if(Utils.isNullOrEmpty(complexTaxes)) {
			return davStopnja;
		} else {
			BigDecimal taxRate = BigDecimal.ZERO;
			for (SDavek tax : complexTaxes) {
				if(!tax.getTaxType().isAmount()) {
					taxRate = NumberUtils.sum(taxRate, tax.getStopnja());
				}
			}
			return taxRate;
		}
	}

	// This sums only the amount-type taxes, each as stopnja times kolicina. It returns ZERO, not
	// anything based on davStopnja, when complexTaxes is null or empty. Example: a 0.50 per-unit
	// tax with kolicina 4 gives 2.00. Rate-type taxes are handled by getTaxRate instead.
	@Transient
	public BigDecimal getTaxAmount() {
		if(Utils.isNullOrEmpty(complexTaxes)) {
			return BigDecimal.ZERO;
		}
		
		BigDecimal taxAmount = BigDecimal.ZERO;
		for (SDavek tax : complexTaxes) {
			if(tax.getTaxType().isAmount()) {
				taxAmount = NumberUtils.sum(taxAmount, NumberUtils.multiply(tax.getStopnja(), kolicina));
			}
		}
		return taxAmount;
	}

	// This changes the entity in place, flipping the sign of kolicina, cena, znDavka, znBrezDavka,
	// skupaj and unitPrice. rabat, marza, davStopnja, tecaj and unitAmountDiscount keep their
	// sign. Because it goes through the setters, a managed entity has these changes written back.
	@Transient
	public void negateQuantityAndAmounts() {
		setKolicina(NumberUtils.negate(kolicina));
		setCena(NumberUtils.negate(cena));
		setZnDavka(NumberUtils.negate(znDavka));
		setZnBrezDavka(NumberUtils.negate(znBrezDavka));
		setSkupaj(NumberUtils.negate(skupaj));
		setUnitPrice(NumberUtils.negate(unitPrice));		
	}
	
	// This derives the price from the stored totals rather than from unitPrice: (skupaj − znDavka)
	// / kolicina. Example: skupaj 122, znDavka 22, kolicina 4 give 25. Null, zero and rounding
	// handling come from NumberUtils.subtract and divide.
	@Transient
	public BigDecimal getNetUnitPrice() {
		BigDecimal netPrice = NumberUtils.subtract(skupaj, znDavka);
		return NumberUtils.divide(netPrice, kolicina);
	}
	
}
