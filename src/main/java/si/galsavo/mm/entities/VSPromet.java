/*
 * Maps each row of the V_S_PROMET view to a line with article, quantity, price and tax columns and
 * the S_DOKUMENT_* columns. It also declares the table and form layouts that the UI builds from
 * the property ids below. Four named queries fetch the rows with one sDokumentTip on one
 * sDokumentDatum, either for one location or for that location plus the locations whose idCentral
 * points to it, and can be narrowed to one idArtikel. Two transient getters recompute znesekNeto
 * and znesekBruto from znesek and davStopnja through CommonUtils each time they are read.
 * searchFilterPresent and propSortStates carry extra state that has no column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;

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
import si.galsavo.mm.util.CommonUtils;

/**
 * In the two central queries one :lokacija binding is used twice. Take locations A (idCentral
 * null), B (idCentral A) and C (idCentral D), and pass lokacija = A. Lines of A match through the
 * first branch, lines of B match through L.idCentral, and lines of C are left out. The other two
 * queries filter on sDokumentIdLokacija alone and never read SLokacije.
 */
@Entity
@Table(name = "V_S_PROMET")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VSPromet.ZAP_ST, captionKey = "NUMBER_NS", position = 10),
				@TableProperties(propertyId = VSPromet.S_ARTIKLI_NAZIV, captionKey = "CODE_NS", position = 20),
				@TableProperties(propertyId = VSPromet.NAZIV, captionKey = "DESCRIPTION_NS", position = 30),
				@TableProperties(propertyId = VSPromet.KOLICINA, captionKey = "QUANTITY_NS", position = 40),
				@TableProperties(propertyId = VSPromet.ID_ENOTA, captionKey = "UNIT_NS", position = 50),
				@TableProperties(propertyId = VSPromet.CENA, captionKey = "PRICE_EXCL_GST", position = 60),
				@TableProperties(propertyId = VSPromet.ZNESEK_NETO, captionKey = "TOTAL_PRICE_EXCL_GST", position = 70),
				@TableProperties(propertyId = VSPromet.ZNESEK, captionKey = "TOTAL_PRICE_INCL_GST", position = 80),
				@TableProperties(propertyId = VSPromet.ZNESEK_BRUTO, captionKey = "TOTAL_PRICE_INCL_GST", position = 90),
				@TableProperties(propertyId = VSPromet.S_ARTIKLI_CENA_SKL, captionKey = "PURCHASE_PRICE_EXCL_GST", position = 95),
				@TableProperties(propertyId = VSPromet.DAV_STOPNJA, captionKey = "GST", position = 100),
				@TableProperties(propertyId = VSPromet.INVOICE, captionKey = "INVOICE_NS", booleanString = true, position = 120),
				@TableProperties(propertyId = VSPromet.KOMENTAR, captionKey = "COMMENT_NS", position = 130)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VSPromet.NAZIV, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD)
		})
})
@NamedQueries({
	// Lines of one location, document type and exact day. Because the date is fixed, the order is
	// effectively by document and then by line id within each document.
	@NamedQuery(name = VSPromet.QUERY_NAME_GET_ALL_TRANSACTIONS_BY_TYPE_ON_DATE, query = "SELECT S FROM VSPromet S WHERE S.sDokumentIdLokacija = :lokacija "
			+ "AND S.sDokumentTip = :tip AND S.sDokumentDatum = :datum ORDER BY S.sDokumentDatum, S.idDokument, S.idPromet"),
	@NamedQuery(name = VSPromet.QUERY_NAME_GET_ALL_TRANSACTIONS_BY_TYPE_AND_PRODUCT_ON_DATE, query = "SELECT S FROM VSPromet S WHERE S.sDokumentIdLokacija = :lokacija "
			+ "AND S.sDokumentTip = :tip AND S.idArtikel = :idArtikel AND S.sDokumentDatum = :datum ORDER BY S.sDokumentDatum, S.idDokument, S.idPromet"),
	@NamedQuery(name = VSPromet.QUERY_NAME_GET_ALL_CENTRAL_TRANSACTIONS_BY_TYPE_ON_DATE, query = "SELECT S FROM VSPromet S, SLokacije L WHERE "
			+ "S.sDokumentIdLokacija = L.idLokacija AND "
			+ "(S.sDokumentIdLokacija = :lokacija OR L.idCentral = :lokacija)"
			+ " AND S.sDokumentTip = :tip AND S.sDokumentDatum = :datum ORDER BY S.sDokumentDatum, S.idDokument, S.idPromet"),
	@NamedQuery(name = VSPromet.QUERY_NAME_GET_ALL_CENTRAL_TRANSACTIONS_BY_TYPE_AND_PRODUCT_ON_DATE, query = "SELECT S FROM VSPromet S, SLokacije L WHERE "
			+ "S.sDokumentIdLokacija = L.idLokacija AND "
			+ "(S.sDokumentIdLokacija = :lokacija OR L.idCentral = :lokacija) "
			+ "AND S.sDokumentTip = :tip AND S.idArtikel = :idArtikel AND S.sDokumentDatum = :datum ORDER BY S.sDokumentDatum, S.idDokument, S.idPromet")
})
public class VSPromet implements Serializable {

