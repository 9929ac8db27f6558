/*
 * Persists one KONT_OSB_PLOVILA row that pairs an idPlovila with an idOsebe and carries a
 * relationship code in odnos, plus "Y"/"N" strings for preferred, co-owner and active. The named
 * queries find rows by idPlovila or by both ids, find rows of other idPlovila values that share
 * any idOsebe, and pick active payer rows by joining odnos to NnodnosPlovilaKupci.sifra. JPA reads
 * the mapping from the getters, because @Id sits on a getter. The @Transient getters therefore
 * carry form-only state: contact text, an extra relationship code, a relationship list and the
 * insert-direction flag. The default form set binds these properties through the string constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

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

@Entity
@Table(name = "KONT_OSB_PLOVILA")
@NamedQueries({
	// The first query returns Kupci entities rather than rows of this class; it matches idOsebe to
	// Kupci.id through a join in the WHERE clause. The same-contacts query collects every idOsebe
	// linked to :idPlovila in a subquery, then returns those people's rows for every other
	// idPlovila. Both payer queries keep only rows with active = 'Y' whose odnos code is flagged
	// payer = 'Y'; the preferred variant also needs preferred = 'Y'.
	@NamedQuery(name = KontOsbPlovila.QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_PLOVILA, 
			query = "SELECT K FROM Kupci K, KontOsbPlovila KO"
				+ " WHERE KO.idOsebe = K.id"
				+ " AND KO.idPlovila = :idPlovila"),
	@NamedQuery(name = KontOsbPlovila.QUERY_NAME_GET_ALL_BY_ID_PLOVILA, 
			query = "SELECT KO FROM KontOsbPlovila KO WHERE KO.idPlovila = :idPlovila"),
	@NamedQuery(name = KontOsbPlovila.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_ID_OSEBE, 
			query = "SELECT KO FROM KontOsbPlovila KO WHERE KO.idPlovila = :idPlovila AND KO.idOsebe = :idOsebe"),
	@NamedQuery(name = KontOsbPlovila.QUERY_NAME_GET_ALL_SAME_CONTACTS_BY_ID_PLOVILA, 
			query = "SELECT KO FROM KontOsbPlovila KO WHERE KO.idOsebe IN (SELECT KO2.idOsebe FROM KontOsbPlovila KO2 WHERE KO2.idPlovila = :idPlovila) AND KO.idPlovila <> :idPlovila"),
	@NamedQuery(name = KontOsbPlovila.QUERY_NAME_GET_PAYER_BY_ID_PLOVILA, 
			query =  "SELECT KO FROM KontOsbPlovila KO, NnodnosPlovilaKupci N"
					+ " WHERE KO.odnos = N.sifra"
					+ " AND KO.idPlovila = :idPlovila"
					+ " AND N.payer = 'Y'"
					+ " AND KO.active = 'Y'"),
	@NamedQuery(name = KontOsbPlovila.QUERY_NAME_GET_PREFERED_PAYER_BY_ID_PLOVILA, 
			query =  "SELECT KO FROM KontOsbPlovila KO, NnodnosPlovilaKupci N"
					+ " WHERE KO.odnos = N.sifra"
					+ " AND KO.idPlovila = :idPlovila"
					+ " AND N.payer = 'Y'"
					+ " AND KO.preferred = 'Y'"
					+ " AND KO.active = 'Y'")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = KontOsbPlovila.CONTACT, captionKey = "CONTACT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = KontOsbPlovila.ODNOS, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnodnosPlovilaKupci.class, beanIdClass=String.class, beanPropertyId="sifra"),
		@FormProperties(propertyId = KontOsbPlovila.NOTE, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = KontOsbPlovila.PREFERRED, captionKey = "PREFERRED", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = KontOsbPlovila.CO_OWNER, captionKey = "CO_OWNER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
        @FormProperties(propertyId = KontOsbPlovila.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
        @FormProperties(propertyId = KontOsbPlovila.ADDED_RELATIONSHIP, captionKey = "ADD_ADDITIONAL_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NnodnosPlovilaKupci.class, beanIdClass=String.class, beanPropertyId="sifra"),
	})
})
public class KontOsbPlovila implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_KUPCI_CONTACT_PERSONS_BY_ID_PLOVILA = "KontOsbPlovila.getKupciContactPersonsByIdPlovila";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA = "KontOsbPlovila.getAllByIdPlovila";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_ID_OSEBE = "KontOsbPlovila.getByIdPlovilaAndIdOsebe";
	public static final String QUERY_NAME_GET_ALL_SAME_CONTACTS_BY_ID_PLOVILA = "KontOsbPlovila.getAllsameContactsByIdPlovila";
	// Callers refer to a query through these constants, and the annotation above ties each
	// constant to its JPQL. The wording of the string itself only has to be unique among named
	// queries.
	public static final String QUERY_NAME_GET_PAYER_BY_ID_PLOVILA = "KontOsbPlovila.getPayerByIdPreferedPlovila";
	public static final String QUERY_NAME_GET_PREFERED_PAYER_BY_ID_PLOVILA = "KontOsbPlovila.getPayerByIdPlovila";

	// Each value must equal a getter-derived property name exactly, because the form annotations
	// look up properties by these strings. ID_PLOVILA and ID_OSEBE also match the query parameter
	// names.
	public static final String ID_KONT_OSB_PLOVILA = "idKontOsbPlovila";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_OSEBE = "idOsebe";
	public static final String ODNOS = "odnos";
	public static final String NOTE = "note";
	public static final String PREFERRED = "preferred";
	public static final String CO_OWNER = "coOwner";
	public static final String ACTIVE = "active";
	public static final String CONTACT = "contact";
	public static final String INSERT_BOATS_FOR_OWNER = "insertBoatsForOwner";
	public static final String ADDED_RELATIONSHIP = "addedRelationship";
	
	// Holds null until the sequence assigns a value on persist; isNewEntry depends on that.
	private Long idKontOsbPlovila;
    private Long idPlovila;
    private Long idOsebe;
    private String odnos;
    private String note;
    // The flag fields hold "Y" or "N", which the checkbox mappings write and the payer queries
    // compare against.
    private String preferred;
    private String coOwner;
    private String active;
    private String contact;
    // A primitive defaults to false, so isInsertOwnersForBoat reports true until this is set.
    private boolean insertBoatsForOwner;
    private String addedRelationship;
	
    private List<NnodnosPlovilaKupci> relationships;
    
	public KontOsbPlovila() {
	}

	// With allocationSize 1, each insert draws exactly one value from KONT_OSB_PLOVILA_SEQ, and
	// nothing is cached in blocks.
	@Id
	@SequenceGenerator(name = "KONT_OSB_PLOVILA_ID_GENERATOR", sequenceName = "KONT_OSB_PLOVILA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KONT_OSB_PLOVILA_ID_GENERATOR")
	@Column(name = "ID_KONT_OSB_PLOVILA")
	public Long getIdKontOsbPlovila() {
		return idKontOsbPlovila;
	}

	public void setIdKontOsbPlovila(Long idKontOsbPlovila) {
		this.idKontOsbPlovila = idKontOsbPlovila;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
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
	
	@Column(name = "NOTE")
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "PREFERRED")
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	@Column(name = "CO_OWNER")
	public String getCoOwner() {
		return coOwner;
	}

	public void setCoOwner(String coOwner) {
		this.coOwner = coOwner;
	}

	// Without @Column, property access still maps this getter, using a default column named after
	// the property.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Transient
	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
	
	// True only while no id has been assigned, for example for a row built in a form before it is
	// saved. @Transient stops JPA from treating this getter as a column.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idKontOsbPlovila);
	}

	@Transient
	public boolean isInsertBoatsForOwner() {
		return insertBoatsForOwner;
	}

	public void setInsertBoatsForOwner(boolean insertBoatsForOwner) {
		this.insertBoatsForOwner = insertBoatsForOwner;
	}
	
	// Always the opposite of isInsertBoatsForOwner, so only one of the two directions is active at
	// a time.
	@Transient
	public boolean isInsertOwnersForBoat() {
		return !isInsertBoatsForOwner();
	}

	@Transient
	public String getAddedRelationship() {
		return addedRelationship;
	}

	public void setAddedRelationship(String addedRelationship) {
		this.addedRelationship = addedRelationship;
	}

	// Not persisted. The list holds whatever the caller puts here, such as the options shown for
	// odnos.
	@Transient
	public List<NnodnosPlovilaKupci> getRelationships() {
		return relationships;
	}

	public void setRelationships(List<NnodnosPlovilaKupci> relationships) {
		this.relationships = relationships;
	}
}
