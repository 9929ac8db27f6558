/*
 * A read-only JPA entity mapped to the V_PRESPR table or view, carrying its columns together with
 * layout metadata for a default results table and a default search form. Persistence runs through
 * the getters: the @Id on getId selects property access, so each @Column getter defines a mapped
 * property, and @Transient getters are skipped. The String constants name those bean properties
 * for the table and form annotations. As a ValueNameRetrievable, a row offers its id as value,
 * name and internal description. The transient hasBoatBool is derived from the hasBoat column on
 * every read; idPrivezList and idWebCall are plain in-memory carriers that are never loaded from
 * the database.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The default table orders columns by ascending position, from DATUM at 5 to DOLZINA at 170, and
 * shows caption keys rather than literal text. The default form has two combo boxes: location
 * entries are Nnlocation beans keyed by their Long "id", and status entries are NameValueData
 * beans matched on their "value" property.
 */
@Entity
@Table(name = "V_PRESPR")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VPrespr.DATUM, captionKey = "DATE_NS", position = 5),
		@TableProperties(propertyId = VPrespr.OBJEKT, captionKey = "AREA_NS", position = 10),
		@TableProperties(propertyId = VPrespr.N_PRIVEZA, captionKey = "BERTH_NS", position = 20),
		@TableProperties(propertyId = VPrespr.IME_PLOVILA, captionKey = "VESSEL_NS", position = 30),
		@TableProperties(propertyId = VPrespr.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 40),
		@TableProperties(propertyId = VPrespr.NNTITLE_OPIS, captionKey = "TITLE_NS", position = 50),
		@TableProperties(propertyId = VPrespr.IME, captionKey = "NAME_NS", position = 60),
		@TableProperties(propertyId = VPrespr.PRIIMEK, captionKey = "SURNAME_NS", position = 70),
		@TableProperties(propertyId = VPrespr.NASLOV, captionKey = "ADDRESS_NS", position = 80),
		@TableProperties(propertyId = VPrespr.MESTO, captionKey = "CITY_NS", position = 90),
		@TableProperties(propertyId = VPrespr.POSTA, captionKey = "POST_OFFICE", position = 100),
		@TableProperties(propertyId = VPrespr.STATE, captionKey = "STATE_NS", position = 110),
		@TableProperties(propertyId = VPrespr.TELEPHONE, captionKey = "TELEPHONE_NS", position = 120),
		@TableProperties(propertyId = VPrespr.EMAIL, captionKey = "EMAIL_NS", position = 130),
		@TableProperties(propertyId = VPrespr.HAS_BOAT_BOOL, captionKey = "HAS_BOAT", position = 140),
		@TableProperties(propertyId = VPrespr.NNTIP_OPIS, captionKey = "VESSEL_TYPE", position = 150),
		@TableProperties(propertyId = VPrespr.PROIZVAJALEC, captionKey = "MANUFACTURER_NS", position = 160),
		@TableProperties(propertyId = VPrespr.DOLZINA, captionKey = "LOA", position = 170),
	}),
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VPrespr.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VPrespr.IME_PLOVILA, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPrespr.IME, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPrespr.PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPrespr.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
	}),
})
public class VPrespr implements Serializable, ValueNameRetrievable {

	// A fixed serialVersionUID keeps serialized instances compatible across builds as long as the
	// shape of the class stays compatible.
	private static final long serialVersionUID = 1L;

