/*
 * Maps rows of the V_OPOMINI table to a serializable JPA entity and describes how its properties
 * appear in a list and in an edit form. Every column mapping sits on a getter, so JPA uses
 * property access: the provider reads values through the getters and writes them through the
 * matching setters. The String constants name these properties for the class-level annotations,
 * and each must equal the name derived from its getter, for example TEKST is "tekst" for getTekst.
 * Every column is marked updatable = false, so none is included in an SQL UPDATE for this entity.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The default table set lists five properties ordered by position 10 to 50, with timeVisible set
 * only for DATUM_KREIRANJA. The default form set has five fields, and NPISMO is a combo box with
 * beanClass Npismo, beanIdClass String and beanPropertyId npismo, matching the String type of the
 * npismo field. Both sets refer to properties only through the constants below, because annotation
 * attributes must be compile-time constants.
 */
@Entity
@Table(name = "V_OPOMINI")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = { 
		@TableProperties(propertyId = VOpomini.OWNER, captionKey = "OWNER_NS", position = 10),
		@TableProperties(propertyId = VOpomini.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 20),
		@TableProperties(propertyId = VOpomini.USER_KREIRANJA, captionKey = "CREATED_BY", position = 30),
		@TableProperties(propertyId = VOpomini.NPISMO_OPIS, captionKey = "TYPE_NS", position = 40),
		@TableProperties(propertyId = VOpomini.TEKST, captionKey = "TEXT_NS", position = 50)
	})
})
@FormPropertiesSets(
	formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = { 
		@FormProperties(propertyId = VOpomini.TEKST, captionKey = "TEXT_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = VOpomini.NPISMO, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = Npismo.class, beanIdClass = String.class, beanPropertyId = "npismo"),
		@FormProperties(propertyId = VOpomini.KUPCI_ID_MEMBER, captionKey = "MEMBER_NO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VOpomini.KUPCI_IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VOpomini.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD)
	})
)
public class VOpomini implements Serializable {

	// Fixed so that deserialization does not reject an instance just because the class was
	// recompiled with changes.
	private static final long serialVersionUID = 1L;
	
	//@formatter:off
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	// Several constants, such as DATUM_SPREMEMBE, ID_EMAIL and STATUS, are not referenced by the
	// annotations on this class.
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String ID = "id";
	public static final String ID_EMAIL = "idEmail";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_VZORCA = "idVzorca";
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String NPISMO = "npismo";
	public static final String NPISMO_INTERNI_OPIS = "npismoInterniOpis";
	public static final String NPISMO_OPIS = "npismoOpis";
	public static final String STATUS = "status";
	public static final String TEKST = "tekst";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String OWNER = "owner";	
	//@formatter:on
	
	private LocalDateTime datumKreiranja;
	// The fields carry no mapping annotations; putting annotations here as well as on the getters
	// would mix field and property access.
	private LocalDateTime datumSpremembe;
	private Long id;
	private Long idEmail;
	private Long idPlovila;
	private Long idVzorca;
	private Long kupciId;
	private String kupciIdMember;
	private String kupciIme;
	private String kupciPriimek;
	private String npismo;
	private String npismoInterniOpis;
	private String npismoOpis;
	private String status;
	private String tekst;
	private String userKreiranja;
	private String userSpremembe;
	private String owner;

	// JPA needs a no-argument constructor to create an instance before filling it through the
	// setters.
	public VOpomini() {
		super();
	}

	// Like every column here it is insertable but not updatable, so a changed creation timestamp
	// is ignored when a managed entity is flushed.
	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	// Setters are required with property access, since the provider loads each column through
	// them.
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	// ID is the only identifier and has no generator, so a new instance needs its id set before it
	// is persisted.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_EMAIL", updatable = false)
	public Long getIdEmail() {
		return idEmail;
	}

	public void setIdEmail(Long idEmail) {
		this.idEmail = idEmail;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_VZORCA", updatable = false)
	public Long getIdVzorca() {
		return idVzorca;
	}

	public void setIdVzorca(Long idVzorca) {
		this.idVzorca = idVzorca;
	}

	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return kupciIdMember;
	}

	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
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

	// Holds the String key chosen in the form's combo box; npismoOpis and npismoInterniOpis are
	// separate columns that this class does nothing to keep in step with it.
	@Column(name = "NPISMO", updatable = false)
	public String getNpismo() {
		return npismo;
	}

	public void setNpismo(String npismo) {
		this.npismo = npismo;
	}

	@Column(name = "NPISMO_INTERNI_OPIS", updatable = false)
	public String getNpismoInterniOpis() {
		return npismoInterniOpis;
	}

	public void setNpismoInterniOpis(String npismoInterniOpis) {
		this.npismoInterniOpis = npismoInterniOpis;
	}

	@Column(name = "NPISMO_OPIS", updatable = false)
	public String getNpismoOpis() {
		return npismoOpis;
	}

	public void setNpismoOpis(String npismoOpis) {
		this.npismoOpis = npismoOpis;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// Shown in the table at position 50 and edited in the form as a text area, yet, like every
	// column, it is left out of UPDATE statements, so edits saved through an update do not reach
	// the database.
	@Column(name = "TEKST", updatable = false)
	public String getTekst() {
		return tekst;
	}

	public void setTekst(String tekst) {
		this.tekst = tekst;
	}

	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	// OWNER comes first in the table at position 10 but is not one of the form fields.
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

}
