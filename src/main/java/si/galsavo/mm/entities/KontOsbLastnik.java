/*
 * Maps each KONT_OSB_LASTNIK row to a JPA entity through property access, so the provider reads
 * and writes its state through the annotated getters and setters rather than through the fields.
 * The named queries declared on the class filter these link rows, or join them to Kupci and
 * Nnodnos, and callers look them up through the QUERY_NAME constants. The property-name constants
 * feed the default form set, which binds owner, odnos, note, preferred and active to form fields.
 * The owner value lives only in memory and is never written to the table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Links an owner (idLastnika) to a contact person (idOsebe), with the relation type in odnos.
 * Flags such as active, preferred and depandent are stored as "Y"/"N" strings.
 */
@Entity
@Table(name = "KONT_OSB_LASTNIK")
@NamedQueries({
// Most queries keep only rows with active = 'Y'. A row whose active is null or "N" is left out of
// them.
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ODNOS, query = "SELECT KO FROM KontOsbLastnik KO WHERE KO.idLastnika = :idLastnika AND KO.odnos = :odnos AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_ALL_BY_ID_OSEBE_AND_ODNOS, query = "SELECT KO FROM KontOsbLastnik KO WHERE KO.idOsebe = :idOsebe AND KO.odnos = :odnos AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_LASTNIKA, query = "SELECT K FROM Kupci K, KontOsbLastnik KO WHERE KO.idOsebe = K.id AND KO.idLastnika = :idLastnika AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_OSEBE, query = "SELECT K FROM Kupci K, KontOsbLastnik KO WHERE KO.idLastnika = K.id AND KO.idOsebe = :idOsebe AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_LASTNIKA_AND_ODNOS, query = "SELECT K FROM Kupci K, KontOsbLastnik KO WHERE KO.idOsebe = K.id AND KO.idLastnika = :idLastnika AND KO.odnos = :odnos AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_OSEBE_AND_ODNOS_LIST, query = "SELECT K FROM Kupci K, KontOsbLastnik KO WHERE KO.idOsebe = :idOsebe AND KO.idLastnika = K.id AND KO.odnos IN :odnosList AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_ACTIVE_KUPCI_CONTACT_PERSONS_BY_ID_OSEBE_AND_ODNOS_LIST, query = "SELECT K FROM Kupci K, KontOsbLastnik KO WHERE KO.idOsebe = :idOsebe AND KO.idLastnika = K.id AND KO.odnos IN :odnosList AND (KO.veljaDo IS NULL OR TRUNC(KO.veljaDo) >= TRUNC(CURRENT_DATE)) AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_CONTACT_PERSONS_BY_ID_OSEBE_AND_DEPENDENT_AND_CAN_SIGN_INVOICE, query = "SELECT K FROM Kupci K, KontOsbLastnik KO WHERE KO.idOsebe = :idOsebe AND KO.idLastnika = K.id AND KO.depandent = 'Y' AND KO.canSignInvoice = 'Y' AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OSEBE, query = "SELECT KO FROM KontOsbLastnik KO WHERE KO.idLastnika = :idLastnika AND KO.idOsebe = :idOsebe AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OSEBE_AND_EMPTY_ODNOS, query = "SELECT KO FROM KontOsbLastnik KO WHERE KO.idLastnika = :idLastnika AND KO.idOsebe = :idOsebe AND KO.odnos IS NULL"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OSEBE_AND_ODNOS, query = "SELECT KO FROM KontOsbLastnik KO WHERE KO.idLastnika = :idLastnika AND KO.idOsebe = :idOsebe AND KO.odnos = :odnos"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_ALL_SAME_CONTACTS_BY_ID_LASTNIKA, query = "SELECT KO FROM KontOsbLastnik KO WHERE KO.idOsebe IN (SELECT KO2.idOsebe FROM KontOsbLastnik KO2 WHERE KO2.idLastnika = :idLastnika) AND KO.idLastnika <> :idLastnika"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_ALL_SAME_CONTACTS_BY_ID_OSEBE, query = "SELECT KO FROM KontOsbLastnik KO WHERE KO.idLastnika IN (SELECT KO2.idLastnika FROM KontOsbLastnik KO2 WHERE KO2.idOsebe = :idOsebe) AND KO.idOsebe <> :idOsebe"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_PAYER_BY_ID_LASTNIKA, query = "SELECT KO FROM KontOsbLastnik KO, Nnodnos N WHERE KO.odnos = N.sifra AND KO.idLastnika = :idLastnika AND N.payer = 'Y' AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_PREFERED_PAYER_BY_ID_LASTNIKA, query = "SELECT KO FROM KontOsbLastnik KO, Nnodnos N WHERE KO.odnos = N.sifra AND KO.idLastnika = :idLastnika AND N.payer = 'Y' AND KO.preferred = 'Y' AND KO.active = 'Y'"),
@NamedQuery(name = KontOsbLastnik.QUERY_NAME_GET_PREFERED_GUARANTOR_BY_ID_LASTNIKA, query = "SELECT KO FROM KontOsbLastnik KO, Nnodnos N WHERE KO.odnos = N.sifra AND KO.idLastnika = :idLastnika AND N.guarantor = 'Y' AND KO.active = 'Y' ORDER BY (CASE WHEN KO.preferred = 'Y' THEN 0 ELSE 1 END)")
})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId=KontOsbLastnik.OWNER, captionKey = "CONTACT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId=KontOsbLastnik.ODNOS, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnodnos.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId=KontOsbLastnik.NOTE, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId=KontOsbLastnik.PREFERRED, captionKey = "PREFERRED", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue={"Y","N"}),
		@FormProperties(propertyId=KontOsbLastnik.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue={"Y","N"}),
})
})
public class KontOsbLastnik implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Each @NamedQuery above is registered under the string value of one of these constants.
	// Callers should pass the constant to createNamedQuery rather than retyping the text, because
	// the string values don't always echo the constant names word for word.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ODNOS = "KontOsbLastnik.getByIdLastnikaAndOdnos";
	public static final String QUERY_NAME_GET_ALL_BY_ID_OSEBE_AND_ODNOS = "KontOsbLastnik.getByIdOsebeAndOdnos";
	// Joins Kupci on the contact side. The Kupci rows returned are the contact persons (K.id =
	// idOsebe) of the given owner.
	public static final String QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_LASTNIKA = "KontOsbLastnik.getKupciContactPersonsByIdLastnika";
	// Works in the reverse direction. It returns the owners (K.id = idLastnika) for whom the given
	// person is an active contact.
	public static final String QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_OSEBE = "KontOsbLastnik.getKupciContactPersonsByIdOsebe";
	public static final String QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_LASTNIKA_AND_ODNOS = "KontOsbLastnik.getKupciContactPersonsByIdLastnikaAndOdnos";
	public static final String QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_OSEBE_AND_ODNOS_LIST = "KontOsbLastnik.getKupciContactPersonsByIdOsebeAndOdnosList";
	// Works like the list variant above but adds a validity check. A null veljaDo never expires,
	// and TRUNC compares only the day, so a link whose veljaDo is today still matches while one
	// that ended yesterday does not.
	public static final String QUERY_NAME_GET_ACTIVE_KUPCI_CONTACT_PERSONS_BY_ID_OSEBE_AND_ODNOS_LIST = "KontOsbLastnik.getActiveKupciContactPersonsByIdOsebeAndOdnosList";
	// Returns the owners for whom the person has an active link with both depandent and
	// canSignInvoice equal to "Y". A value of "N" or null in either column leaves the row out.
	public static final String QUERY_NAME_GET_CONTACT_PERSONS_BY_ID_OSEBE_AND_DEPENDENT_AND_CAN_SIGN_INVOICE = "KontOsbLastnik.getContactPersonsByIdOsebeAndDepandentAndCanSignInvoice";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OSEBE = "KontOsbLastnik.getByIdLastnikaAndIdOsebe";
	// Has no active filter, so it also returns inactive rows. The odnos IS NULL test matches rows
	// such as those built by the two-id constructor.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OSEBE_AND_EMPTY_ODNOS = "KontOsbLastnik.getByIdLastnikaAndIdOsebeAndEmptyOdnos";
	// Also has no active filter, so it can find an inactive link with the same ids and relation.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OSEBE_AND_ODNOS = "KontOsbLastnik.getByIdLastnikaAndIdOsebeAndOdnos";
	// For owner L, finds each link of another owner that shares a contact person with L. The inner
	// select takes all of L's persons regardless of active, and the outer condition drops L's own
	// rows. Example: if L and M both link person P, M's row for P is returned.
	public static final String QUERY_NAME_GET_ALL_SAME_CONTACTS_BY_ID_LASTNIKA = "KontOsbLastnik.getAllSameContactsByIdLastnika";
	// Mirrors the query above: it returns the links of other persons that share an owner with the
	// given person.
	public static final String QUERY_NAME_GET_ALL_SAME_CONTACTS_BY_ID_OSEBE = "KontOsbLastnik.getAllSameContactsByIdOsebe";
	// The payer queries join Nnodnos on odnos = sifra, so a link whose odnos is null or has no
	// Nnodnos row never counts as a payer. The preferred variant adds the preferred = 'Y' test.
	public static final String QUERY_NAME_GET_PAYER_BY_ID_LASTNIKA = "KontOsbLastnik.getPayerByIdPreferedLastnika";
	public static final String QUERY_NAME_GET_PREFERED_PAYER_BY_ID_LASTNIKA = "KontOsbLastnik.getPayerByIdLastnika";
	// Orders preferred guarantors first. The first result is a preferred one when any exists, and
	// otherwise any active guarantor link. Rows with the same preferred value come back in no
	// defined order.
	public static final String QUERY_NAME_GET_PREFERED_GUARANTOR_BY_ID_LASTNIKA = "KontOsbLastnik.getGuarantorByIdLastnika";
	
	// These strings are the JPA property names used in the queries and the propertyId keys of the
	// form annotations. Renaming a property therefore needs the matching constant changed too.
	public static final String ID_KONT_OSB_LASTNIK = "idKontOsbLastnik";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_OSEBE = "idOsebe";
	// In the default form, odnos is picked from Nnodnos beans and stored as their String sifra.
	// That is the same code the payer and guarantor queries join on.
	public static final String ODNOS = "odnos";
	public static final String HAS_MEMB_CARD = "hasMembCard";
	// The spelling must stay as is, because the queries refer to KO.depandent by this property
	// name.
	public static final String DEPANDENT = "depandent";
	public static final String CREW_ID = "crewId";
	public static final String CAN_SIGN_INVOICE = "canSignInvoice";
	public static final String VELJA_DO = "veljaDo";
	public static final String NOTE = "note";
	// The PREFERRED and ACTIVE checkboxes write "Y" when ticked and "N" when not, and "Y" is the
	// value the queries test for.
	public static final String PREFERRED = "preferred";
	public static final String ACTIVE = "active";
	public static final String OWNER = "owner";

	// Because the mapping annotations sit on the getters, these fields hold the state but carry no
	// mapping themselves. Any new getter/setter pair is persisted unless it is marked @Transient.
	private Long idKontOsbLastnik;
    private Long idLastnika;
    private Long idOsebe;
    private String odnos;
    private String hasMembCard;
    private String depandent;
    private String crewId;
    private String canSignInvoice;
    // Optional end of validity. Only the active-list query looks at it.
    private LocalDate veljaDo;
    private String note;
    private String preferred;
    private String active;
    private String owner;

    // JPA needs a no-argument constructor to build the entities it loads, and all fields start
    // null.
    public KontOsbLastnik() {
    }

    // note, preferred, active and owner stay null here. Until active is set to "Y", the row is
    // skipped by every query that filters on active.
    public KontOsbLastnik(Long idLastnika, Long idOsebe, String odnos,
			String hasMembCard, String depandent, String crewId,
			String canSignInvoice, LocalDate veljaDo) {
		this.idLastnika = idLastnika;
		this.idOsebe = idOsebe;
		this.odnos = odnos;
		this.hasMembCard = hasMembCard;
		this.depandent = depandent;
		this.crewId = crewId;
		this.canSignInvoice = canSignInvoice;
		this.veljaDo = veljaDo;
	}
    
	// Only the two ids are set, so odnos and active are null. This row matches the empty-odnos
	// query but none of the active-filtered ones.
	public KontOsbLastnik(Long idLastnika, Long idOsebe) {
		this.idLastnika = idLastnika;
		this.idOsebe = idOsebe;
	}
	
	// Copies the same fields as the eight-argument constructor. The id is left null, so persisting
	// the copy inserts a new row. note, preferred, active and owner are not carried over.
	public KontOsbLastnik(KontOsbLastnik kontOsbLastnik){
		// A null argument throws NullPointerException on the first getter call.
		this(kontOsbLastnik.getIdLastnika(), kontOsbLastnik.getIdOsebe(), kontOsbLastnik.getOdnos(), 
				kontOsbLastnik.getHasMembCard(), kontOsbLastnik.getDepandent(), kontOsbLastnik.getCrewId(), 
				kontOsbLastnik.getCanSignInvoice(), kontOsbLastnik.getVeljaDo());
	}
	
	// allocationSize = 1 makes every insert draw its own value from KONT_OSB_LASTNIK_SEQ.
	@Id
    @SequenceGenerator(name = "KONT_OSB_LASTNIK_ID_GENERATOR", sequenceName = "KONT_OSB_LASTNIK_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KONT_OSB_LASTNIK_ID_GENERATOR")
	@Column(name = "ID_KONT_OSB_LASTNIK")
	public Long getIdKontOsbLastnik() {
		// Null until the entity is persisted and the provider fills it from the sequence.
		return idKontOsbLastnik;
	}

	public void setIdKontOsbLastnik(Long idKontOsbLastnik) {
		this.idKontOsbLastnik = idKontOsbLastnik;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_OSEBE")
	public Long getIdOsebe() {
		return idOsebe;
	}

	public void setIdOsebe(Long idOsebe) {
		this.idOsebe = idOsebe;
	}

	@Column(name = "ODNOS")
	public String getOdnos() {
		return odnos;
	}

	public void setOdnos(String odnos) {
		this.odnos = odnos;
	}

	@Column(name = "HAS_MEMB_CARD")
	public String getHasMembCard() {
		return hasMembCard;
	}

	public void setHasMembCard(String hasMembCard) {
		this.hasMembCard = hasMembCard;
	}

	@Column(name = "DEPANDENT")
	public String getDepandent() {
		return depandent;
	}

	public void setDepandent(String depandent) {
		this.depandent = depandent;
	}

	@Column(name = "CREW_ID")
	public String getCrewId() {
		return crewId;
	}

	public void setCrewId(String crewId) {
		this.crewId = crewId;
	}

	@Column(name = "CAN_SIGN_INVOICE")
	public String getCanSignInvoice() {
		return canSignInvoice;
	}

	public void setCanSignInvoice(String canSignInvoice) {
		this.canSignInvoice = canSignInvoice;
	}

	@Column(name = "VELJA_DO")
	public LocalDate getVeljaDo() {
		return veljaDo;
	}

	public void setVeljaDo(LocalDate veljaDo) {
		this.veljaDo = veljaDo;
	}

	@Column(name = "NOTE")
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	// Serves as the ordering key of the guarantor query and the filter of the preferred-payer
	// query. Any value other than "Y", including null, counts as not preferred.
	@Column(name = "PREFERRED")
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}
	
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Not persisted. A loaded entity has a null owner until it is set, for example for the
	// CONTACT_NS form field.
	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
}
