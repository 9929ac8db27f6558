/*
 * Maps the CONTRACT_CONTACT_TYPE table to a JPA entity for a codebook of contract contact types,
 * with a sequence-generated id, a description, an internal description and a Y/N active flag. The
 * class annotations and getCodebookFields describe the same properties for list, form and codebook
 * views, linked through the property-name constants. The form includes the id, which the list view
 * leaves out, and it edits the active property as a checkbox mapped to the strings Y and N.
 * isActiveStatus converts the stored flag to a boolean, and the interface getters expose the id
 * and descriptions under generic names.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name="CONTRACT_CONTACT_TYPE")
@TablePropertiesSets(
		tablePropertiesSets = {
        		@TablePropertiesSet(	
        				id = "default", 
        				tableProperties = {
        						@TableProperties(propertyId = ContractContactType.DESCRIPTION, captionKey = "DESCRIPTION_NS", 
        								position = 10),
        						@TableProperties(propertyId = ContractContactType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", 
        								position = 20)
        				})
        })
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(	
						id = "default", 
						formProperties = {
								@FormProperties(propertyId = ContractContactType.ID_CONTRACT_CONTACT_TYPE, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = ContractContactType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),														
								@FormProperties(propertyId = ContractContactType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = ContractContactType.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
											checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				}),
})
public class ContractContactType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	public static final String ID_CONTRACT_CONTACT_TYPE = "idContractContactType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";

	private Long idContractContactType;
	// New instances start as active: they hold YesNoKey.YES's English value until a form or setter
	// replaces it.
	private String active = YesNoKey.YES.engVal();	
	private String description;
	private String internalDescription;
	
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		
		// The builder names each flag. The id is marked as the identifier but hidden, only the
		// description is mandatory, and active is marked as the active field and aligned. Entries
		// are returned in the order they are added.
		fields.add(new CodebookField.Builder(ID_CONTRACT_CONTACT_TYPE).setIdField(true).setVisible(false).build());
		fields.add(new CodebookField.Builder(DESCRIPTION).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNAL_DESCRIPTION).build());
		fields.add(new CodebookField.Builder(ACTIVE).setAlignField(true).setActiveField(true).build());

		return fields;
	}

	// allocationSize 1 fetches one sequence value per insert, so generated ids follow
	// CONTRACT_CONTACT_TYPE_SEQ without preallocated blocks. The field stays null until the entity
	// is persisted.
	@Id
	@SequenceGenerator(name="CONTRACT_CONTACT_TYPE_IDCONTRACTCONTACTTYPE_GENERATOR", sequenceName="CONTRACT_CONTACT_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="CONTRACT_CONTACT_TYPE_IDCONTRACTCONTACTTYPE_GENERATOR")
	@Column(name="ID_CONTRACT_CONTACT_TYPE")
	public Long getIdContractContactType() {
		return this.idContractContactType;
	}

	public void setIdContractContactType(Long idContractContactType) {
		this.idContractContactType = idContractContactType;
	}

	// The flag is stored as a string, not a boolean. setActive does no checking of its own, while
	// the form's checkbox writes only Y or N.
	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return this.internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	// These @Transient getters are kept out of the mapping and simply return the id, description
	// and internal description under the interface's names.
	@Override
	@Transient
	public Object getValue() {
		return idContractContactType;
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
	
	// The result is derived from the stored string through StringUtils.getBoolFromEngStr and is
	// not persisted itself. Changing the active value changes the result on the next call.
	@Transient
	public boolean isActiveStatus(){
		return StringUtils.getBoolFromEngStr(active);
	}
}
