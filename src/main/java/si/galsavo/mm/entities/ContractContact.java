/*
 * Maps CONTRACT_CONTACT rows, each holding a person's name, phone number, email and active flag,
 * plus idPogodbe and idType. The primary key comes from CONTRACT_CONTACT_SEQ when the row is
 * persisted. isNewEntry reads whether that key is still null, which tells an unsaved contact from
 * a stored one. The mapping annotations sit on the getters, so JPA goes through the accessors.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A contact person of a contract, of one contact type.
 */
@Entity
@Table(name = "CONTRACT_CONTACT")
public class ContractContact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property-name strings; each must match its getter, for example ACTIVE matches getActive.
	 */
	public static final String ID_CONTRACT_CONTACT = "idContractContact";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_TYPE = "idType";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String EMAIL = "email";
	public static final String ACTIVE = "active";

	private Long idContractContact;
	private Long idPogodbe;
	private Long idType;
	private String firstName;
	private String lastName;
	private String phoneNumber;
	private String email;
	private String active;

	public ContractContact() {
	}

	/**
	 * allocationSize 1 draws one CONTRACT_CONTACT_SEQ value per insert and caches no block of ids,
	 * so it has to agree with the sequence increment.
	 */
	@Id
	@SequenceGenerator(name = "CONTRACT_CONTACT_IDCONTRACTCONTACT_GENERATOR", sequenceName = "CONTRACT_CONTACT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CONTRACT_CONTACT_IDCONTRACTCONTACT_GENERATOR")
	@Column(name = "ID_CONTRACT_CONTACT")
	public Long getIdContractContact() {
		return idContractContact;
	}

	/**
	 * Setting an id by hand makes isNewEntry return false even though the row was never persisted.
	 */
	public void setIdContractContact(Long idContractContact) {
		this.idContractContact = idContractContact;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ID_TYPE")
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name = "FIRST_NAME")
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Column(name = "LAST_NAME")
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Column(name = "PHONE_NUMBER")
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Stored as a String, not a boolean, so callers compare its text.
	 */
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// The id stays null until persist draws it from the sequence.
	@Transient
	public boolean isNewEntry() {
		// A contact loaded from the database always has an id, so this returns false for it.
		return Objects.isNull(idContractContact);
	}
}
