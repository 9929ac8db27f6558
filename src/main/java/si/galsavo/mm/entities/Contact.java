/*
 * JPA entity for a contact with a name, a Y/N active flag, an optional location and email
 * template, plus created and changed audit columns. The entity descriptor points generic code at
 * the id, name, act and location properties, and one form set lists the editable fields. Two named
 * queries join ContactGroup to list the active contacts of one group, the second also narrowing by
 * location. Group membership is not stored in this entity: contactGroup and locationCanBeEmpty are
 * kept only in memory.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.Constraint;
import si.galsavo.common.annotations.EntityDescriptor;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@EntityDescriptor(
    idColumnName = Contact.ID_CONTACT,
    idColumnClass = Long.class,
    descriptionColumnName = Contact.NAME,
    activeColumnName = Contact.ACT,
    locationIdColumnName = Contact.NNLOCATION_ID)
@NamedQueries({
    // Links each contact to ContactGroup through idContact and keeps only rows of the requested
    // group. The parameter name nncontactGroup is a literal here, not a constant, so a caller must
    // bind exactly that name. Only contacts with act = 'Y' are returned, sorted by name.
    @NamedQuery(name = Contact.QUERY_NAME_GET_ALL_ACTIVE_BY_CONTACT_GROUP, query = "SELECT C FROM Contact C, ContactGroup CG WHERE C."+Contact.ID_CONTACT+" = CG.idContact "
            + "AND C." + Contact.ACT + " = 'Y' AND CG.nncontactGroup = :nncontactGroup "
            + "ORDER BY C." + Contact.NAME + " ASC"),
    @NamedQuery(name = Contact.QUERY_NAME_GET_ALL_ACTIVE_BY_CONTACT_GROUP_AND_LOCATION, query = "SELECT C FROM Contact C, ContactGroup CG WHERE C."+Contact.ID_CONTACT+" = CG.idContact "
            + "AND C." + Contact.ACT + " = 'Y' AND CG.nncontactGroup = :nncontactGroup "
            + "AND (C." + Contact.NNLOCATION_ID + " IS NULL OR C." + Contact.NNLOCATION_ID + " = :" + Contact.NNLOCATION_ID + ") "
            + "ORDER BY C." + Contact.NAME + " ASC")
})
@FormPropertiesSets(formPropertiesSets = {
    @FormPropertiesSet(id = "default",
	formProperties = {
	    @FormProperties(propertyId = Contact.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX
    		, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
	    @FormProperties(propertyId = Contact.ID_EMAIL_TEMPLATE, captionKey = "EMAIL_TEMPLATE", fieldType = FieldType.COMBO_BOX
    		, beanClass = VEmailTemplate.class, beanIdClass = Long.class, beanPropertyId = "idEmailTemplate"),
	    @FormProperties(propertyId = Contact.NAME, captionKey = "CONTACT_NAME", fieldType = FieldType.TEXT_FIELD),
	    @FormProperties(propertyId = Contact.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX
            , checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	    @FormProperties(propertyId = Contact.CONTACT_GROUP, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX
        	, beanClass = NncontactGroup.class, beanIdClass = String.class, beanPropertyId = "sifra")
     })
})

public class Contact implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

    public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_CONTACT_GROUP = "Contact.getAllActiveByContactGroup";
    // Same join and group filter as the query above, plus a location test that also keeps contacts
    // whose location is null. For nnlocationId = 5, contacts at location 5 and contacts with no
    // location are returned, while a contact at location 7 is dropped.
    public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_CONTACT_GROUP_AND_LOCATION = "Contact.getAllActiveByContactGroupAndLocation";

	// These strings must equal the property names derived from the getters, because they are
	// pasted into the JPQL and the annotations above; if one drifts from its getter, the named
	// queries no longer resolve that property.
	public static final String ID_CONTACT = "idContact";
	public static final String NAME = "name";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String CONTACT_GROUP = "contactGroup";

	private Long idContact;

	private String name;

	private LocalDateTime dateChanged;

	private LocalDateTime dateCreated;

	private String userChanged;

	private String userCreated;

	private String act;

	private Long nnlocationId;

	private Long idEmailTemplate;

	// Holds an NncontactGroup sifra picked in the form's combo box, which is why it is a String
	// while the other ids are Long.
	private String contactGroup;

	// Kept in memory only. Like contactGroup, it has no column.
	private Boolean locationCanBeEmpty;

	// Each insert draws one value from CONTACT_SEQ, and no block of ids is reserved ahead; the id
	// stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name="CONTACT_IDCONTACT_GENERATOR", sequenceName="CONTACT_SEQ", allocationSize=1)
	@GeneratedValue(strategy= GenerationType.SEQUENCE, generator="CONTACT_IDCONTACT_GENERATOR")
	@Column(name="ID_CONTACT")
	public Long getIdContact() {
		return idContact;
	}

	public void setIdContact(Long idContact) {
		this.idContact = idContact;
	}

	// No @Column here, so the name property maps to the default column. @Constraint records a
	// maximum length of 200 characters.
	@Override
	@Constraint(maxLength = 200)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// Stored as "Y"/"N". Both named queries return only contacts with act = 'Y'.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// Null means no location; the location-aware query still returns such contacts for any
	// requested location.
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// The form picks this id from VEmailTemplate entries through their idEmailTemplate property.
	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	// Not persisted, so a loaded Contact has a null contactGroup until something sets it.
	@Transient
    public String getContactGroup() {
        return contactGroup;
    }

    public void setContactGroup(String contactGroup) {
        this.contactGroup = contactGroup;
    }

    @Transient
    public Boolean getLocationCanBeEmpty() {
        return locationCanBeEmpty;
    }

    public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
        this.locationCanBeEmpty = locationCanBeEmpty;
    }

    // Returns the id, so a contact that has not been saved yet reports a null value.
    @Override
    @Transient
    public Object getValue() {
        return idContact;
    }

    // Same result as getName; both return the stored name.
    @Override
    @Transient
    public String getInternalDesc() {
        return name;
    }

}
