/*
 * Persisted record keyed by the string ngroup2, whose rows supply the choices for the ngroup2
 * combo box on the Nngrusto1 form. It exposes key, description and internal description through
 * ValueNameRetrievable. Its annotations declare a findAll query, a "default" table layout and a
 * "default" form layout. Property access applies because @Id is on a getter.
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The table layout lists description at position 10 and internal description at 20 and leaves the
 * key out. The form still edits the key as its first text field.
 */
@Entity
@NamedQuery(name = "Nngrusto2.findAll", query = "SELECT n FROM Nngrusto2 n")
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nngrusto2.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = Nngrusto2.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20)})})
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = Nngrusto2.NGROUP2, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD), 
						@FormProperties(propertyId = Nngrusto2.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD), 
						@FormProperties(propertyId = Nngrusto2.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD), 
						@FormProperties(propertyId = Nngrusto2.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })})})
public class Nngrusto2 implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	// Property ids used by this class's annotations and by Nngrusto1's combo box binding; renaming
	// a field without updating its string breaks those lookups.
	public static final String NGROUP2 = "ngroup2";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String ACTIVE = "active";
	
	private String ngroup2;
	private String description;
	private String internalDescription;
	// Kept as "Y" or "N" through the form's check-box mapping rather than as a boolean.
	private String active;
	
	
	public Nngrusto2() {
		
	}
	
	@Id
	public String getNgroup2() {
		return ngroup2;
	}
	
	public void setNgroup2(String ngroup2) {
		this.ngroup2 = ngroup2;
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

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	
	// Tests only for a null key, so a freshly constructed instance reports true until setNgroup2
	// is called.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(ngroup2);
	}

	// @Transient keeps these interface getters out of the column mapping that property access
	// would otherwise apply to them.
	@Override
	@Transient
	public Object getValue() {
		return ngroup2;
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
