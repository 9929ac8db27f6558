/*
 * Persisted record keyed by the string ngroup1 that also serves as a selectable item through
 * ValueNameRetrievable: getValue returns the key, getName the description and getInternalDesc the
 * internal description. The class annotations declare a findAll named query and one "default" form
 * layout, in which ngroup2 is chosen from a combo box of Nngrusto2 rows and active is a check box.
 * Placing @Id on a getter gives the whole class property access.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@NamedQuery(name = "Nngrusto1.findAll", query = "SELECT n FROM Nngrusto1 n")
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = Nngrusto1.NGROUP1, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD), 
						@FormProperties(propertyId = Nngrusto1.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD), 
						@FormProperties(propertyId = Nngrusto1.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD), 
						@FormProperties(propertyId = Nngrusto1.NGROUP2, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nngrusto2.class, beanIdClass = String.class, beanPropertyId = Nngrusto2.NGROUP2),
						@FormProperties(propertyId = Nngrusto1.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })})})
public class Nngrusto1 implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	// These constants must spell the bean property names exactly, because the form annotations
	// look properties up by these strings.
	public static final String NGROUP1 = "ngroup1";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String ACTIVE = "active";
	public static final String NGROUP2 = "ngroup2";
	
	private String ngroup1;
	private String description;
	private String internalDescription;
	// Holds an Nngrusto2 key as a plain string, filled from the combo box that lists Nngrusto2
	// beans by their ngroup2 property; no JPA relation ties the two entities.
	private String ngroup2;
	// Stored as the string "Y" or "N", the true and false values the form's check box writes back.
	private String active;
	
	
	public Nngrusto1() {
		
	}

	@Id
	public String getNgroup1() {
		return ngroup1;
	}

	public void setNgroup1(String ngroup1) {
		this.ngroup1 = ngroup1;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	public String getNgroup2() {
		return ngroup2;
	}

	public void setNgroup2(String ngroup2) {
		this.ngroup2 = ngroup2;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Under property access, @Transient on each interface getter keeps the provider from treating
	// it as a persistent column.
	@Override
	@Transient
	public Object getValue() {
		return ngroup1;
	}
	
	// True only while the key is null, so an instance whose key was set to an empty string already
	// counts as existing.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(ngroup1);
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
}
