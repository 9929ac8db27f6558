/*
 * JPA entity for rows of CHECKLIST_TYPE, holding a sequence-generated id, a description and an
 * active flag kept as a string. The @Id sits on a getter, so the provider uses property access:
 * mappings come from getters, and every derived getter must be @Transient to stay out of the
 * column mapping. The class-level annotation sets describe a "default" table layout that shows
 * only the description. They also describe a "default" form with a text field for the description
 * and a checkbox bound to the string values "Y" and "N".
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "CHECKLIST_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default",
		tableProperties = {
			@TableProperties(propertyId = ChecklistType.DESCRIPTION, captionKey = "TYPE_NS", position = 10)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default",
		formProperties = {
			@FormProperties(propertyId = ChecklistType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = ChecklistType.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX
				, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class ChecklistType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID_CHECKLIST_TYPE = "idChecklistType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";

	private Long idChecklistType;
	private String active;
	private String description;

	// allocationSize=1 makes each insert draw its own value from CHECKLIST_TYPE_SEQ, so ids follow
	// the database sequence with no preallocated block.
	@Id
	@SequenceGenerator(name="CHECKLIST_TYPE_IDCHECKLISTTYPE_GENERATOR", sequenceName="CHECKLIST_TYPE_SEQ", allocationSize=1)
	@GeneratedValue(strategy= GenerationType.SEQUENCE, generator="CHECKLIST_TYPE_IDCHECKLISTTYPE_GENERATOR")
	@Column(name="ID_CHECKLIST_TYPE")
	public Long getIdChecklistType() {
		return idChecklistType;
	}

	public void setIdChecklistType(Long idChecklistType) {
		this.idChecklistType = idChecklistType;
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

	// The interface value is the id, whereas getName and getInternalDesc both return the same
	// description.
	@Override
	@Transient
	public Object getValue() {
		return idChecklistType;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}

	// Turning the stored flag string into a boolean is left to StringUtils.getBoolFromEngStr;
	// @Transient keeps this derived getter from being mapped as a column.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	// True before persist, because the sequence generator fills the id in only when the row is
	// inserted.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idChecklistType);
	}
}
