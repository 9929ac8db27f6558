/*
 * A JPA mapped superclass that holds one person's data, mainly names, address, birth details,
 * identity document, contact data, registration date and a linked vessel. Its mapping is read
 * through the getters and setters, with @Column naming some columns and the rest taking default
 * names from their property names. Several getters are @Transient and only compute values or hold
 * state outside the table: getId_2, getPrijavljeni, getValue, getName and getInternalDesc. Through
 * ValueNameRetrievable, getValue exposes the key and getName exposes a display name built from
 * first name and surname. A class-level annotation lists which properties a table shows, in what
 * order and under which caption keys.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.payment.utils.StringUtils;

/**
 * A mapped superclass has no table of its own, so every entity subclass inherits these mappings.
 * In the "default" set, each propertyId is a property of this class, positions rise by 10 from 10
 * to 170, and the nine entries up to vessel name omit visible while the eight from address on set
 * visible=false. Several entries name the descriptive Opis or Ime properties rather than the code
 * fields.
 */
@MappedSuperclass
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id="default",
		tableProperties={
			@TableProperties(propertyId="priimek", captionKey="SURNAME_NS", position=10),
			@TableProperties(propertyId="ime", captionKey="FIRST_NAME", position=20),
			@TableProperties(propertyId="datumRojstva", captionKey="DATE_OF_BIRTH", position=30),
			@TableProperties(propertyId="mestoRojstva", captionKey="CITY_OF_BIRTH", position=40),
			@TableProperties(propertyId="prijavaOd", captionKey="REGISTRATION_DATE", position=50),
			@TableProperties(propertyId="vrstaOsebeOpis", captionKey="GUEST_TYPE", position=60),
			@TableProperties(propertyId="statusOsebeOpis", captionKey="GUEST_STATUS", position=70),
			@TableProperties(propertyId="ndrzavaOpis", captionKey="CITIZENSHIP_NS", position=80),
			@TableProperties(propertyId="ploviloIme", captionKey="VESSEL_NS", position=90),
			@TableProperties(propertyId="naslov", captionKey="ADDRESS_NS", position=100, visible=false),
			@TableProperties(propertyId="posta", captionKey="POST_OFFICE", position=110, visible=false),
			@TableProperties(propertyId="mesto", captionKey="CITY_NS", position=120, visible=false),
			@TableProperties(propertyId="drzavaRojstvaOpis", captionKey="COUNTRY_OF_BIRTH", position=130, visible=false),
			@TableProperties(propertyId="vrstaDokumentaOpis", captionKey="DOCUMENT_TYPE", position=140, visible=false),
			@TableProperties(propertyId="ndokumenta", captionKey="IDENTIFICATION_DOCUMENT_NUMBER", position=150, visible=false),
			@TableProperties(propertyId="telefon", captionKey="TELEPHONE_NS", position=160, visible=false),
			@TableProperties(propertyId="email", captionKey="EMAIL_NS", position=170, visible=false)
	})
})
public class VOsebeBase implements Serializable, ValueNameRetrievable {

    // Java serialization compares this value when reading a stored object back, and a mismatch
    // throws InvalidClassException.
    private static final long serialVersionUID = 1L;

    // A primitive long, so an unset id is 0 rather than null.
    private long id;
    // Fields carry no mapping annotations because access goes through the getters and setters, so
    // a field is persisted only through its property methods.
    private String ntitle;
    private String ntitleOpis;
    private String ime;
    private String priimek;
    private String naslov;
    private String mesto;
    private String posta;
    private String ndrzava;
    private String ndrzavaOpis;
    private LocalDate datumRojstva;
	private String vrstaDokumenta;
	private String vrstaDokumentaOpis;
    private String ndokumenta;
    private String knjigaGostov;
	private String mestoRojstva;
	private String drzavaRojstva;
	private String drzavaRojstvaOpis;
	private String vrstaOsebe;
	private String vrstaOsebeOpis;
	private String statusOsebe;
	private String statusOsebeOpis;
    private String spol;
    private String spolOpis;
    private String mup;
    private String telefon;
    private String email;
    private LocalDate prijavaOd;
    // A wrapper type, so null means no vessel is linked.
    private Long idPlovila;
    private String ploviloIme;
    // The explicit false is the same as the default for a boolean field.
    private boolean prijavljeni = false;

    // JPA needs a no-argument constructor to create instances when it loads rows.
    public VOsebeBase() {
	}

	// @Id on the getter gives property access, so JPA reads and writes through the getters and
	// setters. Mapping annotations must therefore go on getters, not fields.
	@Id
	public long getId() {
		return id;
	}

