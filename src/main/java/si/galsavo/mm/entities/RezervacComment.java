/*
 * JPA entity for the REZERVAC_COMMENT table: a codebook entry holding a description, an internal
 * description and an active flag kept as a string. Class annotations describe a table layout and a
 * form layout, and getCodebookFields describes the same properties for codebook use. All three
 * refer to the properties through the string constants below. The interface methods expose the id
 * as the value, the description as the name, and the flag as a boolean.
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

/**
 * The table shows the description columns ordered by position, 10 then 20. The form adds the id
 * and the active flag, whose check box stores the strings "Y" and "N" rather than a boolean.
 */
@Entity
@Table(name = "REZERVAC_COMMENT")

@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = RezervacComment.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = RezervacComment.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20)
	})
})

@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = RezervacComment.ID_REZERVAC_COMMENT, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = RezervacComment.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = RezervacComment.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = RezervacComment.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class RezervacComment implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	// These strings match the getter property names below, so renaming a getter means updating its
	// constant too.
	public static final String ID_REZERVAC_COMMENT = "idRezervacComment";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";

	private Long idRezervacComment;
	// New instances start out active until the flag is changed.
	private String active = YesNoKey.YES.engVal();
    private String description;
    private String internalDescription;

    public RezervacComment() {
	}

    // With mapping annotations on getters, JPA uses property access and would treat any getter as
    // a column; @Transient keeps this one unmapped.
    @Transient
	public List<CodebookField> getCodebookFields() {
		// A new list is built on each call: the id is hidden and marked as the id field, the
		// description is mandatory and 300 points wide, and the active field is aligned and marked
		// as the active flag.
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(ID_REZERVAC_COMMENT).setIdField(true).setVisible(false).build());
		fields.add(new CodebookField.Builder(DESCRIPTION).setMandatory(true).setWidthPoints(300).build());
		fields.add(new CodebookField.Builder(INTERNAL_DESCRIPTION).build());
		fields.add(new CodebookField.Builder(ACTIVE).setAlignField(true).setActiveField(true).build());
		return fields;
	}

    // allocationSize 1 makes each insert take the next sequence value directly, with no block of
    // ids reserved in advance.
    @Id
	@SequenceGenerator(name = "REZERVAC_COMMENT_IDREZERVACCOMMENT_GENERATOR", sequenceName = "REZERVAC_COMMENT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "REZERVAC_COMMENT_IDREZERVACCOMMENT_GENERATOR")
	@Column(name = "ID_REZERVAC_COMMENT")
	public Long getIdRezervacComment() {
		return idRezervacComment;
	}

	public void setIdRezervacComment(Long idRezervacComment) {
		this.idRezervacComment = idRezervacComment;
	}

	// No @Column is given here, so JPA's default naming maps this property to a column called
	// ACTIVE.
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

	@Override
	@Transient
	public Object getValue() {
		return idRezervacComment;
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
	
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
