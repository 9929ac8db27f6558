/*
 * Maps one row of V_S_DOKUMENT to a JPA entity describing a document: its date, number, type code,
 * status, location, related ids, note, and who created or last changed it and when. Every mapped
 * column is declared non-updatable, so JPA loads and inserts the entity but never changes these
 * columns in an UPDATE. The entity also carries transient values that exist only in memory. These
 * are the document type decoded from the tip code, the issue and receipt checks derived from it,
 * and a date range, reversed flag, transfer flag and status description that let the same bean
 * back the form annotations.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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

/**
 * The "default" table set orders columns by position, so status description at 35 falls between
 * owner (30) and note (40), and both timestamps show their time part. The "default" form set has a
 * number field and two combo boxes: one lists SLokacije beans keyed by their String idLokacija,
 * the other lists NameValueData beans whose "value" supplies the status. It also has date-from,
 * date-to and reversed fields bound to transient properties.
 */
@Entity
@Table(name="V_S_DOKUMENT")
@TablePropertiesSets(tablePropertiesSets = {@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VSDokument.DATUM, captionKey = "DATE_NS", position = 10),
		@TableProperties(propertyId = VSDokument.STEVILKA, captionKey = "DOCUMENT_NUMBER", position = 20),
		@TableProperties(propertyId = VSDokument.OWNER, captionKey = "CUSTOMER_NS", position = 30),
		@TableProperties(propertyId = VSDokument.STATUS_DESCRIPTION, captionKey = "STATUS_NS", position = 35),
		@TableProperties(propertyId = VSDokument.OPOMBA, captionKey = "NOTE_NS", position = 40),
		@TableProperties(propertyId = VSDokument.M_DE_NA_STEVILKA, captionKey = "WORK_ORDER", position = 50),
		@TableProperties(propertyId = VSDokument.UPORABNIK, captionKey = "CREATED_BY", position = 60),
		@TableProperties(propertyId = VSDokument.DT_VPISA, captionKey = "CREATED_ON", timeVisible = true, position = 70),
		@TableProperties(propertyId = VSDokument.UPOR_SPREM, captionKey = "CHANGED_BY", position = 80),
		@TableProperties(propertyId = VSDokument.DT_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, position = 90),
})})
@FormPropertiesSets(formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VSDokument.STEVILKA, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VSDokument.ID_LOKACIJA, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = SLokacije.class, beanIdClass = String.class, beanPropertyId = "idLokacija"),
		@FormProperties(propertyId = VSDokument.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = VSDokument.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VSDokument.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VSDokument.FILTER_REVERSED, captionKey = "REVERSED_A_1ST", fieldType = FieldType.CHECK_BOX),
		
})})
public class VSDokument implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// These property-name constants are used by the annotations above. Each must equal the name
	// the bean introspector derives from the matching getter, or the referenced column or field
	// has nothing to bind to.
	public static final String ID_DOKUMENT = "idDokument";
	public static final String DATUM = "datum";
	public static final String DEL_NALOG = "delNalog";
	public static final String DOBAVITELJ = "dobavitelj";
	public static final String DT_SPREMEMBE = "dtSpremembe";
	public static final String DT_VPISA = "dtVpisa";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String ID_STORITVE = "idStoritve";
	public static final String M_DE_NA_STEVILKA = "mDeNaStevilka";
	public static final String NGRUPA = "ngrupa";
	public static final String NNGRUSTO_OPIS = "nngrustoOpis";
	public static final String OPOMBA = "opomba";
	public static final String PR_RACUN = "prRacun";
	public static final String PREJEMNIK = "prejemnik";
	public static final String ST_DOKUMENTA = "stDokumenta";
	public static final String STATUS = "status";
	public static final String STEVILKA = "stevilka";
	public static final String TIP = "tip";
	public static final String UPOR_SPREM = "uporSprem";
	public static final String UPORABNIK = "uporabnik";
	public static final String REF_DOK = "refDok";
	public static final String PRENOS = "prenos";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String OWNER = "owner";	
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String FILTER_REVERSED = "filterReversed";
	public static final String TRANSFER = "transfer";
	public static final String STATUS_DESCRIPTION = "statusDescription";
	
	private Long idDokument;
	private LocalDate datum;
	private Long delNalog;
	private Long dobavitelj;
	private LocalDateTime dtSpremembe;
	private LocalDateTime dtVpisa;
	private String idLokacija;
	private Long idStoritve;
	private String mDeNaStevilka;
	private String ngrupa;
	private String nngrustoOpis;
	private String opomba;
	private Long prRacun;
	private String prejemnik;
	private String stDokumenta;
	private String status;
	private String stevilka;
	private String tip;
	private String uporSprem;
	private String uporabnik;
	private Long refDok;
	private Integer prenos;
	private String kupciIme;
	private String kupciPriimek;
	private String owner;

	// None of these five has a column. Their getters are @Transient, so the provider neither loads
	// nor stores them, and each is null on a loaded instance until code sets it.
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Boolean filterReversed;
	private Boolean transfer;
	private String statusDescription;
	
	// With @Id on a getter, JPA uses property access, so every getter here is a persistent
	// property unless marked @Transient. updatable = false keeps this key, and likewise every
	// column below, out of UPDATE statements, so setter changes on a managed instance are not
	// written back.
	@Id
	@Column(name = "ID_DOKUMENT", updatable = false)
	public Long getIdDokument() {
		return idDokument;
	}
	public void setIdDokument(Long idDokument) {
		this.idDokument = idDokument;
	}

	@Column(name = "DATUM", updatable = false)
	public LocalDate getDatum() {
		return datum;
	}
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DEL_NALOG", updatable = false)
	public Long getDelNalog() {
		return delNalog;
	}
	public void setDelNalog(Long delNalog) {
		this.delNalog = delNalog;
	}

	@Column(name = "DOBAVITELJ", updatable = false)
	public Long getDobavitelj() {
		return dobavitelj;
	}
	public void setDobavitelj(Long dobavitelj) {
		this.dobavitelj = dobavitelj;
	}

	@Column(name = "DT_SPREMEMBE", updatable = false)
	public LocalDateTime getDtSpremembe() {
		return dtSpremembe;
	}
	public void setDtSpremembe(LocalDateTime dtSpremembe) {
		this.dtSpremembe = dtSpremembe;
	}

	@Column(name = "DT_VPISA", updatable = false)
	public LocalDateTime getDtVpisa() {
		return dtVpisa;
	}
	public void setDtVpisa(LocalDateTime dtVpisa) {
		this.dtVpisa = dtVpisa;
	}

	@Column(name = "ID_LOKACIJA", updatable = false)
	public String getIdLokacija() {
		return idLokacija;
	}
	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	// The lower-case m after "get" gives the JavaBeans property name "mDeNaStevilka", which
	// matches M_DE_NA_STEVILKA. A getter named getMDeNaStevilka would yield "MDeNaStevilka",
	// because a name whose first two letters are capitals keeps its case, and the WORK_ORDER table
	// column would no longer match.
	@Column(name = "M_DE_NA_STEVILKA", updatable = false)
	public String getmDeNaStevilka() {
		return mDeNaStevilka;
	}
	public void setmDeNaStevilka(String mDeNaStevilka) {
		this.mDeNaStevilka = mDeNaStevilka;
	}

	@Column(name = "NGRUPA", updatable = false)
	public String getNgrupa() {
		return ngrupa;
	}
	public void setNgrupa(String ngrupa) {
		this.ngrupa = ngrupa;
	}

	@Column(name = "NNGRUSTO_OPIS", updatable = false)
	public String getNngrustoOpis() {
		return nngrustoOpis;
	}
	public void setNngrustoOpis(String nngrustoOpis) {
		this.nngrustoOpis = nngrustoOpis;
	}

	@Column(name = "OPOMBA", updatable = false)
	public String getOpomba() {
		return opomba;
	}
	public void setOpomba(String opomba) {
		this.opomba = opomba;
	}

	@Column(name = "PR_RACUN", updatable = false)
	public Long getPrRacun() {
		return prRacun;
	}
	public void setPrRacun(Long prRacun) {
		this.prRacun = prRacun;
	}

	@Column(name = "PREJEMNIK", updatable = false)
	public String getPrejemnik() {
		return prejemnik;
	}
	public void setPrejemnik(String prejemnik) {
		this.prejemnik = prejemnik;
	}

	@Column(name = "ST_DOKUMENTA", updatable = false)
	public String getStDokumenta() {
		return stDokumenta;
	}
	public void setStDokumenta(String stDokumenta) {
		this.stDokumenta = stDokumenta;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "STEVILKA", updatable = false)
	public String getStevilka() {
		return stevilka;
	}
	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	@Column(name = "TIP", updatable = false)
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}

	@Column(name = "UPOR_SPREM", updatable = false)
	public String getUporSprem() {
		return uporSprem;
	}
	public void setUporSprem(String uporSprem) {
		this.uporSprem = uporSprem;
	}

	@Column(name = "UPORABNIK", updatable = false)
	public String getUporabnik() {
		return uporabnik;
	}
	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	@Column(name = "REF_DOK", updatable = false)
	public Long getRefDok() {
		return refDok;
	}
	public void setRefDok(Long refDok) {
		this.refDok = refDok;
	}

	@Column(name = "PRENOS", updatable = false)
	public Integer getPrenos() {
		return prenos;
	}
	public void setPrenos(Integer prenos) {
		this.prenos = prenos;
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

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}

	// Decodes the stored tip string into an SDokument.Tip through fromCode on every call. It is
	// @Transient because, under property access, a getter with no setter and no column would
	// otherwise be taken as a persistent property.
	@Transient
	public SDokument.Tip getType() {
		return SDokument.Tip.fromCode(tip);
	}
	
	// Delegates to the decoded type, so the result follows whatever fromCode returns for the
	// current tip value; isReceipt below works the same way.
	@Transient
	public boolean isIssue() {
		return getType().isIssue();
	}
	
	@Transient
	public boolean isReceipt() {
		return getType().isReceipt();
	}
	
	// Returns true exactly when delNalog holds a value of any kind, so a zero id still counts as
	// known.
	@Transient
	public boolean isWorkOrderKnown() {
		return Objects.nonNull(delNalog);
	}

	// Backs the DATE_FROM form field and is never persisted. Nothing in this class reads it, so
	// its meaning comes from the code that consumes the bean, as with dateTo and filterReversed.
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Transient
	public Boolean getFilterReversed() {
		return filterReversed;
	}
	public void setFilterReversed(Boolean filterReversed) {
		this.filterReversed = filterReversed;
	}  
	
	// Stands apart from the persisted Integer prenos column. Nothing here links the two, so
	// setting one leaves the other unchanged.
	@Transient
	public Boolean getTransfer() {
		return transfer;
	}
	public void setTransfer(Boolean transfer) {
		this.transfer = transfer;
	}
	
	// Appears in the table at position 35 but is not loaded from the view. That column stays empty
	// unless code sets a description after loading.
	@Transient
	public String getStatusDescription() {
		return statusDescription;
	}
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	
}