	// Fixed at 1, so serialized instances stay readable across builds until this value changes.
	private static final long serialVersionUID = 1L;
	
	// Query names must be unique in the persistence unit. The annotations above use these
	// constants, so a rename stays consistent with callers that pass the constant.
	public static final String QUERY_NAME_GET_ALL_TRANSACTIONS_BY_TYPE_ON_DATE = "VSPromet.getAllTransactionsByTypeOnDate";
	// Same filter as the previous query plus S.idArtikel = :idArtikel, so the caller must bind
	// four parameters instead of three.
	public static final String QUERY_NAME_GET_ALL_TRANSACTIONS_BY_TYPE_AND_PRODUCT_ON_DATE = "VSPromet.getAllTransactionsByTypeAndProductOnDate";
	// Uses an inner join on S.sDokumentIdLokacija = L.idLokacija. A line whose location has no
	// SLokacije row is therefore dropped, even when that location equals :lokacija itself.
	public static final String QUERY_NAME_GET_ALL_CENTRAL_TRANSACTIONS_BY_TYPE_ON_DATE = "VSPromet.getAllCentralTransactionsByTypeOnDate";
	// Central variant narrowed to one article. It binds :lokacija, :tip, :idArtikel and :datum.
	public static final String QUERY_NAME_GET_ALL_CENTRAL_TRANSACTIONS_BY_TYPE_AND_PRODUCT_ON_DATE = "VSPromet.getAllCentralTransactionsByTypeAndProductOnDate";
	
	// These strings are bean property names used as ids by the table, form and sort metadata. They
	// must change together with the getter they name.
	public static final String ID_PROMET = "idPromet";
	public static final String CENA = "cena";
	public static final String CENA_SKL = "cenaSkl";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String DEL_NALOG = "delNalog";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_DOKUMENT = "idDokument";
	public static final String ID_ENOTA = "idEnota";
	public static final String INVOICE = "invoice";
	public static final String KOLICINA = "kolicina";
	public static final String KOMENTAR = "komentar";
	public static final String MARZA = "marza";
	public static final String NAMEN = "namen";
	public static final String NAZIV = "naziv";
	public static final String NIVELACIJA = "nivelacija";
	public static final String RABAT= "rabat";
	// JavaBean naming keeps a name unchanged when its first two letters are capitals.
	// getSArtikliNaziv therefore yields the property "SArtikliNaziv", not "sArtikliNaziv".
	public static final String S_ARTIKLI_NAZIV = "SArtikliNaziv";
	public static final String S_ARTIKLI_NAZIV1 = "SArtikliNaziv1";
	public static final String S_ARTIKLI_CENA_SKL = "SArtikliCenaSkl";
	public static final String S_ENOTE_NAZIV = "SEnoteNaziv";
	public static final String TECAJ = "tecaj";
	public static final String ZALOGA = "zaloga";
	public static final String ZAP_ST = "zapSt";
	public static final String ZNESEK = "znesek";
	// These getters are named getsDokument..., with a lower-case s. Decapitalization therefore
	// leaves the property as sDokumentStevilka, which differs from the S_ARTIKLI_* names above.
	// The JPQL in the named queries uses these exact spellings.
	public static final String S_DOKUMENT_STEVILKA = "sDokumentStevilka";
	public static final String S_DOKUMENT_TIP = "sDokumentTip";
	public static final String S_DOKUMENT_ID_LOKACIJA = "sDokumentIdLokacija";
	public static final String S_DOKUMENT_DATUM = "sDokumentDatum";
	public static final String REF_PROMET = "refPromet";
	// Both name computed transient getters. The default table shows them at positions 70 and 90,
	// on either side of ZNESEK at 80, so all three values come from the same znesek.
	public static final String ZNESEK_NETO = "znesekNeto";
	public static final String ZNESEK_BRUTO = "znesekBruto";
	public static final String INVOICE_BOOL = "invoiceBool";

