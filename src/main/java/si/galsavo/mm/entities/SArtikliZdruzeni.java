/*
 * Maps one row of table S_ARTIKLI_ZDRUZENI as a JPA entity that holds only scalar values: strings,
 * BigDecimal amounts, Long ids and LocalDateTime stamps, with no relations to other entities. JPA
 * reads and writes the row through the annotated getters, and the ID_ARTIKEL column is the key. A
 * row is built in one of two ways: field by field through the positional constructor, or copied
 * from an SArtikli instance. The copy takes every value from the source except idNew, which the
 * caller supplies, so a copied row carries both the source key and a second id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The findAll named query loads every row of the table with no filter and no ordering, so its
 * result grows with the table.
 */
@Entity
@Table(name = "S_ARTIKLI_ZDRUZENI")
@NamedQuery(name="SArtikliZdruzeni.findAll", query="SELECT s FROM SArtikliZdruzeni s")
public class SArtikliZdruzeni implements Serializable {
	/**
	 * The version is fixed at 1L, so serialized instances stay readable after field changes that
	 * Java serialization treats as compatible, such as adding a field.
	 */
	private static final long serialVersionUID = 1L;
	private String accCode;
	private String barKoda;
	private BigDecimal cenaDem;
	private BigDecimal cenaMp;
	private BigDecimal cenaSkl;
	private BigDecimal cenaVp;
	private BigDecimal cenazddv;
	private String cro;
	private String d;
	private BigDecimal davStopnja;
	private Long dobavitelj;
	private LocalDateTime dtSpremembe;
	private LocalDateTime dtVpisa;
	private String f;
	private String gb;
	private String i;
	private Long idArtikel;
	private Long idDavek;
	private String idEnota;
	private String idGrupa;
	private String interniOpis;
	private String konto;
	private String kontoPopust;
	private String kontoPopustT;
	private String kontoT;
	private String lokacija;
	private String lokacija1;
	private String lokacija2;
	private BigDecimal minIzdaja;
	private BigDecimal minZaloga;
	private String naziv;
	private String naziv1;
	private Long nnlocationId;
	private BigDecimal prenos;
	private String proizvajalec;
	private String sifraDob;
	private String slo;
	private String stocks;
	private String uporSprem;
	private String uporVpis;
	private String vUporabi;
	private String vrsta;
	private String idLokacija;
	private String recipe;
	private String sale;
	private String fb;
	private String portal;
	private String description;
	private Long idVoucherType;
	private String autoNote;
	private String allowPriceChange;
	private Long idBudgetGroup;
	private String color;
	private String extId;
	private String fixedMargin;
	/**
	 * Declared last, but passed as the second constructor argument right after idArtikel; it is an
	 * ordinary column and not part of the key.
	 */
	private Long idNew;

	/**
	 * JPA calls this no-argument constructor to create an instance for each row it reads, then
	 * fills the instance through the setters.
	 */
	public SArtikliZdruzeni() {
	}

