/*
 * Maps NNENQUIRY_BOAT_LENGTH as a JPA entity with property access, keyed by code, with English
 * property names in place of sifra and opis. The constants name those properties for the table,
 * form and codebook-field descriptions. The form edits act as a check box stored as "Y" or "N",
 * while the default table set shows only the code and the two descriptions. getCodebookFields
 * supplies the codebook columns, and the ValueNameRetrievable getters map the value to code and
 * the name to description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "NNENQUIRY_BOAT_LENGTH")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnenquiryBoatLength.CODE, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = NnenquiryBoatLength.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = NnenquiryBoatLength.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnenquiryBoatLength.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnenquiryBoatLength.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnenquiryBoatLength.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnenquiryBoatLength.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
			checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class NnenquiryBoatLength implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String CODE = "code";
	public static final String ACT = "act";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private String code;
	// No default is set here, so act stays null on a new instance until a setter or the form gives
	// it a value.
	private String act;
    private String description;
    private String internalDescription;
    
    // Builds a new list on each call, in display order code, description, internal description,
    // act. Of the three boolean flags, only code has the first one set, code and description have
    // the second, and only act has the third. @Transient keeps this getter from being mapped.
    @Transient
    public List<CodebookField> getCodebookFields() {
    	List<CodebookField> fields = new ArrayList<>();
        
    	fields.add(new CodebookField(CODE, true, true, false));
        fields.add(new CodebookField(DESCRIPTION, false, true, false));
        fields.add(new CodebookField(INTERNAL_DESCRIPTION, false, false, false));
        fields.add(new CodebookField(ACT, false, false, true));
        
        return fields; 
    }

	// This @Id getter makes code the key and selects property access for the whole entity.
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
	
	// description and act carry no @Column, so their property names serve as column names.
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
}
