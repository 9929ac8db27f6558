/*
 * JPA entity for BUDGET_GROUP rows, each holding an id, a description, an internal description and
 * an active flag stored as "Y" or "N". It implements the ValueNameRetrievable, IDSettable and
 * ActiveStatusRetrievable interfaces: the id serves as the value, the description as the display
 * name, and the flag is converted to a boolean. The table, form and codebook metadata drive the
 * generic list, editor and codebook screens.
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.IDSettable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The table set lists only the two description columns, while the form also exposes the id and the
 * active checkbox. The checkbox writes "Y" when checked and "N" when unchecked.
 */
@Entity
@Table(name="BUDGET_GROUP")
@TablePropertiesSets(tablePropertiesSets={
	@TablePropertiesSet(id = "default",
	        tableProperties = { 
	        	@TableProperties(propertyId=BudgetGroup.DESCRIPTION, captionKey="DESCRIPTION_NS", position=10),
	        	@TableProperties(propertyId=BudgetGroup.INTERNAL_DESCRIPTION, captionKey="INTERNAL_DESCRIPTION", position=20),
	})
})
@FormPropertiesSets(formPropertiesSets={
	@FormPropertiesSet(id = "default",
	        formProperties = {
	        	@FormProperties(propertyId=BudgetGroup.ID_BUDGET_GROUP, captionKey="ID_NS", fieldType=FieldType.TEXT_FIELD),
	        	@FormProperties(propertyId=BudgetGroup.DESCRIPTION, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
	        	@FormProperties(propertyId=BudgetGroup.INTERNAL_DESCRIPTION, captionKey="INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD),
	        	@FormProperties(propertyId=BudgetGroup.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, 
	        			checkBoxTrueAndFalseValue={"Y", "N"}),
	        })
})
public class BudgetGroup implements Serializable, ValueNameRetrievable, IDSettable<Long>, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String ID_BUDGET_GROUP = "idBudgetGroup";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private Long idBudgetGroup;
	private String active;
	private String description;
	private String internalDescription;
	
	// Uses the CodebookField builder: the id is marked as the hidden key, description is
	// mandatory, and active is flagged as the active-status field. @Transient keeps JPA from
	// mapping the method as a persistent property.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
    	fields.add(new CodebookField.Builder(BudgetGroup.ID_BUDGET_GROUP)
    			.setIdField(true)
    			.setVisible(false)
    			.build());
    	fields.add(new CodebookField.Builder(BudgetGroup.DESCRIPTION)
    			.setMandatory(true)
    			.setWidthPoints(200)
    			.build());
    	fields.add(new CodebookField.Builder(BudgetGroup.INTERNAL_DESCRIPTION)
    			.setWidthPoints(200)
    			.build());
    	fields.add(new CodebookField.Builder(BudgetGroup.ACTIVE)
    			.setAlignField(true)
    			.setActiveField(true)
    			.build());
		return fields;
	}

	// The id comes from BUDGET_GROUP_SEQ one value at a time and stays null before the entity is
	// persisted.
	@Id
	@SequenceGenerator(name = "BUDGET_GROUP_IDBUDGETGROUP_GENERATOR", sequenceName = "BUDGET_GROUP_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BUDGET_GROUP_IDBUDGETGROUP_GENERATOR")
	@Column(name="ID_BUDGET_GROUP")
	public Long getIdBudgetGroup() {
		return idBudgetGroup;
	}
	public void setIdBudgetGroup(Long idBudgetGroup) {
		this.idBudgetGroup = idBudgetGroup;
	}
	
	// Without @Column, active and description use the JPA default column names derived from their
	// property names.
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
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

	// Selection components keyed by getValue receive the Long id, which is null for an unsaved
	// group.
	@Override
	@Transient
	public Object getValue() {
		return idBudgetGroup;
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

	// Writes the same field as setIdBudgetGroup, which lets generic code assign an id without
	// knowing this concrete type.
	@Override
	@Transient
	public void setId(Long id) {
		this.idBudgetGroup = id;
	}
	
	// The "Y" or "N" string is converted by StringUtils.getBoolFromEngStr, and that method decides
	// how null or other values are treated.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