	/**
	 * Assigns every field straight from its positional argument with no checks, so any argument
	 * may be null. Many neighbouring parameters share a type, with long runs of String and
	 * BigDecimal, so a call with two of them swapped still compiles and stores values in the wrong
	 * columns. Callers must follow this exact order, in which idNew comes second.
	 */
	public SArtikliZdruzeni(Long idArtikel, Long idNew, String accCode, String barKoda, BigDecimal cenaDem, BigDecimal cenaMp, BigDecimal cenaSkl,
	                        BigDecimal cenaVp, BigDecimal cenazddv, String cro, String d, BigDecimal davStopnja, Long dobavitelj, LocalDateTime dtSpremembe,
	                        LocalDateTime dtVpisa, String f, String gb, String i, Long idDavek, String idEnota, String idGrupa, String interniOpis, String konto,
	                        String kontoPopust, String kontoPopustT, String kontoT, String lokacija, String lokacija1, String lokacija2, BigDecimal minIzdaja,
	                        BigDecimal minZaloga, String naziv, String naziv1, Long nnlocationId, BigDecimal prenos, String proizvajalec, String sifraDob, String slo,
	                        String stocks, String uporSprem, String uporVpis, String vUporabi, String vrsta, String idLokacija, String recipe, String sale, String fb,
	                        String portal, String description, Long idVoucherType, String autoNote, String allowPriceChange, Long idBudgetGroup, String color,
	                        String extId, String fixedMargin) {
		this.idArtikel = idArtikel;
		this.idNew = idNew;
		this.accCode = accCode;
		this.barKoda = barKoda;
		this.cenaDem = cenaDem;
		this.cenaMp = cenaMp;
		this.cenaSkl = cenaSkl;
		this.cenaVp = cenaVp;
		this.cenazddv = cenazddv;
		this.cro = cro;
		this.d = d;
		this.davStopnja = davStopnja;
		this.dobavitelj = dobavitelj;
		this.dtSpremembe = dtSpremembe;
		this.dtVpisa = dtVpisa;
		this.f = f;
		this.gb = gb;
		this.i = i;
		this.idDavek = idDavek;
		this.idEnota = idEnota;
		this.idGrupa = idGrupa;
		this.interniOpis = interniOpis;
		this.konto = konto;
		this.kontoPopust = kontoPopust;
		this.kontoPopustT = kontoPopustT;
		this.kontoT = kontoT;
		this.lokacija = lokacija;
		this.lokacija1 = lokacija1;
		this.lokacija2 = lokacija2;
		this.minIzdaja = minIzdaja;
		this.minZaloga = minZaloga;
		this.naziv = naziv;
		this.naziv1 = naziv1;
		this.nnlocationId = nnlocationId;
		this.prenos = prenos;
		this.proizvajalec = proizvajalec;
		this.sifraDob = sifraDob;
		this.slo = slo;
		this.stocks = stocks;
		this.uporSprem = uporSprem;
		this.uporVpis = uporVpis;
		this.vUporabi = vUporabi;
		this.vrsta = vrsta;
		this.idLokacija = idLokacija;
		this.recipe = recipe;
		this.sale = sale;
		this.fb = fb;
		this.portal = portal;
		this.description = description;
		this.idVoucherType = idVoucherType;
		this.autoNote = autoNote;
		this.allowPriceChange = allowPriceChange;
		this.idBudgetGroup = idBudgetGroup;
		this.color = color;
		this.extId = extId;
		this.fixedMargin = fixedMargin;
	}

	/**
	 * Copies every value of the given SArtikli into a new row through the positional constructor,
	 * taking idArtikel from the source and idNew from the caller. For example, a source with id 42
	 * and an idNew of 7 gives a row keyed 42 whose ID_NEW is 7. A null sartikli throws
	 * NullPointerException at the first getter call.
	 */
	public SArtikliZdruzeni(SArtikli sartikli, Long idNew) {
		// This argument list must match the constructor above one to one. A value added to
		// SArtikli is not copied until it is added both to that constructor and to this list.
		this(sartikli.getIdArtikel(), idNew, sartikli.getAccCode(), sartikli.getBarKoda(), sartikli.getCenaDem(), sartikli.getCenaMp(), sartikli.getCenaSkl(),
				sartikli.getCenaVp(), sartikli.getCenazddv(), sartikli.getCro(), sartikli.getD(), sartikli.getDavStopnja(), sartikli.getDobavitelj(),
				sartikli.getDtSpremembe(), sartikli.getDtVpisa(), sartikli.getF(), sartikli.getGb(), sartikli.getI(), sartikli.getIdDavek(), sartikli.getIdEnota(),
				sartikli.getIdGrupa(), sartikli.getInterniOpis(), sartikli.getKonto(), sartikli.getKontoPopust(), sartikli.getKontoPopustT(), sartikli.getKontoT(),
				sartikli.getLokacija(), sartikli.getLokacija1(), sartikli.getLokacija2(), sartikli.getMinIzdaja(), sartikli.getMinZaloga(), sartikli.getNaziv(),
				sartikli.getNaziv1(), sartikli.getNnlocationId(), sartikli.getPrenos(), sartikli.getProizvajalec(), sartikli.getSifraDob(), sartikli.getSlo(),
				sartikli.getStocks(), sartikli.getUporSprem(), sartikli.getUporVpis(), sartikli.getVUporabi(), sartikli.getVrsta(), sartikli.getIdLokacija(),
				sartikli.getRecipe(), sartikli.getSale(), sartikli.getFb(), sartikli.getPortal(), sartikli.getDescription(), sartikli.getIdVoucherType(),
				sartikli.getAutoNote(), sartikli.getAllowPriceChange(), sartikli.getIdBudgetGroup(), sartikli.getColor(), sartikli.getExtId(),
				sartikli.getFixedMargin());
	}