	// Marked @Transient so no extra property is mapped, and the result is never null: an unset id
	// comes back as 0.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(long id) {
		this.id = id;
	}

	// Getters without @Column map to a default column name taken from the property name, here
	// ntitle.
	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	public String getNtitleOpis() {
		return ntitleOpis;
	}

	public void setNtitleOpis(String ntitleOpis) {
		this.ntitleOpis = ntitleOpis;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	public String getNdrzavaOpis() {
		return ndrzavaOpis;
	}

	public void setNdrzavaOpis(String ndrzavaOpis) {
		this.ndrzavaOpis = ndrzavaOpis;
	}

	// Explicit @Column names use underscored upper-case forms of the property names, such as
	// DATUM_ROJSTVA for datumRojstva.
	@Column(name="DATUM_ROJSTVA")
	public LocalDate getDatumRojstva() {
		return datumRojstva;
	}

	public void setDatumRojstva(LocalDate datumRojstva) {
		this.datumRojstva = datumRojstva;
	}

	@Column(name="VRSTA_DOKUMENTA")
	public String getVrstaDokumenta() {
		return vrstaDokumenta;
	}

	public void setVrstaDokumenta(String vrstaDokumenta) {
		this.vrstaDokumenta = vrstaDokumenta;
	}

	@Column(name="VRSTA_DOKUMENTA_OPIS")
	public String getVrstaDokumentaOpis() {
		return vrstaDokumentaOpis;
	}

	public void setVrstaDokumentaOpis(String vrstaDokumentaOpis) {
		this.vrstaDokumentaOpis = vrstaDokumentaOpis;
	}

	// The document number is kept apart from the document type and its description, which have
	// their own columns.
	@Column(name="N_DOKUMENTA")
	public String getNdokumenta() {
		return ndokumenta;
	}

	public void setNdokumenta(String ndokumenta) {
		this.ndokumenta = ndokumenta;
	}

	@Column(name="KNJIGA_GOSTOV")
	public String getKnjigaGostov() {
		return knjigaGostov;
	}

	public void setKnjigaGostov(String knjigaGostov) {
		this.knjigaGostov = knjigaGostov;
	}

	@Column(name="MESTO_ROJSTVA")
	public String getMestoRojstva() {
		return mestoRojstva;
	}

	public void setMestoRojstva(String mestoRojstva) {
		this.mestoRojstva = mestoRojstva;
	}

	@Column(name="DRZAVA_ROJSTVA")
	public String getDrzavaRojstva() {
		return drzavaRojstva;
	}

	public void setDrzavaRojstva(String drzavaRojstva) {
		this.drzavaRojstva = drzavaRojstva;
	}
	
	// Unlike vrstaDokumentaOpis and vrstaOsebeOpis, this property has no @Column, so its column
	// name is the provider default for drzavaRojstvaOpis rather than an underscored name.
	public String getDrzavaRojstvaOpis() {
		return drzavaRojstvaOpis;
	}

	public void setDrzavaRojstvaOpis(String drzavaRojstvaOpis) {
		this.drzavaRojstvaOpis = drzavaRojstvaOpis;
	}

	@Column(name="VRSTA_OSEBE")
	public String getVrstaOsebe() {
		return vrstaOsebe;
	}

	public void setVrstaOsebe(String vrstaOsebe) {
		this.vrstaOsebe = vrstaOsebe;
	}

	@Column(name="VRSTA_OSEBE_OPIS")
	public String getVrstaOsebeOpis() {
		return vrstaOsebeOpis;
	}

	public void setVrstaOsebeOpis(String vrstaOsebeOpis) {
		this.vrstaOsebeOpis = vrstaOsebeOpis;
	}

	@Column(name="STATUS_OSEBE")
	public String getStatusOsebe() {
		return statusOsebe;
	}

	public void setStatusOsebe(String statusOsebe) {
		this.statusOsebe = statusOsebe;
	}

	@Column(name="STATUS_OSEBE_OPIS")
	public String getStatusOsebeOpis() {
		return statusOsebeOpis;
	}

	public void setStatusOsebeOpis(String statusOsebeOpis) {
		this.statusOsebeOpis = statusOsebeOpis;
	}

	// spol has no @Column while spolOpis is named SPOL_OPIS, so the two columns follow different
	// naming rules.
	public String getSpol() {
		return spol;
	}

	public void setSpol(String spol) {
		this.spol = spol;
	}

	@Column(name="SPOL_OPIS")
	public String getSpolOpis() {
		return spolOpis;
	}

	public void setSpolOpis(String spolOpis) {
		this.spolOpis = spolOpis;
	}

	public String getMup() {
		return mup;
	}

	public void setMup(String mup) {
		this.mup = mup;
	}

	public String getTelefon() {
		return telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name="PRIJAVA_OD")
	public LocalDate getPrijavaOd() {
		return prijavaOd;
	}

	public void setPrijavaOd(LocalDate prijavaOd) {
		this.prijavaOd = prijavaOd;
	}

	// The vessel key is paired with the stored name in ploviloIme, and the table shows the name
	// rather than this key.
	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// The name is read from its own column and is not loaded through idPlovila.
	@Column(name="PLOVILO_IME")
	public String getPloviloIme() {
		return ploviloIme;
	}

	public void setPloviloIme(String ploviloIme) {
		this.ploviloIme = ploviloIme;
	}

	// Not loaded from the table, so every loaded row starts as false until a caller sets it.
	@Transient
	public boolean getPrijavljeni() {
		return prijavljeni;
	}

	// Changing this flag is never written to the table and is lost when the row is loaded again.
	public void setPrijavljeni(boolean prijavljeni) {
		this.prijavljeni = prijavljeni;
	}

	// Returns the primary key boxed as a Long. It is the value callers of ValueNameRetrievable
	// receive.
	@Transient
	@Override
	public Object getValue() {
		// Autoboxing turns the primitive id into a Long, so an unsaved row yields 0L rather than
		// null.
		return id;
	}

	@Transient
	@Override
	public String getName() {
		// A null ime or priimek counts as empty, and trim() drops the separator left over. For
		// example, "Ana" and null give "Ana", null and null give "", and "Ana" and "Novak" give
		// "Ana Novak".
		return new StringBuilder(StringUtils.emptyIfNull(ime)).append(" ").append(StringUtils.emptyIfNull(priimek)).toString().trim();
	}

	// Also @Transient, so neither this nor getName adds a column to the mapping.
	@Transient
	@Override
	public String getInternalDesc() {
		// The same text as getName(), so any change there changes this as well.
		return getName();
	}
}
