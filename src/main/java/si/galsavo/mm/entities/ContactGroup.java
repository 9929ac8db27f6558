/*
 * Maps the CONTACT_GROUP table as a JPA entity that links a contact id to an nncontactGroup code,
 * and defines two JPQL queries over it. The mapping annotations sit on the getters, so the
 * provider reads and writes state through the getter/setter pairs. The first query finds the link
 * rows for one contact and code. The second returns the active NncontactGroup entities whose sifra
 * matches a code linked to the contact.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "CONTACT_GROUP")
@NamedQueries({
	// Both named parameters must be bound before the query is executed, and callers look it up
	// through the name constant below.
	@NamedQuery(name=ContactGroup.QUERY_NAME_GET_ALL_BY_ID_CONTACT_AND_NNCONTACT_GROUP,
			query = "SELECT CG FROM ContactGroup CG "
					+ "WHERE CG.idContact = :idContact AND CG.nncontactGroup = :nncontactGroup"),
	@NamedQuery(name = ContactGroup.QUERY_NAME_GET_ALL_NNCONTACT_GROUP_BY_ID_CONTACT,
			query = "SELECT N FROM NncontactGroup N, ContactGroup CG "
					+ "WHERE N.sifra = CG.nncontactGroup AND N.akt = 'Y' AND CG.idContact = :idContact ")
})
public class ContactGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_CONTACT_AND_NNCONTACT_GROUP = "ContactGroup.getByIdContactAndNncontactGroup";
	// This query returns NncontactGroup entities, not ContactGroup; it has no DISTINCT, so two
	// link rows with the same contact and code return the same group twice.
	public static final String QUERY_NAME_GET_ALL_NNCONTACT_GROUP_BY_ID_CONTACT = "ContactGroup.getAllNncontactGroupByIdContact";

	// These hold attribute names rather than column names, for use where JPA expects entity
	// property names.
	public static final String ID_CONTACT_GROUP = "idContactGroup";
	public static final String ID_CONTACT = "idContact";
	public static final String NNCONTACT_GROUP = "nncontactGroup";

	private Long idContactGroup;
	private Long idContact;
	private String nncontactGroup;

	// With allocationSize 1 the provider takes one CONTACT_GROUP_SEQ value per new row instead of
	// reserving a block of ids in memory.
	@Id
	@SequenceGenerator(name = "CONTACT_GROUP_IDCONTACTGROUP_GENERATOR", sequenceName = "CONTACT_GROUP_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONTACT_GROUP_IDCONTACTGROUP_GENERATOR")
	@Column(name = "ID_CONTACT_GROUP")
	public Long getIdContactGroup() {
		return idContactGroup;
	}

	public void setIdContactGroup(Long idContactGroup) {
		this.idContactGroup = idContactGroup;
	}

	@Column(name = "ID_CONTACT")
	public Long getIdContact() {
		return idContact;
	}

	public void setIdContact(Long idContact) {
		this.idContact = idContact;
	}

	@Column(name = "NNCONTACT_GROUP")
	public String getNncontactGroup() {
		return nncontactGroup;
	}

	public void setNncontactGroup(String nncontactGroup) {
		this.nncontactGroup = nncontactGroup;
	}

}
