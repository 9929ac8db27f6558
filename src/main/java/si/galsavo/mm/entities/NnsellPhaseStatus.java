/*
 * Maps the NNSELL_PHASE_STATUS codebook as a string-keyed JPA entity with an active flag, using
 * the property names code, active, description and internalDescription. Annotations lay out one
 * table and one form over the code, description and internal description, and the form adds a Y/N
 * checkbox for the flag. The ValueNameRetrievable methods return the code and the description, and
 * isActiveStatus turns the flag into a boolean.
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNSELL_PHASE_STATUS")
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnsellPhaseStatus.CODE, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = NnsellPhaseStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = NnsellPhaseStatus.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30)
})})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnsellPhaseStatus.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnsellPhaseStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnsellPhaseStatus.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnsellPhaseStatus.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {
				"Y", "N"
		})
})})
public class NnsellPhaseStatus implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the property name implied by its getter; for example,
	// getInternalDescription gives internalDescription. The annotations above reference these
	// constants, so renaming a getter breaks the table and form layout unless the constant changes
	// with it.
	public static final String CODE = "code";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private String code;
	// Stored as text, because the form maps its checkbox to the strings Y and N rather than to a
	// boolean.
	private String active;
	private String description;
	private String internalDescription;
	
	@Id
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	public String getActive() {
		return active;
	}
	
	public void setActive(String active) {
		this.active = active;
	}
	
	// Without @Column, description maps to the default column name for the property, while
	// internalDescription names its column explicitly.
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
	
	// These interface getters only alias the mapped properties, and @Transient keeps the provider
	// from mapping them a second time as columns.
	@Override
    @Transient
    public String getName() {
    	return description;
    }
    
	@Override
	@Transient
	public Object getValue() {		
		return code;
	}
	
	@Override
    @Transient
    public String getInternalDesc() {
    	return internalDescription;
    }
	
	// Delegates the conversion of the stored flag to StringUtils.getBoolFromEngStr. @Transient
	// keeps this derived boolean out of the mapping.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
}
