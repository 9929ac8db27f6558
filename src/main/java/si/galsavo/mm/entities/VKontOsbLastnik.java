/*
 * Maps the relation V_KONT_OSB_LASTNIK as a JPA entity that links a person (the oseba fields) to
 * an owner (the lastnik fields), together with contact data, relationship descriptions and several
 * flags stored as strings. Every mapped column is declared updatable = false, so update statements
 * issued for this entity leave those columns alone. The class annotations describe display column
 * sets for tables and one form set, and they reference properties by the string constants declared
 * below. Transient getters compute display names and a Boolean preferred flag from the raw columns
 * each time they are called. getName and getInternalDesc take osebaOwner when it is not blank and
 * otherwise use the computed person name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.CommonUtils;

/**
 * The default table set lists the computed lastnikName, osebaName and preferredBool instead of the
 * raw name and flag columns, with positions 5 to 60 setting the column order. The two quick
 * selection sets show only the name and surname of either the owner or the person. The form set
 * shows active as a check box whose checked and unchecked states map to the strings "Y" and "N".
 */
@Entity
@Table(name = "V_KONT_OSB_LASTNIK")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VKontOsbLastnik.LASTNIK_NAME, captionKey = "PARENT_CUSTOMER_NS", position = 5),
				@TableProperties(propertyId = VKontOsbLastnik.OSEBA_NAME, captionKey = "OWNER_NS", position = 10),
				@TableProperties(propertyId = VKontOsbLastnik.OSEBA_EMAIL, captionKey = "EMAIL_NS", position = 20),
				@TableProperties(propertyId = VKontOsbLastnik.OSEBA_MOBILE_PHONE, captionKey = "MOBILE_PHONE", position = 30),
				@TableProperties(propertyId = VKontOsbLastnik.NNODNOS_OPIS, captionKey = "RELATIONSHIP_NS", position = 40),
				@TableProperties(propertyId = VKontOsbLastnik.NOTE, captionKey = "NOTE_NS", position = 50),
				@TableProperties(propertyId = VKontOsbLastnik.PREFERRED_BOOL, captionKey = "PREFERRED", position = 60) }),
		@TablePropertiesSet(id = VKontOsbLastnik.TABLE_PROPERTY_SET_ID_QUICK_SELECTION_PARENT, tableProperties = {
				@TableProperties(propertyId = VKontOsbLastnik.LASTNIK_IME, captionKey = "NAME_NS", position = 10),
				@TableProperties(propertyId = VKontOsbLastnik.LASTNIK_PRIIMEK, captionKey = "SURNAME_NS", position = 20) }),
		@TablePropertiesSet(id = VKontOsbLastnik.TABLE_PROPERTY_SET_ID_QUICK_SELECTION_CHILD, tableProperties ={
				@TableProperties(propertyId = VKontOsbLastnik.OSEBA_IME, captionKey = "NAME_NS", position = 10),
				@TableProperties(propertyId = VKontOsbLastnik.OSEBA_PRIIMEK, captionKey = "SURNAME_NS", position = 20) })
})
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VKontOsbLastnik.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}), 
}))

