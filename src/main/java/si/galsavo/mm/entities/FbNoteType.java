/*
 * Maps FB_NOTE_TYPE, the list of note types that FbNote's type combo box reads by idFbNoteType. It
 * declares table and form layouts and a codebook field list for editing the types. The nested Type
 * enum turns a numeric code into a known constant. New instances start active, and isActiveStatus
 * converts the stored text flag for callers.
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
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "FB_NOTE_TYPE")
@TablePropertiesSets(tablePropertiesSets = @TablePropertiesSet(id = "default", 
		tableProperties = { 
				@TableProperties(propertyId = FbNoteType.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = FbNoteType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", 
						position = 20)
				}))
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", 
		formProperties = { 
				@FormProperties(propertyId = FbNoteType.ID_FB_NOTE_TYPE, captionKey = "ID_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbNoteType.DESCRIPTION, captionKey = "DESCRIPTION_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbNoteType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbNoteType.ACTIVE, captionKey = "ACTIVE_A_1SM", 
        		fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
				}))
public class FbNoteType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable{
	private static final long serialVersionUID = 1L;
	
	public static final String ID_FB_NOTE_TYPE = "idFbNoteType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	// Fixed codes 0 and 1; any constant added here needs a code not used by the others, or
	// fromCode will return the first match.
	public static enum Type {
		UNKNOWN(0l),
		WASTAGE(1l);
		
		private final Long code;
		
		private Type(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		/**
		 * Only WASTAGE answers true; UNKNOWN answers false.
		 */
		public boolean isWastage() {
			if (this == Type.WASTAGE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Walks every constant and compares codes with NumberUtils.isEqualTo, falling back to
		 * UNKNOWN: code 1 gives WASTAGE, code 7 gives UNKNOWN.
		 */
		public static Type fromCode(Long code) {
			for (Type ct : values()) {
				if (NumberUtils.isEqualTo(ct.getCode(), code)) {
					return ct;
				}
			}
			return UNKNOWN;
		}		
	}

	private Long idFbNoteType;
	// Starts as the YES value, so a freshly built type counts as active before anyone touches the
	// check box.
	private String active = YesNoKey.YES.engVal();
	private String description;
	private String internalDescription;
	
	// Builds a new list on each call that describes four columns in order: the id as a hidden id
	// field, a mandatory description, the internal description, and the active flag marked for
	// alignment. The names come from the property constants, so renaming a property means changing
	// its constant too.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(ID_FB_NOTE_TYPE).setIdField(true).setVisible(false).build());
		fields.add(new CodebookField.Builder(DESCRIPTION).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNAL_DESCRIPTION).build());
		fields.add(new CodebookField.Builder(ACTIVE).setAlignField(true).build());
		return fields;
	}
	
	@Id
	@SequenceGenerator(name = "FB_NOTE_TYPE_IDFBNOTETYPE_GENERATOR", sequenceName = "FB_NOTE_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_NOTE_TYPE_IDFBNOTETYPE_GENERATOR")
	@Column(name = "ID_FB_NOTE_TYPE")	
	public Long getIdFbNoteType() {
		return idFbNoteType;
	}
	public void setIdFbNoteType(Long idFbNoteType) {
		this.idFbNoteType = idFbNoteType;
	}
	
	// getActive and getDescription carry no @Column, so they are persisted under default column
	// names.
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
	
	// The id serves as the value and the description as the shown name, while getInternalDesc
	// returns the separate internal text; in FbNote both come from the note.
	@Override
	@Transient
	public Object getValue() {
		return idFbNoteType;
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
	
	// Converts the stored active text through StringUtils.getBoolFromEngStr, the same way FbNote
	// does.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	
}
