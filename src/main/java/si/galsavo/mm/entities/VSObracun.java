/*
 * Maps rows of the V_S_OBRACUN table to a JPA entity and declares a named query that loads every
 * such row belonging to one saldkont, linked through RacunData. The annotations sit on the
 * getters, so the persistence provider reads and writes state through the getter/setter pairs.
 * Every mapped column is marked updatable=false, so the provider leaves changes to loaded
 * instances out of UPDATE statements. Two transient fields carry extra values that are never
 * stored. The ValueNameRetrievable methods expose the id as the value and the description as the
 * name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name="V_S_OBRACUN")
@NamedQueries({
	// Selects rows whose idObracun appears in RacunData for the bound :idSaldkont. The parameter
	// must be set before execution, and RacunData rows with a null idObracun are filtered out of
	// the subquery. With no matches the result is an empty list.
	@NamedQuery(name=VSObracun.QUERY_NAME_GET_ALL_BY_ID_SALDKONT,
				query="SELECT O FROM VSObracun O WHERE O.idObracun IN "
						+ "(SELECT R.idObracun FROM RacunData R WHERE R.idSaldkont = :idSaldkont AND R.idObracun IS NOT NULL)")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VSObracun.PLOVILA_IME, captionKey = "VESSEL_NS", position = 10),
				@TableProperties(propertyId = VSObracun.OWNER, captionKey = "PAYER_NS", position = 20),
				@TableProperties(propertyId = VSObracun.OPIS, captionKey = "DESCRIPTION_NS", position = 30),
				@TableProperties(propertyId = VSObracun.SKUPAJ, captionKey = "PRICE_NS", position = 40),
				@TableProperties(propertyId = VSObracun.KOLICINA, captionKey = "QUANTITY_NS", position = 50),
				@TableProperties(propertyId = VSObracun.RABAT, captionKey = "DISCOUNT_NS", position = 60),
				@TableProperties(propertyId = VSObracun.M_DE_NA_STEVILKA, captionKey = "WORK_ORDER", position = 70)
		})
})
public class VSObracun implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Code that runs the query above must pass exactly this string to look it up.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "VSObracun.getAllByIdSaldkont";
	// These values must equal the bean property names taken from the annotated getters. For
	// example, getMDeNaStevilka yields "MDeNaStevilka", because a name whose first two letters are
	// capitals keeps its case.
	public static final String ID_OBRACUN = "idObracun";
	public static final String CENA = "cena";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String DEL_NALOG = "delNalog";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_ENOTA = "idEnota";
	public static final String ID_PROMET = "idPromet";
	public static final String KOLICINA = "kolicina";
	public static final String M_DE_NA_DATUM_DN = "MDeNaDatumDn";
	public static final String M_DE_NA_DATUM_KREIRANJA = "MDeNaDatumKreiranja";
	public static final String M_DE_NA_STEVILKA = "MDeNaStevilka";
	public static final String MARZA = "marza";
	public static final String OPIS = "opis";
	public static final String RABAT = "rabat";
	public static final String S_ARTIKLI_NAZIV = "sArtikliNaziv";
	public static final String S_ARTIKLI_NAZIV1 = "sArtikliNaziv1";
	public static final String SKUPAJ = "skupaj";
	public static final String ZAKLJUCEN = "zakljucen";
	public static final String ZN_BREZ_DAVKA = "znBrezDavka";
	public static final String ZN_DAVKA = "znDavka";

	// Constants for the second group of mapped columns; OWNER is also used by the default table
	// set.
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String OWNER = "owner";

	// Holds the state behind the annotated getters. Fields are never annotated here, because
	// property access is in effect.
	private Long idObracun;
	private BigDecimal cena;
	private BigDecimal davStopnja;
	private Long delNalog;
	private Long idArtikel;
	private String idEnota;
	private Long idPromet;
	private BigDecimal kolicina;
	private String mDeNaDatumDn;
	private String mDeNaDatumKreiranja;
	private String mDeNaStevilka;
	private BigDecimal marza;
	private String opis;
	private BigDecimal rabat;
	private String sArtikliNaziv;
	private String sArtikliNaziv1;
	private BigDecimal skupaj;
	private String zakljucen;
	private BigDecimal znBrezDavka;
	private BigDecimal znDavka;

	// State for the second block of columns (PLOVILA_IME to OWNER), mapped like the others.
	private String plovilaIme;
	private String kupciIme;
	private String kupciPriimek;
	private Long idLastnika;
	private Long idPlovila;
	private String owner;
	
	// Not persisted: both stay null until a caller sets them, and a load from the database never
	// fills them.
	private Integer numberOfRows;
	private Boolean showAllResults;

	// The @Id placed on a getter is what selects property access for the whole entity. idObracun
	// is the identity that getValue returns and that the named query matches against.
	@Id
	@Column(name="ID_OBRACUN", updatable=false)
	public Long getIdObracun() {
		return idObracun;
	}

	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}

	// The same pattern repeats for every mapped column: name the column explicitly and exclude it
	// from updates. Only the @Column names tie these properties to the table.
	@Column(name="CENA", updatable=false)
	public BigDecimal getCena() {
		return cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	@Column(name="DAV_STOPNJA", updatable=false)
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	@Column(name="DEL_NALOG", updatable=false)
	public Long getDelNalog() {
		return delNalog;
	}

	public void setDelNalog(Long delNalog) {
		this.delNalog = delNalog;
	}

	@Column(name="ID_ARTIKEL", updatable=false)
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_ENOTA", updatable=false)
	public String getIdEnota() {
		return idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	@Column(name="ID_PROMET", updatable=false)
	public Long getIdPromet() {
		return idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}

	@Column(name="KOLICINA", updatable=false)
	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	// The two dates and the work order number are mapped as plain Strings, so any formatting or
	// parsing happens outside this class.
	@Column(name="M_DE_NA_DATUM_DN", updatable=false)
	public String getMDeNaDatumDn() {
		return mDeNaDatumDn;
	}

	public void setMDeNaDatumDn(String mDeNaDatumDn) {
		this.mDeNaDatumDn = mDeNaDatumDn;
	}

	@Column(name="M_DE_NA_DATUM_KREIRANJA", updatable=false)
	public String getMDeNaDatumKreiranja() {
		return mDeNaDatumKreiranja;
	}

	public void setMDeNaDatumKreiranja(String mDeNaDatumKreiranja) {
		this.mDeNaDatumKreiranja = mDeNaDatumKreiranja;
	}

	@Column(name="M_DE_NA_STEVILKA", updatable=false)
	public String getMDeNaStevilka() {
		return mDeNaStevilka;
	}

	public void setMDeNaStevilka(String mDeNaStevilka) {
		this.mDeNaStevilka = mDeNaStevilka;
	}

	@Column(name="MARZA", updatable=false)
	public BigDecimal getMarza() {
		return marza;
	}

	public void setMarza(BigDecimal marza) {
		this.marza = marza;
	}

	@Column(name="OPIS", updatable=false)
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name="RABAT", updatable=false)
	public BigDecimal getRabat() {
		return rabat;
	}

	public void setRabat(BigDecimal rabat) {
		this.rabat = rabat;
	}

	@Column(name="S_ARTIKLI_NAZIV", updatable=false)
	public String getSArtikliNaziv() {
		return sArtikliNaziv;
	}

	public void setSArtikliNaziv(String sArtikliNaziv) {
		this.sArtikliNaziv = sArtikliNaziv;
	}

	@Column(name="S_ARTIKLI_NAZIV1", updatable=false)
	public String getSArtikliNaziv1() {
		return sArtikliNaziv1;
	}

	public void setSArtikliNaziv1(String sArtikliNaziv1) {
		this.sArtikliNaziv1 = sArtikliNaziv1;
	}

	@Column(name="SKUPAJ", updatable=false)
	public BigDecimal getSkupaj() {
		return skupaj;
	}

	public void setSkupaj(BigDecimal skupaj) {
		this.skupaj = skupaj;
	}

	@Column(name="ZAKLJUCEN", updatable=false)
	public String getZakljucen() {
		return zakljucen;
	}

	public void setZakljucen(String zakljucen) {
		this.zakljucen = zakljucen;
	}

	@Column(name="ZN_BREZ_DAVKA", updatable=false)
	public BigDecimal getZnBrezDavka() {
		return znBrezDavka;
	}

	public void setZnBrezDavka(BigDecimal znBrezDavka) {
		this.znBrezDavka = znBrezDavka;
	}

	@Column(name="ZN_DAVKA", updatable=false)
	public BigDecimal getZnDavka() {
		return znDavka;
	}

	public void setZnDavka(BigDecimal znDavka) {
		this.znDavka = znDavka;
	}

	// With updatable=false, a value set here on a managed instance is not written back to the
	// table on flush.
	@Column(name="PLOVILA_IME", updatable=false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name="KUPCI_IME", updatable=false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name="KUPCI_PRIIMEK", updatable=false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name="ID_LASTNIKA", updatable=false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_PLOVILA", updatable=false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="OWNER", updatable=false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// @Transient keeps these getters out of the mapping, so no column is expected for them.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	// A Boolean wrapper, so null is possible alongside true and false; callers must handle all
	// three.
	@Transient
	public Boolean getShowAllResults() {
		return showAllResults;
	}

	public void setShowAllResults(Boolean showAllResults) {
		this.showAllResults = showAllResults;
	}

	// Returns the primary key as the value, or null on an instance whose id has not been set.
	@Transient
	@Override
	public Object getValue() {
		return idObracun;
	}

	// Returns opis as the display name, so an instance with a null description has a null name.
	@Transient
	@Override
	public String getName() {
		return opis;
	}

	// Returns the same opis text as getName, so the two always agree.
	@Transient
	@Override
	public String getInternalDesc() {
		return opis;
	}
}
