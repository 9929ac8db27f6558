/*
 * Maps each row of V_PREGLEDI to a JPA entity whose mapped columns are all marked updatable=false,
 * and adds transient fields that hold search criteria. The class annotations declare two views
 * over the same bean: a table of eight properties ordered by position, and a filter form whose
 * fields bind to properties through the String constants below. Because @Id sits on a getter, JPA
 * uses property access. All mapping annotations therefore live on the getters, and any getter not
 * marked @Transient is treated as a persistent property. A caller fills the transient criteria and
 * the mapped filter properties on one instance, and loaded rows come back in the same type.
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
import si.galsavo.common.enums.FieldType;

/**
 * Both annotation sets name properties through the constants below, so each constant's value must
 * equal the JavaBeans property name of its getter. The form mixes transient criteria (dateFrom,
 * dateTo, includeOkStatuses, kategorija) with mapped columns (nnlocationId, nstanje, objekt,
 * NPriveza). Those columns therefore act as filter inputs on a search instance and as loaded
 * values on a result row.
 */
@Entity
@Table(name = "V_PREGLEDI")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = 
					{@TableProperties(propertyId = VPregledi.DATUM, captionKey = "DATE_NS", position = 10),
					 @TableProperties(propertyId = VPregledi.PLOVILA_IME, captionKey = "BOAT_NAME", position = 20),
					 @TableProperties(propertyId = VPregledi.OWNER, captionKey = "OWNER_NS", position = 30),
					 @TableProperties(propertyId = VPregledi.NNPRIVEZ_PRIVEZ, captionKey = "BERTH_NS", position = 40),
					 @TableProperties(propertyId = VPregledi.NSTANJE_OPIS, captionKey = "DESCRIPTION_NS", position = 50),
					 @TableProperties(propertyId = VPregledi.KOMENTAR, captionKey = "COMMENT_NS", position = 60),
					 @TableProperties(propertyId = VPregledi.USER_KREIRANJA, captionKey = "CREATED_BY", position = 70),
					 @TableProperties(propertyId = VPregledi.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 80)})
		})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties =
					{@FormProperties(propertyId = VPregledi.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
					 @FormProperties(propertyId = VPregledi.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
					 @FormProperties(propertyId = VPregledi.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
					 @FormProperties(propertyId = VPregledi.NSTANJE, captionKey = "CONDITION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nstanje.class, beanIdClass = String.class, beanPropertyId = "nstanje"),
					 @FormProperties(propertyId = VPregledi.INCLUDE_OK_STATUSES, captionKey = "SHOW_OK_STATUSES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
					 @FormProperties(propertyId = VPregledi.KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
					 @FormProperties(propertyId = VPregledi.OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
					 @FormProperties(propertyId = VPregledi.N_PRIVEZA, captionKey = "BERTH_MARK", fieldType = FieldType.TEXT_FIELD)})
		})
public class VPregledi implements Serializable {
	
	// Fixed version id for Java serialization of instances.
	private static final long serialVersionUID = 1L;

	// Property-name constants used by the annotation sets. Each value is the bean property name
	// derived from its getter, for example getNnprivezPrivez gives nnprivezPrivez.
	public static final String ID_PREGLEDI = "idPregledi";
	public static final String CAS = "cas";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_STORITVE = "idStoritve";
	public static final String KOMENTAR = "komentar";
	public static final String KOMENTAR1 = "komentar1";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";
	// The value is spelled NPriveza, not nPriveza, because the JavaBeans naming rule keeps the
	// case when the first two letters after get are both upper case. getNPriveza therefore yields
	// the property name NPriveza, and this constant must match it.
	public static final String N_PRIVEZA = "NPriveza";
	public static final String NSTANJE = "nstanje";
	public static final String NSTANJE_INTERNI_OPIS = "nstanjeInterniOpis";
	public static final String NSTANJE_OPIS = "nstanjeOpis";
	public static final String NSTANJE_TYPE = "nstanjeType";
	public static final String OBJEKT = "objekt";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String STATUS = "status";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String OWNER = "owner";
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
	public static final String NNPRIVEZ_PRIVEZ = "nnprivezPrivez";
	public static final String DATE_FROM = "dateFrom"; //only to be used for search/filter
	public static final String DATE_TO = "dateTo"; //only to be used for search/filter
	// The form declares this as a check box whose checked and unchecked states map to the strings
	// Y and N. That is why the backing field is a String rather than a Boolean.
	public static final String INCLUDE_OK_STATUSES = "includeOkStatuses";
	public static final String ONLY_ACTIVE = "onlyActive";
	public static final String ID_WEB_CALL = "idWebCall";
	public static final String KATEGORIJA = "kategorija";

	// Backing fields are read and written only through the accessors. Under property access JPA
	// reads no mapping from the fields themselves.
	private Long idPregledi;
	private String cas;
	private LocalDateTime datum;
	private LocalDateTime datumKreiranja;
	private Long idLastnika;
	private Long idPlovila;
	private Long idStoritve;
	private String komentar;
	private String komentar1;
	private String kupciIme;
	private String kupciPriimek;
	private String lastnikObvescen;
	private String nPriveza;
	private String nstanje;
	private String nstanjeInterniOpis;
	private String nstanjeOpis;
	private String nstanjeType;
	private String objekt;
	private String plovilaIme;
	private String status;
	private String userKreiranja;

	private Long nnlocationId;
	private String owner;
	private String nnprivezObjekt;
	private String nnprivezPrivez;
	// idPrivez is a mapped column, but it has no name constant. locationCanBeEmpty and
	// nstanjePortal also have none, so the annotation sets above cannot refer to any of the three
	// through a constant.
	private Long idPrivez;
	private LocalDate dateFrom; //only to be used for search/filter
	private LocalDate dateTo; //only to be used for search/filter
	private String includeOkStatuses; //only to be used for search/filter
	// onlyActive, idWebCall and locationCanBeEmpty are transient Boolean or Long wrappers. Each
	// starts as null and holds only what a caller sets on the instance, because nothing is loaded
	// into them from the row.
	private Boolean onlyActive;
	private Long idWebCall;
	private Boolean locationCanBeEmpty;
	private String kategorija; //only to be used for search/filter
	private String nstanjePortal;
	
	// Primary key. updatable=false, as on every mapped column here, leaves the column out of the
	// SQL UPDATE statements JPA generates. Changing a loaded instance through a setter is
	// therefore never written back by an update.
	@Id
	@Column(name = "ID_PREGLEDI", updatable = false)
	public Long getIdPregledi() {
		return idPregledi;
	}
	
	public void setIdPregledi(Long idPregledi) {
		this.idPregledi = idPregledi;
	}
	
	@Column(name = "CAS", updatable = false)
	public String getCas() {
		return cas;
	}
	
	public void setCas(String cas) {
		this.cas = cas;
	}
	
	// datum is a LocalDateTime here, while the dateFrom and dateTo criteria are LocalDate.
	// Comparing a row's datum with them needs a conversion of one side, for example taking
	// toLocalDate() of datum.
	@Column(name = "DATUM", updatable = false)
	public LocalDateTime getDatum() {
		return datum;
	}
	
	public void setDatum(LocalDateTime datum) {
		this.datum = datum;
	}
	
	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}
	
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}
	
	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}
	
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}
	
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}
	
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}
	
	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}
	
	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}
	
	@Column(name = "KOMENTAR1", updatable = false)
	public String getKomentar1() {
		return komentar1;
	}
	
	public void setKomentar1(String komentar1) {
		this.komentar1 = komentar1;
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
	
	@Column(name = "LASTNIK_OBVESCEN", updatable = false)
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}
	
	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}
	
	// A mapped column that the form also reuses as a text-field filter under N_PRIVEZA. On a
	// search instance it holds the typed berth mark instead of a loaded value.
	@Column(name = "N_PRIVEZA", updatable = false)
	public String getNPriveza() {
		return nPriveza;
	}
	
	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}
	
	// The form binds this to a combo box of Nstanje beans. It stores the chosen bean's nstanje
	// property, a String, here.
	@Column(name = "NSTANJE", updatable = false)
	public String getNstanje() {
		return nstanje;
	}
	
	public void setNstanje(String nstanje) {
		this.nstanje = nstanje;
	}
	
	@Column(name = "NSTANJE_INTERNI_OPIS", updatable = false)
	public String getNstanjeInterniOpis() {
		return nstanjeInterniOpis;
	}
	
	public void setNstanjeInterniOpis(String nstanjeInterniOpis) {
		this.nstanjeInterniOpis = nstanjeInterniOpis;
	}
	
	@Column(name = "NSTANJE_OPIS", updatable = false)
	public String getNstanjeOpis() {
		return nstanjeOpis;
	}
	
	public void setNstanjeOpis(String nstanjeOpis) {
		this.nstanjeOpis = nstanjeOpis;
	}
	
	@Column(name = "NSTANJE_TYPE", updatable = false)
	public String getNstanjeType() {
		return nstanjeType;
	}
	
	public void setNstanjeType(String nstanjeType) {
		this.nstanjeType = nstanjeType;
	}
	
	// A mapped column that the form also offers as a combo box of Nnobjekt beans keyed by their
	// String sifra property.
	@Column(name = "OBJEKT", updatable = false)
	public String getObjekt() {
		return objekt;
	}
	
	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}
	
	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}
	
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}
	
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	// The form's location combo box stores the chosen Nnlocation's Long id property here, which
	// matches this Long type.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	@Column(name = "NNPRIVEZ_OBJEKT", updatable = false)
	public String getNnprivezObjekt() {
		return nnprivezObjekt;
	}
	
	public void setNnprivezObjekt(String nnprivezObjekt) {
		this.nnprivezObjekt = nnprivezObjekt;
	}
	
	@Column(name = "NNPRIVEZ_PRIVEZ", updatable = false)
	public String getNnprivezPrivez() {
		return nnprivezPrivez;
	}
	
	public void setNnprivezPrivez(String nnprivezPrivez) {
		this.nnprivezPrivez = nnprivezPrivez;
	}

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	// @Transient keeps this filter-only getter out of the mapping. Without it, property access
	// would make JPA expect a matching column in V_PREGLEDI.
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
	public String getIncludeOkStatuses() {
		return includeOkStatuses;
	}

	public void setIncludeOkStatuses(String includeOkStatuses) {
		this.includeOkStatuses = includeOkStatuses;
	}
	
	@Transient
	public Boolean getOnlyActive() {
		return onlyActive;
	}
	
	public void setOnlyActive(Boolean onlyActive) {
		this.onlyActive = onlyActive;
	}
	
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}
	
	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
	
	// Transient flag with no constant and no form entry. It is null unless a caller sets it.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}
	
	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	// The form binds this transient field to a combo box of Nnpomol beans keyed by their sifra
	// property.
	@Transient
	public String getKategorija() {
		return kategorija;
	}
	
	public void setKategorija(String kategorija) {
		this.kategorija = kategorija;
	}
	
	// Returns true only when idPlovila is non-null, so a row with ID_PLOVILA null gives false.
	// @Transient stops JPA from reading this is-prefixed boolean getter as a persistent property
	// named vesselKnown.
	@Transient
	public boolean isVesselKnown() {
		return Objects.nonNull(idPlovila);
	}

	// A mapped column that neither annotation set lists and that has no name constant.
	@Column(name = "NSTANJE_PORTAL", updatable = false)
	public String getNstanjePortal() {
		return nstanjePortal;
	}

	public void setNstanjePortal(String nstanjePortal) {
		this.nstanjePortal = nstanjePortal;
	}
	
}
