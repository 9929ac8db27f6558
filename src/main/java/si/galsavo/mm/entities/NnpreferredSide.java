/*
 * Maps rows of NNPREFERRED_SIDE keyed by code, with a description, an internal description and an
 * act flag, and tells the generic table and form tooling how to show and edit them.
 * @EntityDescriptor names the properties that serve as id, description and active flag, and the
 * interface methods return those same values under fixed names.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.EntityDescriptor;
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

/**
 * The quick-selection table set shows only the description. Its id is the literal string given
 * here, so code choosing that layout must use exactly it. In the form, the act check box writes
 * "Y" or "N" into the String column.
 */
@Entity
@Table(name = "NNPREFERRED_SIDE")
@EntityDescriptor(idColumnName = NnpreferredSide.CODE, idColumnClass = String.class, 
	descriptionColumnName = NnpreferredSide.DESCRIPTION, activeColumnName = NnpreferredSide.ACT)
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = NnpreferredSide.CODE, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = NnpreferredSide.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = NnpreferredSide.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30)}),
		@TablePropertiesSet(id = "TABLE_PROPERTY_SET_ID_QUICK_SELECTION", tableProperties = 
				@TableProperties(propertyId = NnpreferredSide.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10))
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NnpreferredSide.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NnpreferredSide.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NnpreferredSide.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NnpreferredSide.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
		})
})
public class NnpreferredSide implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable{

	private static final long serialVersionUID = 1L;
	
	// Property ids matching the getter names. @EntityDescriptor and both property sets refer to
	// them, so a renamed getter needs its constant changed too.
	public static final String CODE = "code";
	public static final String ACT = "act";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private String code;
	private String act;
	private String description;
	private String internalDescription;
	
    public NnpreferredSide() {
	}
    
    // The @Id on the getter puts the entity on property access, so act and description map to
    // columns named after their properties.
    @Id
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	// The interface accessors are @Transient so property access does not treat them as columns.
	@Transient
    @Override
	public String getName() {
		return description;
	}
	
    @Transient
    @Override
	public Object getValue() {
		return code;
	}
	
    @Transient
    @Override
	public String getInternalDesc() {
		return internalDescription;
	}
    
	// This needs @Transient because a getter named isX that returns a primitive boolean counts as
	// a JPA property. The result comes from act through StringUtils.getBoolFromEngStr, and act
	// holds the "Y" or "N" that the form's check box writes.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(act);
	}

}
