/*
 * JPA entity for CONTACT_EMAIL: one email address belonging to the contact given by idContact,
 * with created/changed audit fields and an act flag. The named query loads one contact's addresses
 * whose act is 'Y'. Instances can be duplicated through the copy constructor or the copy methods.
 * These assign every field, including the id, so a copy stands for the same database row. Table
 * and form metadata sit on individual getters here rather than in class-level annotation sets.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.Constraint;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "CONTACT_EMAIL")
@NamedQueries({
    // Bound by the parameter name idContact; act must equal the literal 'Y', so rows with null or
    // any other value are left out.
    @NamedQuery(name = ContactEmail.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_CONTACT,
		query = "SELECT C FROM ContactEmail C WHERE C." + ContactEmail.ID_CONTACT + " = :" + ContactEmail.ID_CONTACT
			+ " AND C." + ContactEmail.ACT + " = 'Y'")
})
public class ContactEmail implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_CONTACT = "ContactEmail.getAllActiveByIdContact";

	public static final String ID_CONTACT_EMAIL = "idContactEmail";
	public static final String ID_CONTACT = "idContact";
	public static final String EMAIL = "email";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";

	private Long idContactEmail;
	private Long idContact;
	private String email;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;

	public ContactEmail() {
		//default constructor
	}

	// Builds a field-for-field duplicate of the argument; a null argument fails with
	// NullPointerException inside copy.
	public ContactEmail(ContactEmail contactEmail) {
		copy(contactEmail);
	}

	// Reads each value through the source's getters and passes them to the eight-argument copy in
	// its parameter order. Several parameters share a type, so a swapped argument would still
	// compile, and the order must be kept in step with that signature.
	public void copy(ContactEmail contactEmail) {
		copy(contactEmail.getIdContactEmail(), contactEmail.getIdContact(), contactEmail.getEmail(),
				contactEmail.getDateChanged(), contactEmail.getDateCreated(), contactEmail.getUserChanged(),
				contactEmail.getUserCreated(), contactEmail.getAct());
	}

	// Overwrites all eight fields, nulls included. String and LocalDateTime are immutable, so the
	// references shared with the source cannot change under either object.
	public void copy(Long idContactEmail, Long idContact, String email, LocalDateTime dateChanged,
			LocalDateTime dateCreated, String userChanged, String userCreated, String act) {
		this.idContactEmail = idContactEmail;
		this.idContact = idContact;
		this.email = email;
		this.dateChanged = dateChanged;
		this.dateCreated = dateCreated;
		this.userChanged = userChanged;
		this.userCreated = userCreated;
		this.act = act;
	}

	// allocationSize=1 draws one value from CONTACT_EMAIL_SEQ per insert, so ids follow the
	// sequence directly.
	@Id
	@SequenceGenerator(name="CONTACT_EMAIL_IDCONTACTEMAIL_GENERATOR", sequenceName="CONTACT_EMAIL_SEQ", allocationSize=1)
	@GeneratedValue(strategy= GenerationType.SEQUENCE, generator="CONTACT_EMAIL_IDCONTACTEMAIL_GENERATOR")
	@Column(name="ID_CONTACT_EMAIL")
	public Long getIdContactEmail() {
		return idContactEmail;
	}

	public void setIdContactEmail(Long idContactEmail) {
		this.idContactEmail = idContactEmail;
	}

	@Column(name = "ID_CONTACT")
	public Long getIdContact() {
		return idContact;
	}

	public void setIdContact(Long idContact) {
		this.idContact = idContact;
	}

	// No @Column here, so the column name defaults to the property name. The 500-character limit
	// is declared through the custom @Constraint annotation, not through @Column.
	@Constraint(maxLength = 500)
	@TableProperties(captionKey = "EMAIL_NS", position = 10)
	@FormProperties(captionKey = "EMAIL_NS", fieldType = FieldType.TEXT_FIELD)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// The form shows act as a checkbox that stores "Y" or "N". Unlike email, it has no
	// @TableProperties, so it carries no table column setting.
	@FormProperties(captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX
			, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

}