	/**
	 * The key column has no generator, so the id must be set before the entity is persisted. The
	 * copy constructor takes the id over from the source SArtikli, so copying the same source
	 * twice yields two entities with the same key.
	 */
	@Id
	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	/**
	 * Set the key only on new, unpersisted instances; JPA does not treat changing the key of an
	 * entity it already manages as a plain update.
	 */
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ACC_CODE")
	public String getAccCode() {
		return accCode;
	}

	public void setAccCode(String accCode) {
		this.accCode = accCode;
	}

	@Column(name = "BAR_KODA")
	public String getBarKoda() {
		return barKoda;
	}

	public void setBarKoda(String barKoda) {
		this.barKoda = barKoda;
	}

	@Column(name = "CENA_DEM")
	public BigDecimal getCenaDem() {
		return cenaDem;
	}

	public void setCenaDem(BigDecimal cenaDem) {
		this.cenaDem = cenaDem;
	}

	@Column(name = "CENA_MP")
	public BigDecimal getCenaMp() {
		return cenaMp;
	}

	public void setCenaMp(BigDecimal cenaMp) {
		this.cenaMp = cenaMp;
	}

	@Column(name = "CENA_SKL")
	public BigDecimal getCenaSkl() {
		return cenaSkl;
	}

	public void setCenaSkl(BigDecimal cenaSkl) {
		this.cenaSkl = cenaSkl;
	}

	@Column(name = "CENA_VP")
	public BigDecimal getCenaVp() {
		return cenaVp;
	}

	public void setCenaVp(BigDecimal cenaVp) {
		this.cenaVp = cenaVp;
	}

	public BigDecimal getCenazddv() {
		return cenazddv;
	}