	// Each constant must equal the JavaBeans property name derived from its getter, because the
	// annotations above refer to properties through these strings; renaming a getter without
	// updating its constant breaks that lookup.
	public static final String ID = "id";
	public static final String AVTOMOBIL = "avtomobil";
	public static final String BELEZKA = "belezka";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DOLZINA = "dolzina";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String IME = "ime";
	public static final String IME_PLOVILA = "imePlovila";
	public static final String KAMPER = "kamper";
	public static final String LOKACIJA = "lokacija";
	public static final String MESTO = "mesto";
	// The value "NOseb" comes from getNOseb: JavaBeans decapitalization leaves a name unchanged
	// when its first two letters are both upper case, so "NOseb" stays as it is rather than
	// becoming "nOseb".
	public static final String N_OSEB = "NOseb";
	// Under the same rule, getNPriveza yields the property "NPriveza", which is the value the
	// default table uses for its berth column.
	public static final String N_PRIVEZA = "NPriveza";
	public static final String NASLOV = "naslov";
	public static final String NDRZAVA = "ndrzava";
	public static final String NTIP = "ntip";
	public static final String NTITLE = "ntitle";
	public static final String NZASTAVA = "nzastava";
	public static final String OBJEKT = "objekt";
	public static final String OSN_PRIVEZ = "osnPrivez";
	public static final String POSTA = "posta";
	public static final String PREVOZNIK = "prevoznik";
	public static final String PRIIMEK = "priimek";
	public static final String PRIKOLICA = "prikolica";
	public static final String REGISTRSKA_N = "registrskaN";
	public static final String STATUS = "status";
	public static final String TIP_DOG = "tipDog";
	public static final String TOVORNJAK = "tovornjak";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String ID_MASTER = "idMaster";
	public static final String ID_SLAVE = "idSlave";
	public static final String TELEPHONE = "telephone";
	public static final String EMAIL = "email";
	public static final String HAS_BOAT = "hasBoat";
	public static final String ID_MARINA_EVENT = "idMarinaEvent";
	public static final String STATE = "state";
	public static final String PROIZVAJALEC = "proizvajalec";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String TYPE = "type";
	public static final String NNTIP_INTERNI_OPIS = "nntipInterniOpis";
	public static final String NNTIP_OPIS = "nntipOpis";
	public static final String NNTITLE_INTERNI_OPIS = "nntitleInterniOpis";
	public static final String NNTITLE_OPIS = "nntitleOpis";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String NNLOCATION_ID = "nnlocationId";
	// This constant points at the derived transient property rather than a column, so the table
	// shows the parsed Boolean form of hasBoat at position 140.
	public static final String HAS_BOAT_BOOL = "hasBoatBool";
	
	// No annotations sit on these fields; the entity reads and writes them through the getters and
	// setters, which carry the mapping.
	private String avtomobil;
	private String belezka;
	private LocalDate datum;
	private BigDecimal dolzina;
	private String email;
	private String hasBoat;
	private Long id;
	private Long idLastnika;
	private Long idMarinaEvent;
	private Long idMaster;
	private Long idPlovila;
	private Long idSlave;
	private String ime;
	private String imePlovila;
	private String kamper;
	private String lokacija;
	private String mesto;
	private Integer nOseb;
	private String nPriveza;
	private String naslov;
	private String ndrzava;
	private String ntip;
	private String ntitle;
	private String nzastava;
	private String objekt;
	private String osnPrivez;
	private String posta;
	private String prevoznik;
	private String priimek;
	private String prikolica;
	private String proizvajalec;
	private String registrskaN;
	private String state;
	private String status;
	private String telephone;
	private String tipDog;
	private String tovornjak;
	private Long idPrivez;
	private String type;
	private String nntipInterniOpis;
	private String nntipOpis;
	private String nntitleInterniOpis;
	private String nntitleOpis;
	private String typeDescription;
	private Long nnlocationId;
	// The owner property is mapped to the OWNER column but has no name constant, so the table and
	// form annotations cannot refer to it.
	private String owner;
	
	// The three fields below are not persistent; their getters are marked @Transient.
	private Boolean hasBoatBool;
	private List<Long> idPrivezList;
	private Long idWebCall;

	// With updatable=false, JPA leaves this column out of UPDATE statements, so changing the value
	// on a managed instance is not written back, although the column can still be included on
	// insert.
	@Column(name = "AVTOMOBIL", updatable = false)
	public String getAvtomobil() {
		return avtomobil;
	}

	public void setAvtomobil(String avtomobil) {
		this.avtomobil = avtomobil;
	}

