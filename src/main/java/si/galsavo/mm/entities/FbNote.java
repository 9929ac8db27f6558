/*
 * Maps one row of FB_NOTE as a JPA entity and carries annotation sets that tell the shared table
 * and form builders how to show it. The table lists only the note text. The form offers combo
 * boxes that pick a note type, material group and product by their ids, text fields for priority
 * and note, and a Y/N check box for active. The string constants name the bean properties that
 * those annotations refer to. Getters marked @Transient hold screen state and linked locations,
 * none of which is written to the table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.List;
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
@Table(name = "FB_NOTE")
@TablePropertiesSets(tablePropertiesSets = @TablePropertiesSet(id = "default", 
		tableProperties = { 
				@TableProperties(propertyId = FbNote.NOTE, captionKey = "NOTE_NS", position = 10)
				}))
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", 
		formProperties = { 
				@FormProperties(propertyId = FbNote.TYPE, captionKey = "TYPE_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass=FbNoteType.class, beanIdClass=Long.class, beanPropertyId="idFbNoteType"),
				@FormProperties(propertyId = FbNote.ID_GRUPA, captionKey = "MATERIAL_GROUP", 
						fieldType = FieldType.COMBO_BOX, beanClass=VSGrupe.class, beanIdClass=String.class, beanPropertyId="idGrupa"),
				@FormProperties(propertyId = FbNote.ID_ARTIKEL, captionKey = "PRODUCT_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass=VSArtikli.class, beanIdClass=Long.class, beanPropertyId="idArtikel"),
				@FormProperties(propertyId = FbNote.PRIORITY, captionKey = "PRIORITY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbNote.NOTE, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbNote.ACTIVE, captionKey = "ACTIVE_A_1SM", 
		        		fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
				}))
public class FbNote implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Property names as plain strings; each must match a getter/setter pair exactly, because the
	// annotations above bind form and table fields through these names.
	public static final String ID_FB_NOTE = "idFbNote";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_GRUPA = "idGrupa";
	public static final String NOTE = "note";
	public static final String ACTIVE = "active";
	public static final String TYPE = "type";
	public static final String PRIORITY = "priority";
	
	private Long idFbNote;
	private Long idArtikel;
	// The group id is a String while the product and type ids are Long, matching the beanIdClass
	// declared for each combo box above.
	private String idGrupa;
	private String note;
	private String active;
	private Long type;
	private Integer priority;
	// From here on the fields back @Transient getters, so they exist only in memory and start as
	// null or false whenever an entity is loaded.
	private Boolean fbProductCanBeEmpty;
	private boolean filterEmptyType;
	private boolean touchMode;
	private boolean showOnlyGeneral;
	
	// Locations for this note, held in memory only; FbNoteLocation is the entity that stores note
	// id and location id pairs.
	private List<FbLocation> fbLocations;
	
	// Putting @Id on a getter gives the entity property access, so every getter not marked
	// @Transient is persisted; allocationSize 1 draws one sequence value per insert with no cached
	// block.
	@Id
	@SequenceGenerator(name = "FB_NOTE_IDFBNOTE_GENERATOR", sequenceName = "FB_NOTE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_NOTE_IDFBNOTE_GENERATOR")
	@Column(name = "ID_FB_NOTE")
	public Long getIdFbNote() {
		return idFbNote;
	}
	public void setIdFbNote(Long idFbNote) {
		this.idFbNote = idFbNote;
	}
	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}
	@Column(name = "ID_GRUPA")
	public String getIdGrupa() {
		return idGrupa;
	}
	public void setIdGrupa(String idGrupa) {
		this.idGrupa = idGrupa;
	}
	// There is no @Column here, so the note property is persisted under the provider's default
	// column name.
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	// The active flag is kept as text; the form check box writes "Y" for checked and "N" for
	// unchecked.
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	
	@Column(name = "TYPE")
	public Long getType() {
		return type;
	}
	public void setType(Long type) {
		this.type = type;
	}
	@Column(name = "PRIORITY")
	public Integer getPriority() {
		return priority;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	// The id serves as the value and the note as the shown name for ValueNameRetrievable callers.
	@Override
	@Transient
	public Object getValue() {
		return idFbNote;
	}
	
	@Override
	@Transient
	public String getName() {
		return note;
	}
	// This entity has no separate internal text, so the internal description is the note as well.
	@Override
	@Transient
	public String getInternalDesc() {
		return note;
	}
	
	// Converts the stored active text to a boolean through StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	
	// True until the sequence generator assigns an id when the entity is persisted; any note that
	// has an id counts as existing.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbNote);
	}
	// Boxed Boolean, so null ("not set") stays distinct from an explicit false.
	@Transient
	public Boolean getFbProductCanBeEmpty() {
		return fbProductCanBeEmpty;
	}
	public void setFbProductCanBeEmpty(Boolean fbProductCanBeEmpty) {
		this.fbProductCanBeEmpty = fbProductCanBeEmpty;
	}
	@Transient
	public boolean isFilterEmptyType() {
		return filterEmptyType;
	}
	public void setFilterEmptyType(boolean filterEmptyType) {
		this.filterEmptyType = filterEmptyType;
	}
	
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}
	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}
	@Transient
	public boolean isShowOnlyGeneral() {
		return showOnlyGeneral;
	}
	public void setShowOnlyGeneral(boolean showOnlyGeneral) {
		this.showOnlyGeneral = showOnlyGeneral;
	}

	@Transient
	public List<FbLocation> getFbLocations() {
		return fbLocations;
	}
	public void setFbLocations(List<FbLocation> fbLocations) {
		this.fbLocations = fbLocations;
	}
	
}