public class VKontOsbLastnik implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	// Set ids that a caller passes to pick the parent or child quick selection column set declared
	// in the class annotations above.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION_PARENT = "tablePropertySetIdQuickSelectionParent";
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION_CHILD = "tablePropertySetIdQuickSelectionChild";
	
	// Property ids used by the annotations. Each must equal the bean property name that follows
	// from its getter, for example getIdKontOsbLastnik gives idKontOsbLastnik, or the annotation
	// will point at no property.
	public static final String ID_KONT_OSB_LASTNIK = "idKontOsbLastnik";
	public static final String CAN_SIGN_INVOICE = "canSignInvoice";
	public static final String CREW_ID = "crewId";
	public static final String DEPANDENT = "depandent";
	public static final String HAS_MEMB_CARD = "hasMembCard";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_OSEBE = "idOsebe";
	public static final String LASTNIK_ID_MEMBER = "lastnikIdMember";
	public static final String LASTNIK_IME = "lastnikIme";
	public static final String LASTNIK_MESTO = "lastnikMesto";
	public static final String LASTNIK_NASLOV = "lastnikNaslov";
	public static final String LASTNIK_POSTA = "lastnikPosta";
	public static final String LASTNIK_PRIIMEK = "lastnikPriimek";
	public static final String NNODNOS_OPIS = "nnodnosOpis";
	public static final String NNODNOS_INTERNI_OPIS = "nnodnosInterniOpis";
	public static final String ODNOS = "odnos";
	public static final String OSEBA_ID_MEMBER = "osebaIdMember";
	public static final String OSEBA_IME = "osebaIme";
	public static final String OSEBA_MESTO = "osebaMesto";
	public static final String OSEBA_NASLOV = "osebaNaslov";
	public static final String OSEBA_POSTA = "osebaPosta";
	public static final String OSEBA_PRIIMEK = "osebaPriimek";
	public static final String OSEBA_MOBILE_PHONE = "osebaMobilePhone";
	public static final String OSEBA_EMAIL = "osebaEmail";
	public static final String VELJA_DO = "veljaDo";
	public static final String NOTE = "note";
	public static final String PREFERRED = "preferred";
	public static final String ACTIVE = "active";

	// Property id of a transient value that has no column behind it.
	public static final String ONLY_VALID = "onlyValid";

	// Property ids of values computed in their getters and not read from columns.
	public static final String LASTNIK_NAME = "lastnikName";
	public static final String OSEBA_NAME = "osebaName";
	public static final String PREFERRED_BOOL = "preferredBool";

	// Property id of a display override that has no column behind it.
	public static final String OSEBA_OWNER = "osebaOwner";
	
	private Long idKontOsbLastnik;
	private String canSignInvoice;
	private String crewId;
	private String depandent;
	private String hasMembCard;
	private Long idLastnika;
	private Long idOsebe;
	private String lastnikIdMember;
	private String lastnikIme;
	private String lastnikMesto;
	private String lastnikNaslov;
	private String lastnikPosta;
	private String lastnikPriimek;
	private String nnodnosOpis;
	private String nnodnosInterniOpis;
	private String odnos;
	private String osebaIdMember;
	private String osebaIme;
	private String osebaMesto;
	private String osebaNaslov;
	private String osebaPosta;
	private String osebaPriimek;
	private String osebaMobilePhone;
	private String osebaEmail;
	private LocalDate veljaDo;
	private String note;
	private String preferred;
	private String active;

	// Held only in memory because its getter is @Transient. No shown method here reads it apart
	// from its accessors.
	private String onlyValid;
	
	// These act as caches that their getters overwrite on every call, so a value passed to one of
	// the setters survives only until the matching getter runs.
	private String lastnikName;
	private String osebaName;
	private Boolean preferredBool;
	
	// Display name override that getName and getInternalDesc prefer when it is not blank.
	private String osebaOwner;

	// Because @Id sits on a getter, the provider uses property access for the whole entity.
	// Mapping and @Transient annotations therefore only take effect on getters, and a provider
	// reads and writes state through these getters and setters.
	@Id
	@Column(name = "ID_KONT_OSB_LASTNIK", updatable = false)
	public Long getIdKontOsbLastnik() {
		return idKontOsbLastnik;
	}

	public void setIdKontOsbLastnik(Long idKontOsbLastnik) {
		this.idKontOsbLastnik = idKontOsbLastnik;
	}

	// With updatable = false the column is left out of update statements. Insertable still has its
	// default of true, so inserts do include it.
	@Column(name = "CAN_SIGN_INVOICE", updatable = false)
	public String getCanSignInvoice() {
		return canSignInvoice;
	}

	public void setCanSignInvoice(String canSignInvoice) {
		this.canSignInvoice = canSignInvoice;
	}

	@Column(name = "CREW_ID", updatable = false)
	public String getCrewId() {
		return crewId;
	}

	public void setCrewId(String crewId) {
		this.crewId = crewId;
	}

	@Column(name = "DEPANDENT", updatable = false)
	public String getDepandent() {
		return depandent;
	}

	public void setDepandent(String depandent) {
		this.depandent = depandent;
	}

	@Column(name = "HAS_MEMB_CARD", updatable = false)
	public String getHasMembCard() {
		return hasMembCard;
	}

	public void setHasMembCard(String hasMembCard) {
		this.hasMembCard = hasMembCard;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_OSEBE", updatable = false)
	public Long getIdOsebe() {
		return idOsebe;
	}

	public void setIdOsebe(Long idOsebe) {
		this.idOsebe = idOsebe;
	}

	@Column(name = "LASTNIK_ID_MEMBER", updatable = false)
	public String getLastnikIdMember() {
		return lastnikIdMember;
	}

	public void setLastnikIdMember(String lastnikIdMember) {
		this.lastnikIdMember = lastnikIdMember;
	}

	@Column(name = "LASTNIK_IME", updatable = false)
	public String getLastnikIme() {
		return lastnikIme;
	}

	public void setLastnikIme(String lastnikIme) {
		this.lastnikIme = lastnikIme;
	}

	@Column(name = "LASTNIK_MESTO", updatable = false)
	public String getLastnikMesto() {
		return lastnikMesto;
	}

	public void setLastnikMesto(String lastnikMesto) {
		this.lastnikMesto = lastnikMesto;
	}

	@Column(name = "LASTNIK_NASLOV", updatable = false)
	public String getLastnikNaslov() {
		return lastnikNaslov;
	}

	public void setLastnikNaslov(String lastnikNaslov) {
		this.lastnikNaslov = lastnikNaslov;
	}

	@Column(name = "LASTNIK_POSTA", updatable = false)
	public String getLastnikPosta() {
		return lastnikPosta;
	}

	public void setLastnikPosta(String lastnikPosta) {
		this.lastnikPosta = lastnikPosta;
	}

	@Column(name = "LASTNIK_PRIIMEK", updatable = false)
	public String getLastnikPriimek() {
		return lastnikPriimek;
	}

	public void setLastnikPriimek(String lastnikPriimek) {
		this.lastnikPriimek = lastnikPriimek;
	}

	@Column(name = "NNODNOS_OPIS", updatable = false)
	public String getNnodnosOpis() {
		return nnodnosOpis;
	}

	public void setNnodnosOpis(String nnodnosOpis) {
		this.nnodnosOpis = nnodnosOpis;
	}

	@Column(name = "NNODNOS_INTERNI_OPIS", updatable = false)
	public String getNnodnosInterniOpis() {
		return nnodnosInterniOpis;
	}

	public void setNnodnosInterniOpis(String nnodnosInterniOpis) {
		this.nnodnosInterniOpis = nnodnosInterniOpis;
	}

	@Column(name = "ODNOS", updatable = false)
	public String getOdnos() {
		return odnos;
	}

	public void setOdnos(String odnos) {
		this.odnos = odnos;
	}

	@Column(name = "OSEBA_ID_MEMBER", updatable = false)
	public String getOsebaIdMember() {
		return osebaIdMember;
	}

	public void setOsebaIdMember(String osebaIdMember) {
		this.osebaIdMember = osebaIdMember;
	}

	@Column(name = "OSEBA_IME", updatable = false)
	public String getOsebaIme() {
		return osebaIme;
	}

	public void setOsebaIme(String osebaIme) {
		this.osebaIme = osebaIme;
	}

	@Column(name = "OSEBA_MESTO", updatable = false)
	public String getOsebaMesto() {
		return osebaMesto;
	}

	public void setOsebaMesto(String osebaMesto) {
		this.osebaMesto = osebaMesto;
	}

	@Column(name = "OSEBA_NASLOV", updatable = false)
	public String getOsebaNaslov() {
		return osebaNaslov;
	}

	public void setOsebaNaslov(String osebaNaslov) {
		this.osebaNaslov = osebaNaslov;
	}

	@Column(name = "OSEBA_POSTA", updatable = false)
	public String getOsebaPosta() {
		return osebaPosta;
	}

	public void setOsebaPosta(String osebaPosta) {
		this.osebaPosta = osebaPosta;
	}

	@Column(name = "OSEBA_PRIIMEK", updatable = false)
	public String getOsebaPriimek() {
		return osebaPriimek;
	}

	public void setOsebaPriimek(String osebaPriimek) {
		this.osebaPriimek = osebaPriimek;
	}
	
	@Column(name = "OSEBA_MOBILE_PHONE", updatable = false)
	public String getOsebaMobilePhone() {
		return osebaMobilePhone;
	}

	public void setOsebaMobilePhone(String osebaMobilePhone) {
		this.osebaMobilePhone = osebaMobilePhone;
	}
	
	@Column(name = "OSEBA_EMAIL", updatable = false)
	public String getOsebaEmail() {
		return osebaEmail;
	}

	public void setOsebaEmail(String osebaEmail) {
		this.osebaEmail = osebaEmail;
	}

	// The validity date is read as a java.time.LocalDate and may be null when the column is empty.
	@Column(name = "VELJA_DO", updatable = false)
	public LocalDate getVeljaDo() {
		return veljaDo;
	}

	public void setVeljaDo(LocalDate veljaDo) {
		this.veljaDo = veljaDo;
	}

	@Column(name = "NOTE", updatable = false)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	// The raw flag string. getPreferredBool interprets it for display, and this getter returns it
	// unchanged.
	@Column(name = "PREFERRED", updatable = false)
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	// The raw active string. isActiveStatus parses it, and the form set writes "Y" or "N" through
	// setActive.
	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Transient
	public String getOnlyValid() {
		return onlyValid;
	}

	public void setOnlyValid(String onlyValid) {
		this.onlyValid = onlyValid;
	}

	@Transient
	public String getLastnikName() {
		// Recomputed from the current first name and surname on every call, which discards
		// whatever setLastnikName stored. Both parts are passed as they are, nulls included, and
		// CommonUtils decides how they are joined.
		lastnikName = CommonUtils.getOwnerFromNameAndSurname(getLastnikIme(), getLastnikPriimek());
		return lastnikName;
	}
	
	public void setLastnikName(String lastnikName) {
		this.lastnikName = lastnikName;
	}
	
	@Transient
	public String getOsebaName() {
		// Works the same way as getLastnikName but uses the person's first name and surname.
		// getName and getInternalDesc fall back to this result.
		osebaName = CommonUtils.getOwnerFromNameAndSurname(getOsebaIme(), getOsebaPriimek());
		return osebaName;
	}

	public void setOsebaName(String osebaName) {
		this.osebaName = osebaName;
	}

	@Override
	@Transient
	public Object getValue() {
		// Supplies the primary key as the selectable value for ValueNameRetrievable. The result is
		// null for an instance whose id has not been set.
		return idKontOsbLastnik;
	}

	@Override
	@Transient
	public String getName() {
		// The caller's override wins when it is present. For example, if osebaOwner is null, the
		// name comes from getOsebaName applied to osebaIme and osebaPriimek. If osebaOwner is set
		// to any text that StringUtils.isBlank rejects, that text is returned unchanged.
		return StringUtils.isBlank(osebaOwner) ? getOsebaName() : osebaOwner;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// Repeats the choice made in getName, so the internal description and the display name
		// always match.
		return StringUtils.isBlank(osebaOwner) ? getOsebaName() : osebaOwner;
	}

	@Transient
	public boolean isActiveStatus() {
		// Turns the active string into a primitive boolean through StringUtils.getBoolFromEngStr,
		// so which strings count as true is decided there.
		return StringUtils.getBoolFromEngStr(active);
	}
	
	@Transient
	public Boolean getPreferredBool() {
		// Yields three states. A blank preferred string gives null so that no value is shown, and
		// any other string is parsed by StringUtils.getBoolFromStr with true as its second
		// argument and then boxed. The computed result replaces the field on every call.
		preferredBool = StringUtils.isBlank(preferred) ? null : Boolean.valueOf(StringUtils.getBoolFromStr(preferred, true));
		return preferredBool;
	}
	
	public void setPreferredBool(Boolean preferredBool) {
		// A stored value lasts only until the next getPreferredBool call recomputes the field from
		// preferred.
		this.preferredBool = preferredBool;
	}
	
	@Transient
	public String getOsebaOwner() {
		return osebaOwner;
	}
	
	public void setOsebaOwner(String osebaOwner) {
		// Set by a caller to override the name that getName and getInternalDesc return for this
		// instance. A blank value puts the computed person name back in use.
		this.osebaOwner = osebaOwner;
	}
}