	// @Id sits on a getter, so JPA uses property access. Columns are read and written through the
	// getters and setters, and these field names play no part in the mapping.
	private Long idPromet;
	private BigDecimal cena;
	private BigDecimal cenaSkl;
	private BigDecimal davStopnja;
	private Long delNalog;
	private Long idArtikel;
	private Long idDokument;
	private String idEnota;
	private String invoice;
	private BigDecimal kolicina;
	private String komentar;
	private BigDecimal marza;
	private String namen;
	private String naziv;
	private BigDecimal nivelacija;
	private BigDecimal rabat;
	private String sArtikliNaziv;
	private String sArtikliNaziv1;
	private BigDecimal sArtikliCenaSkl;
	private String sEnoteNaziv;
	private BigDecimal tecaj;
	private BigDecimal zaloga;
	private Integer zapSt;
	private BigDecimal znesek;
	private String sDokumentStevilka;
	private String sDokumentTip;
	private String sDokumentIdLokacija;
	// LocalDate carries no time of day, so the queries' S.sDokumentDatum = :datum compares whole
	// days. :datum should be bound as a LocalDate.
	private LocalDate sDokumentDatum;
	private Long refPromet;
	// These two fields hold only the last value computed by their getters or passed to their
	// setters. They are not read from the view.
	private BigDecimal znesekNeto;
	private BigDecimal znesekBruto;

	// Boolean rather than boolean, so it can be null until a caller sets it, and null stays
	// distinct from false.
	private Boolean searchFilterPresent;
	// A LinkedHashMap iterates in insertion order, so callers get entries back in the order they
	// were put. The field is null until set.
	private LinkedHashMap<String, Boolean> propSortStates;

	// Must stay unique per row of the view. The persistence context identifies instances by this
	// value, so two rows sharing it would resolve to the same object.
	@Id
	@Column(name = "ID_PROMET", updatable = false)
	public Long getIdPromet() {
		return idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}

	// updatable = false on this and every column below means a merge of a changed instance issues
	// no UPDATE for that column.
	@Column(name = "CENA", updatable = false)
	public BigDecimal getCena() {
		return cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	@Column(name = "CENA_SKL", updatable = false)
	public BigDecimal getCenaSkl() {
		return cenaSkl;
	}

	public void setCenaSkl(BigDecimal cenaSkl) {
		this.cenaSkl = cenaSkl;
	}
	
	@Column(name = "DAV_STOPNJA", updatable = false)
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}
	
	@Column(name = "DEL_NALOG", updatable = false)
	public Long getDelNalog() {
		return delNalog;
	}

	public void setDelNalog(Long delNalog) {
		this.delNalog = delNalog;
	}

	// Compared with :idArtikel in the two product queries, so that parameter must be bound as a
	// Long.
	@Column(name = "ID_ARTIKEL", updatable = false)
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	// Second sort key in every named query, after sDokumentDatum and before idPromet, so rows of
	// one document stay together.
	@Column(name = "ID_DOKUMENT", updatable = false)
	public Long getIdDokument() {
		return idDokument;
	}

	public void setIdDokument(Long idDokument) {
		this.idDokument = idDokument;
	}

	@Column(name = "ID_ENOTA", updatable = false)
	public String getIdEnota() {
		return idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	@Column(name = "INVOICE", updatable = false)
	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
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
	
	@Column(name = "MARZA", updatable = false)
	public BigDecimal getMarza() {
		return marza;
	}

	public void setMarza(BigDecimal marza) {
		this.marza = marza;
	}
	
	@Column(name = "NAMEN", updatable = false)
	public String getNamen() {
		return namen;
	}

	public void setNamen(String namen) {
		this.namen = namen;
	}
	
	@Column(name = "NAZIV", updatable = false)
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	
	@Column(name = "NIVELACIJA", updatable = false)
	public BigDecimal getNivelacija() {
		return nivelacija;
	}

	public void setNivelacija(BigDecimal nivelacija) {
		this.nivelacija = nivelacija;
	}
	
	@Column(name = "RABAT", updatable = false)
	public BigDecimal getRabat() {
		return rabat;
	}

	public void setRabat(BigDecimal rabat) {
		this.rabat = rabat;
	}
	
	@Column(name = "S_ARTIKLI_NAZIV", updatable = false)
	public String getSArtikliNaziv() {
		return sArtikliNaziv;
	}

	public void setSArtikliNaziv(String sArtikliNaziv) {
		this.sArtikliNaziv = sArtikliNaziv;
	}
	
	@Column(name = "S_ARTIKLI_NAZIV1", updatable = false)
	public String getSArtikliNaziv1() {
		return sArtikliNaziv1;
	}

	public void setSArtikliNaziv1(String sArtikliNaziv1) {
		this.sArtikliNaziv1 = sArtikliNaziv1;
	}
	
	@Column(name = "S_ARTIKLI_CENA_SKL", updatable = false)
	public BigDecimal getSArtikliCenaSkl() {
		return sArtikliCenaSkl;
	}

	public void setSArtikliCenaSkl(BigDecimal sArtikliCenaSkl) {
		this.sArtikliCenaSkl = sArtikliCenaSkl;
	}
	
	@Column(name = "S_ENOTE_NAZIV", updatable = false)
	public String getSEnoteNaziv() {
		return sEnoteNaziv;
	}

	public void setSEnoteNaziv(String sEnoteNaziv) {
		this.sEnoteNaziv = sEnoteNaziv;
	}
	
	@Column(name = "TECAJ", updatable = false)
	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}
	
