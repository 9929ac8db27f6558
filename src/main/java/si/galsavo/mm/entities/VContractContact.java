/*
 * Maps each row of V_CONTRACT_CONTACT to a bean through JPA property access, which applies because
 * @Id sits on a getter, so every mapping annotation belongs on a getter. The class-level
 * annotations feed the table and form builders. The "default" table set shows type description,
 * names, phone and email, ordered by position. The "default" form set edits type, names and active
 * status. Every column is marked updatable=false, so JPA leaves all of them out of UPDATE
 * statements.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.utils.StringUtils;

/**
 * The type combo box lists ContractContactType beans and writes the Long in their
 * idContractContactType into idType. The table shows the text in typeDescription instead of that
 * id. The active checkbox writes "Y" when ticked and "N" when not.
 */
@Entity
@Table(name = "V_CONTRACT_CONTACT")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VContractContact.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = VContractContact.FIRST_NAME, captionKey = "FIRST_NAME", position = 20),
				@TableProperties(propertyId = VContractContact.LAST_NAME, captionKey = "LAST_NAME", position = 30),
				@TableProperties(propertyId = VContractContact.PHONE_NUMBER, captionKey = "TELEPHONE_NS", position = 40),
				@TableProperties(propertyId = VContractContact.EMAIL, captionKey = "EMAIL_NS", position = 50)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = VContractContact.ID_TYPE, captionKey = "TYPE_NS", 
						fieldType = FieldType.COMBO_BOX,
						beanClass = ContractContactType.class, beanIdClass = Long.class, beanPropertyId = "idContractContactType"),
				@FormProperties(propertyId = VContractContact.FIRST_NAME, captionKey = "FIRST_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VContractContact.LAST_NAME, captionKey = "LAST_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VContractContact.ACTIVE, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
public class VContractContact implements Serializable, ActiveStatusRetrievable {

	// Fixed at 1, so changing the fields does not by itself make older serialized instances
	// unreadable; only the data in matching fields carries over.
	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the bean property name derived from its getter, for example idType
	// from getIdType. They are compile-time constants so the annotations above can use them, and
	// renaming a getter without its constant breaks the UI mapping.
	public static final String ID_CONTRACT_CONTACT = "idContractContact";
	public static final String ID_TYPE = "idType";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String EMAIL = "email";
	public static final String ACTIVE = "active";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	
	private Long idContractContact;
	// idPogodbe has no property constant, so neither annotation set can show it.
	private Long idPogodbe;
	private Long idType;
	private String firstName;
	private String lastName;
	private String phoneNumber;
	private String email;
	// Holds the same text the form checkbox writes, "Y" or "N"; isActiveStatus turns it into a
	// boolean.
	private String active;
	
	//View
	private String typeDescription;
	
	// JPA needs a no-argument constructor to create an instance for each loaded row.
	public VContractContact() {
		//Default constructor
	}

	// The primary key: within one persistence context, rows with the same idContractContact
	// resolve to the same instance.
	@Id
	@Column(name = "ID_CONTRACT_CONTACT", updatable = false)
	public Long getIdContractContact() {
		return idContractContact;
	}

	public void setIdContractContact(Long idContractContact) {
		this.idContractContact = idContractContact;
	}

	@Column(name = "ID_POGODBE", updatable = false)
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ID_TYPE", updatable = false)
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name = "FIRST_NAME", updatable = false)
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Column(name = "LAST_NAME", updatable = false)
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Column(name = "PHONE_NUMBER", updatable = false)
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Column(name = "EMAIL", updatable = false)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	@Column(name = "TYPE_DESCRIPTION", updatable = false)
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	// @Transient is required because under property access this boolean is-getter would otherwise
	// be mapped as a persistent property named activeStatus. The result is whatever
	// StringUtils.getBoolFromEngStr returns for the active text.
	@Override
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
