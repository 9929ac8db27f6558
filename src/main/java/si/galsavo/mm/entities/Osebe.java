/*
 * Maps rows of the OSEBE table, keyed by a Long id with no generator, holding name, address,
 * birth, document, contact and audit fields. A "default" form set declares which properties are
 * edited and with what field type, several as combo boxes backed by code-list entities chosen by
 * their sifra. Through ValueNameRetrievable it exposes id as the value and a trimmed "ime priimek"
 * string as both name and internal description. isNewEntry reports whether an id has been set.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.payment.utils.StringUtils;

@Entity
@Table(name = "OSEBE")
@FormPropertiesSets(
		formPropertiesSets={
			@FormPropertiesSet(id="default", formProperties={
					@FormProperties(propertyId=Osebe.PRIIMEK, captionKey="SURNAME_NS", fieldType=FieldType.TEXT_FIELD),
					
					@FormProperties(propertyId=Osebe.VRSTA_DOKUMENTA, captionKey="DOCUMENT_TYPE", fieldType=FieldType.COMBO_BOX,
							beanClass=Nndokume.class, beanIdClass=String.class, beanPropertyId="sifra"),
					@FormProperties(propertyId=Osebe.IME, captionKey="FIRST_NAME", fieldType=FieldType.TEXT_FIELD),
					
					@FormProperties(propertyId=Osebe.ST_DOKUMENTA, captionKey="IDENTIFICATION_DOCUMENT_NUMBER", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=Osebe.DATUM_ROJSTVA, captionKey="DATE_OF_BIRTH", fieldType=FieldType.DATE_FIELD),
					
					@FormProperties(propertyId=Osebe.MESTO_ROJSTVA, captionKey="CITY_OF_BIRTH", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=Osebe.VRSTA_OSEBE, captionKey="GUEST_TYPE", fieldType=FieldType.COMBO_BOX,
							beanClass=Nvrsgos.class, beanIdClass=String.class, beanPropertyId="sifra"),
					
					@FormProperties(propertyId=Osebe.NASLOV, captionKey="ADDRESS_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=Osebe.STATUS_OSEBE, captionKey="GUEST_STATUS", fieldType=FieldType.COMBO_BOX,
							beanClass=Nstagos.class, beanIdClass=String.class, beanPropertyId="sifra"),
					
					@FormProperties(propertyId=Osebe.MESTO, captionKey="CITY_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=Osebe.POSTA, captionKey="POST_NS", fieldType=FieldType.TEXT_FIELD),
					
					@FormProperties(propertyId=Osebe.DRZAVA_ROJSTVA, captionKey="COUNTRY_OF_BIRTH", fieldType=FieldType.COMBO_BOX,
							beanClass=Nndrzave.class, beanIdClass=String.class, beanPropertyId="sifra"),
					@FormProperties(propertyId=Osebe.TELEFON, captionKey="TELEPHONE_NS", fieldType=FieldType.TEXT_FIELD),
					
					@FormProperties(propertyId=Osebe.NDRZAVA, captionKey="CITIZENSHIP_NS", fieldType=FieldType.COMBO_BOX,
						beanClass=Nndrzave.class, beanIdClass=String.class, beanPropertyId="sifra"),
					@FormProperties(propertyId=Osebe.EMAIL, captionKey="EMAIL_NS", fieldType=FieldType.TEXT_FIELD),
					
					@FormProperties(propertyId=Osebe.SPOL, captionKey="GENDER_NS", fieldType=FieldType.COMBO_BOX,
							beanClass=Nnspol.class, beanIdClass=String.class, beanPropertyId="sifra")
			})
		}
)
public class Osebe implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Property-name strings used by the form set; ST_DOKUMENTA does not follow its own name and
	// holds "ndokumenta", the property mapped to column N_DOKUMENTA.
	public static final String ID = "id";
	public static final String PRIIMEK = "priimek";
	public static final String IME = "ime";
	public static final String NASLOV = "naslov";
	public static final String POSTA = "posta";
	public static final String MESTO = "mesto";
	public static final String NDRZAVA = "ndrzava";
	public static final String DATUM_ROJSTVA = "datumRojstva";
	public static final String VRSTA_DOKUMENTA = "vrstaDokumenta";
	public static final String ST_DOKUMENTA = "ndokumenta";
	public static final String MESTO_ROJSTVA = "mestoRojstva";
	public static final String VRSTA_OSEBE = "vrstaOsebe";
	public static final String STATUS_OSEBE = "statusOsebe";
	public static final String DRZAVA_ROJSTVA = "drzavaRojstva";
	public static final String TELEFON = "telefon";
	public static final String EMAIL = "email";
	public static final String SPOL = "spol";
	
    private Long id;
    private String ntitle;
    private String ime;
    private String priimek;
    private String naslov;
    private String mesto;
    private String posta;
    private String ndrzava;
    private LocalDate datumRojstva;
    private String vrstaDokumenta;
    private String ndokumenta;
    private String knjigaGostov;
    private String mestoRojstva;
    private String drzavaRojstva;
    private String vrstaOsebe;
    private String statusOsebe;
    private String spol;
    private String mup;
    private String telefon;
    private String email;
    private String userKreiranja;
    private LocalDate datumKreiranja;
    private String userSpremembe;
    private LocalDate datumSpremembe;
    
	public Osebe() {
    	//required by jpa provider
	}
	
	// @Id on the getter sets property access. With no @GeneratedValue, id must be assigned by the
	// caller before persisting, and isNewEntry reports true while it is still null.
	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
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
	
	// Birth date is a LocalDate: a date only, with no time part.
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

	// The explicit name is needed because the default derived from the property ndokumenta would
	// be NDOKUMENTA, without the underscore.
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
	
	@Column(name="VRSTA_OSEBE")
	public String getVrstaOsebe() {
		return vrstaOsebe;
	}

	public void setVrstaOsebe(String vrstaOsebe) {
		this.vrstaOsebe = vrstaOsebe;
	}
	
	@Column(name="STATUS_OSEBE")
	public String getStatusOsebe() {
		return statusOsebe;
	}

	public void setStatusOsebe(String statusOsebe) {
		this.statusOsebe = statusOsebe;
	}

	public String getSpol() {
		return spol;
	}

	public void setSpol(String spol) {
		this.spol = spol;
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
	
	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	// Unlike the LocalDateTime audit columns in Opomini, these creation and change dates are
	// LocalDate only; this class sets them only through its setters.
	@Column(name="DATUM_KREIRANJA")
	public LocalDate getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDate datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}
	
	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name="DATUM_SPREMEMBE")
	public LocalDate getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDate datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	// @Transient keeps the ValueNameRetrievable getters and isNewEntry out of the mapping; under
	// property access they would otherwise be read as persistent properties value, name,
	// internalDesc and newEntry.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}
	
	// Passes ime and priimek through StringUtils.emptyIfNull, joins them with one space and trims
	// the ends. Example: ime "Ab" and priimek "Cd" give "Ab Cd"; ime "" and priimek "Cd" give "
	// Cd", trimmed to "Cd"; both empty give " ", trimmed to "". Trim also strips any leading space
	// of ime or trailing space of priimek.
	@Override
	@Transient
	public String getName() {
		return new StringBuilder()
				.append(StringUtils.emptyIfNull(ime))
				.append(" ")
				.append(StringUtils.emptyIfNull(priimek))
				.toString()
				.trim();
	}
	
	// Reuses getName, so the name and the internal description are always the same string for this
	// entity.
	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}
	
    // True only while id is null, e.g. for an instance from the no-arg constructor before setId;
    // any non-null id, 0 included, counts as not new.
    @Transient
    public boolean isNewEntry() {
    	return Objects.isNull(id);
    }
}