	@Column(name = "ZALOGA", updatable = false)
	public BigDecimal getZaloga() {
		return zaloga;
	}

	public void setZaloga(BigDecimal zaloga) {
		this.zaloga = zaloga;
	}
	
	@Column(name = "ZAP_ST", updatable = false)
	public Integer getZapSt() {
		return zapSt;
	}

	public void setZapSt(Integer zapSt) {
		this.zapSt = zapSt;
	}
	
	@Column(name = "ZNESEK", updatable = false)
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
	
	@Column(name = "S_DOKUMENT_STEVILKA", updatable = false)
	public String getsDokumentStevilka() {
		return sDokumentStevilka;
	}

	public void setsDokumentStevilka(String sDokumentStevilka) {
		this.sDokumentStevilka = sDokumentStevilka;
	}
	
	// Compared with :tip in every named query, so the caller must pass a String.
	@Column(name = "S_DOKUMENT_TIP", updatable = false)
	public String getsDokumentTip() {
		return sDokumentTip;
	}

	public void setsDokumentTip(String sDokumentTip) {
		this.sDokumentTip = sDokumentTip;
	}
	
	// A String, so :lokacija must be bound as a String. In the central queries it is also the join
	// key to L.idLokacija.
	@Column(name = "S_DOKUMENT_ID_LOKACIJA", updatable = false)
	public String getsDokumentIdLokacija() {
		return sDokumentIdLokacija;
	}

	public void setsDokumentIdLokacija(String sDokumentIdLokacija) {
		this.sDokumentIdLokacija = sDokumentIdLokacija;
	}
	
	// Every named query filters on this value for equality and also uses it as the first ORDER BY
	// key.
	@Column(name = "S_DOKUMENT_DATUM", updatable = false)
	public LocalDate getsDokumentDatum() {
		return sDokumentDatum;
	}

	public void setsDokumentDatum(LocalDate sDokumentDatum) {
		this.sDokumentDatum = sDokumentDatum;
	}
	
	@Column(name = "REF_PROMET", updatable = false)
	public Long getRefPromet() {
		return refPromet;
	}

	public void setRefPromet(Long refPromet) {
		this.refPromet = refPromet;
	}

	// @Transient is needed because, under property access, this getter would otherwise be mapped
	// to a column.
	@Transient
	public BigDecimal getZnesekNeto() {
		// Recomputed on every call from znesek and davStopnja, treating znesek as the gross
		// amount, and written back into the field. A value passed to setZnesekNeto is replaced by
		// the next call to this getter.
		znesekNeto = CommonUtils.getNetPriceFromGrossPrice(znesek, davStopnja);
		return znesekNeto;
	}

	public void setZnesekNeto(BigDecimal znesekNeto) {
		this.znesekNeto = znesekNeto;
	}
	
	@Transient
	public BigDecimal getZnesekBruto() {
		// Recomputed on every call from znesek and davStopnja, treating znesek as the net amount,
		// and written back into the field. A value passed to setZnesekBruto is replaced by the
		// next call to this getter.
		znesekBruto = CommonUtils.getGrossPriceFromNetPrice(znesek, davStopnja);
		return znesekBruto;
	}

	public void setZnesekBruto(BigDecimal znesekBruto) {
		this.znesekBruto = znesekBruto;
	}
	
	// No column. Any value comes only from setSearchFilterPresent.
	@Transient
	public Boolean getSearchFilterPresent() {
		return searchFilterPresent;
	}

	public void setSearchFilterPresent(Boolean searchFilterPresent) {
		this.searchFilterPresent = searchFilterPresent;
	}
	
	@Transient
	public LinkedHashMap<String, Boolean> getPropSortStates() {
		// Returns the stored map itself, so changes made by a caller are seen by this instance.
		return propSortStates;
	}

	// Stores the reference it is given, so later changes to that map show through
	// getPropSortStates.
	public void setPropSortStates(LinkedHashMap<String, Boolean> propSortStates) {
		this.propSortStates = propSortStates;
	}
}