	@Column(name = "BELEZKA", updatable = false)
	public String getBelezka() {
		return belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	@Column(name = "DATUM", updatable = false)
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DOLZINA", updatable = false)
	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "EMAIL", updatable = false)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "HAS_BOAT", updatable = false)
	public String getHasBoat() {
		return hasBoat;
	}

	public void setHasBoat(String hasBoat) {
		this.hasBoat = hasBoat;
	}

	// Placing @Id on this getter rather than on the field makes property access the default for
	// the whole entity, so moving it to the field would change how every mapping is read.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	// This alias returns the same id under a second property name; @Transient keeps JPA from
	// treating "id_2" as a persistent property.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_MARINA_EVENT", updatable = false)
	public Long getIdMarinaEvent() {
		return idMarinaEvent;
	}

	public void setIdMarinaEvent(Long idMarinaEvent) {
		this.idMarinaEvent = idMarinaEvent;
	}

	@Column(name = "ID_MASTER", updatable = false)
	public Long getIdMaster() {
		return idMaster;
	}

	public void setIdMaster(Long idMaster) {
		this.idMaster = idMaster;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_SLAVE", updatable = false)
	public Long getIdSlave() {
		return idSlave;
	}

	public void setIdSlave(Long idSlave) {
		this.idSlave = idSlave;
	}

	@Column(name = "IME", updatable = false)
	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	@Column(name = "IME_PLOVILA", updatable = false)
	public String getImePlovila() {
		return imePlovila;
	}

	public void setImePlovila(String imePlovila) {
		this.imePlovila = imePlovila;
	}

	@Column(name = "KAMPER", updatable = false)
	public String getKamper() {
		return kamper;
	}

	public void setKamper(String kamper) {
		this.kamper = kamper;
	}

	@Column(name = "LOKACIJA", updatable = false)
	public String getLokacija() {
		return lokacija;
	}

	public void setLokacija(String lokacija) {
		this.lokacija = lokacija;
	}

	@Column(name = "MESTO", updatable = false)
	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	// Reads the N_OSEB column as an Integer, so a null column stays null instead of becoming 0.
	@Column(name = "N_OSEB", updatable = false)
	public Integer getNOseb() {
		return nOseb;
	}

	public void setNOseb(Integer nOseb) {
		this.nOseb = nOseb;
	}

	@Column(name = "N_PRIVEZA", updatable = false)
	public String getNPriveza() {
		return nPriveza;
	}

	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	@Column(name = "NASLOV", updatable = false)
	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	@Column(name = "NDRZAVA", updatable = false)
	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	@Column(name = "NTIP", updatable = false)
	public String getNtip() {
		return ntip;
	}

	public void setNtip(String ntip) {
		this.ntip = ntip;
	}

	@Column(name = "NTITLE", updatable = false)
	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	@Column(name = "NZASTAVA", updatable = false)
	public String getNzastava() {
		return nzastava;
	}

	public void setNzastava(String nzastava) {
		this.nzastava = nzastava;
	}

	@Column(name = "OBJEKT", updatable = false)
	public String getObjekt() {
		return objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	// OSN_PRIVEZ is the only mapped column without updatable=false, so it is the only one whose
	// change on a managed instance would appear in a generated UPDATE.
	@Column(name = "OSN_PRIVEZ")
	public String getOsnPrivez() {
		return osnPrivez;
	}

	public void setOsnPrivez(String osnPrivez) {
		this.osnPrivez = osnPrivez;
	}

	@Column(name = "POSTA", updatable = false)
	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	@Column(name = "PREVOZNIK", updatable = false)
	public String getPrevoznik() {
		return prevoznik;
	}

	public void setPrevoznik(String prevoznik) {
		this.prevoznik = prevoznik;
	}

	@Column(name = "PRIIMEK", updatable = false)
	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	@Column(name = "PRIKOLICA", updatable = false)
	public String getPrikolica() {
		return prikolica;
	}

	public void setPrikolica(String prikolica) {
		this.prikolica = prikolica;
	}

	@Column(name = "PROIZVAJALEC", updatable = false)
	public String getProizvajalec() {
		return proizvajalec;
	}

	public void setProizvajalec(String proizvajalec) {
		this.proizvajalec = proizvajalec;
	}

	@Column(name = "REGISTRSKA_N", updatable = false)
	public String getRegistrskaN() {
		return registrskaN;
	}

	public void setRegistrskaN(String registrskaN) {
		this.registrskaN = registrskaN;
	}

	// The embedded quotes make JPA pass STATE as a delimited identifier, so the database takes the
	// name literally, with its exact case, instead of reading it as a keyword.
	@Column(name = "\"STATE\"", updatable = false)
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "TELEPHONE", updatable = false)
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	@Column(name = "TIP_DOG", updatable = false)
	public String getTipDog() {
		return tipDog;
	}

	public void setTipDog(String tipDog) {
		this.tipDog = tipDog;
	}

	@Column(name = "TOVORNJAK", updatable = false)
	public String getTovornjak() {
		return tovornjak;
	}

	public void setTovornjak(String tovornjak) {
		this.tovornjak = tovornjak;
	}

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "TYPE", updatable = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "NNTIP_INTERNI_OPIS", updatable = false)
	public String getNntipInterniOpis() {
		return nntipInterniOpis;
	}

	public void setNntipInterniOpis(String nntipInterniOpis) {
		this.nntipInterniOpis = nntipInterniOpis;
	}

	@Column(name = "NNTIP_OPIS", updatable = false)
	public String getNntipOpis() {
		return nntipOpis;
	}

	public void setNntipOpis(String nntipOpis) {
		this.nntipOpis = nntipOpis;
	}

	@Column(name = "NNTITLE_INTERNI_OPIS", updatable = false)
	public String getNntitleInterniOpis() {
		return nntitleInterniOpis;
	}

	public void setNntitleInterniOpis(String nntitleInterniOpis) {
		this.nntitleInterniOpis = nntitleInterniOpis;
	}

	@Column(name = "NNTITLE_OPIS", updatable = false)
	public String getNntitleOpis() {
		return nntitleOpis;
	}

	public void setNntitleOpis(String nntitleOpis) {
		this.nntitleOpis = nntitleOpis;
	}

	@Column(name = "TYPE_DESCRIPTION", updatable = false)
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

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

	// Returns the boxed id itself, so a row without an id yields null here.
	@Transient
	@Override
	public Object getValue() {
		return id;
	}

	@Transient
	@Override
	public String getName() {
		// String.valueOf on the boxed Long gives "42" for id 42, and for a null id it gives the
		// four-character text "null" rather than throwing.
		return String.valueOf(id);
	}

	@Transient
	@Override
	public String getInternalDesc() {
		// Produces the same text as getName, so the internal description and the display name of a
		// row always match.
		return String.valueOf(id);
	}

	// The result is recomputed from hasBoat on each call, so it depends only on the column value
	// and not on anything passed to setHasBoatBool.
	@Transient
	public Boolean getHasBoatBool() {
		// A blank hasBoat maps to null, leaving the table cell empty; any other text is parsed by
		// StringUtils.getBoolFromStr with true as its second argument, and the result is cached in
		// the field before it is returned.
		hasBoatBool = StringUtils.isBlank(hasBoat) ? null : StringUtils.getBoolFromStr(hasBoat, true);
		return hasBoatBool;
	}

	// The value stored here lasts only until the next getHasBoatBool call, which replaces it with
	// the value derived from hasBoat.
	public void setHasBoatBool(Boolean hasBoatBool) {
		this.hasBoatBool = hasBoatBool;
	}

	// Not loaded by JPA, so the list is null unless a caller sets it, and it holds whatever list
	// reference was passed to the setter.
	@Transient
	public List<Long> getIdPrivezList() {
		return idPrivezList;
	}

	public void setIdPrivezList(List<Long> idPrivezList) {
		this.idPrivezList = idPrivezList;
	}

	// Also transient: idWebCall exists only in memory, starts as null and is never written to
	// V_PRESPR.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
	
	
}