	public void setCenazddv(BigDecimal cenazddv) {
		this.cenazddv = cenazddv;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	@Column(name = "DAV_STOPNJA")
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	/**
	 * Held as a plain Long value rather than as an association, so loading a row loads no related
	 * entity.
	 */
	public Long getDobavitelj() {
		return dobavitelj;
	}

	public void setDobavitelj(Long dobavitelj) {
		this.dobavitelj = dobavitelj;
	}

	@Column(name = "DT_SPREMEMBE")
	public LocalDateTime getDtSpremembe() {
		return dtSpremembe;
	}

	public void setDtSpremembe(LocalDateTime dtSpremembe) {
		this.dtSpremembe = dtSpremembe;
	}

	@Column(name = "DT_VPISA")
	public LocalDateTime getDtVpisa() {
		return dtVpisa;
	}

	public void setDtVpisa(LocalDateTime dtVpisa) {
		this.dtVpisa = dtVpisa;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name = "ID_ENOTA")
	public String getIdEnota() {
		return idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	@Column(name = "ID_GRUPA")
	public String getIdGrupa() {
		return idGrupa;
	}

	public void setIdGrupa(String idGrupa) {
		this.idGrupa = idGrupa;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	@Column(name = "KONTO_POPUST")
	public String getKontoPopust() {
		return kontoPopust;
	}

	public void setKontoPopust(String kontoPopust) {
		this.kontoPopust = kontoPopust;
	}

	@Column(name = "KONTO_POPUST_T")
	public String getKontoPopustT() {
		return kontoPopustT;
	}

	public void setKontoPopustT(String kontoPopustT) {
		this.kontoPopustT = kontoPopustT;
	}

	@Column(name = "KONTO_T")
	public String getKontoT() {
		return kontoT;
	}

	public void setKontoT(String kontoT) {
		this.kontoT = kontoT;
	}

	public String getLokacija() {
		return lokacija;
	}

	public void setLokacija(String lokacija) {
		this.lokacija = lokacija;
	}

	public String getLokacija1() {
		return lokacija1;
	}

	public void setLokacija1(String lokacija1) {
		this.lokacija1 = lokacija1;
	}

	public String getLokacija2() {
		return lokacija2;
	}

	public void setLokacija2(String lokacija2) {
		this.lokacija2 = lokacija2;
	}

	@Column(name = "MIN_IZDAJA")
	public BigDecimal getMinIzdaja() {
		return minIzdaja;
	}

	public void setMinIzdaja(BigDecimal minIzdaja) {
		this.minIzdaja = minIzdaja;
	}

	@Column(name = "MIN_ZALOGA")
	public BigDecimal getMinZaloga() {
		return minZaloga;
	}

	public void setMinZaloga(BigDecimal minZaloga) {
		this.minZaloga = minZaloga;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getNaziv1() {
		return naziv1;
	}

	public void setNaziv1(String naziv1) {
		this.naziv1 = naziv1;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public BigDecimal getPrenos() {
		return prenos;
	}

	public void setPrenos(BigDecimal prenos) {
		this.prenos = prenos;
	}

	public String getProizvajalec() {
		return proizvajalec;
	}

	public void setProizvajalec(String proizvajalec) {
		this.proizvajalec = proizvajalec;
	}

	@Column(name = "SIFRA_DOB")
	public String getSifraDob() {
		return sifraDob;
	}

	public void setSifraDob(String sifraDob) {
		this.sifraDob = sifraDob;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	public String getStocks() {
		return stocks;
	}

	public void setStocks(String stocks) {
		this.stocks = stocks;
	}

	@Column(name = "UPOR_SPREM")
	public String getUporSprem() {
		return uporSprem;
	}

	public void setUporSprem(String uporSprem) {
		this.uporSprem = uporSprem;
	}

	@Column(name = "UPOR_VPIS")
	public String getUporVpis() {
		return uporVpis;
	}

	public void setUporVpis(String uporVpis) {
		this.uporVpis = uporVpis;
	}

	/**
	 * The explicit column name fixes the mapping to V_UPORABI, however the property name is
	 * derived from this getter's capitalisation.
	 */
	@Column(name = "V_UPORABI")
	public String getVUporabi() {
		return vUporabi;
	}

	public void setVUporabi(String vUporabi) {
		this.vUporabi = vUporabi;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	public String getRecipe() {
		return recipe;
	}

	public void setRecipe(String recipe) {
		this.recipe = recipe;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getFb() {
		return fb;
	}

	public void setFb(String fb) {
		this.fb = fb;
	}

	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ID_VOUCHER_TYPE")
	public Long getIdVoucherType() {
		return idVoucherType;
	}

	public void setIdVoucherType(Long idVoucherType) {
		this.idVoucherType = idVoucherType;
	}

	@Column(name = "AUTO_NOTE")
	public String getAutoNote() {
		return autoNote;
	}

	public void setAutoNote(String autoNote) {
		this.autoNote = autoNote;
	}

	/**
	 * Stored and returned as a String with no conversion to or from a boolean, as is fixedMargin
	 * below.
	 */
	@Column(name = "ALLOW_PRICE_CHANGE")
	public String getAllowPriceChange() {
		return allowPriceChange;
	}

	public void setAllowPriceChange(String allowPriceChange) {
		this.allowPriceChange = allowPriceChange;
	}

	@Column(name = "ID_BUDGET_GROUP")
	public Long getIdBudgetGroup() {
		return idBudgetGroup;
	}

	public void setIdBudgetGroup(Long idBudgetGroup) {
		this.idBudgetGroup = idBudgetGroup;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Column(name = "EXT_ID")
	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	@Column(name = "FIXED_MARGIN")
	public String getFixedMargin() {
		return fixedMargin;
	}

	public void setFixedMargin(String fixedMargin) {
		this.fixedMargin = fixedMargin;
	}

	/**
	 * Maps ID_NEW. When the row is built from SArtikli, this value is the caller's idNew argument
	 * and is not read from the source.
	 */
	@Column(name = "ID_NEW")
	public Long getIdNew() {
		return idNew;
	}

	public void setIdNew(Long idNew) {
		this.idNew = idNew;
	}

}
