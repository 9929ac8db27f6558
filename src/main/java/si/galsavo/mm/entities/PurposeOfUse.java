/*
 * A JPA entity for rows of PURPOSE_OF_USE, keyed by a string code, with a description, an internal
 * description, a colour and an active flag. It exposes these values through ValueNameRetrievable
 * and ActiveStatusRetrievable. getCodebookFields describes how each property behaves in a codebook
 * editor. Instances created in code start out active.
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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The table layout shows only the description and the internal description. The form layout edits
 * all five properties.
 */
@SuppressWarnings("serial")
@Entity
@Table(name = "PURPOSE_OF_USE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id="default", 
				tableProperties = {
						@TableProperties(propertyId = PurposeOfUse.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
						@TableProperties(propertyId = PurposeOfUse.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
				})
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id="default",	 
			formProperties={
					@FormProperties(propertyId = PurposeOfUse.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = PurposeOfUse.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = PurposeOfUse.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = PurposeOfUse.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = PurposeOfUse.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
			})
})
public class PurposeOfUse implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String CODE = "code";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String COLOR = "color";
	
	private String code;
	// New instances start as active. A row loaded by JPA gets whatever value is stored in its
	// ACTIVE column instead.
	private String active = YesNoKey.YES.engVal();
	private String description;
	private String internalDescription;
	private String color;
	
	// This getter is @Transient because entity state is read through getters. Without the
	// annotation, JPA would try to map it as a column.
	@Transient
	public List<CodebookField> getCodebookFields() {
		// A new list is built on each call, in the order code, description, internal description,
		// colour, active. Code is the id field and is mandatory, with a width of 200 points.
		// Description is also mandatory, and the active field is aligned.
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(CODE).setIdField(true).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(DESCRIPTION).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNAL_DESCRIPTION).build());
		fields.add(new CodebookField.Builder(COLOR).build());
		fields.add(new CodebookField.Builder(ACTIVE).setAlignField(true).build());
		return fields;
	}
	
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
	
	@Column(name = "COLOR")
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return code;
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
	
	// This returns the boolean form of the stored active string, converted by
	// StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
