/*
 * Maps rows of the V_FB_NOTE table to a bean through JPA property access, and declares two list
 * layouts and one form layout for it with the project's table and form annotations. Besides the
 * persistent columns, it carries six flags that are kept out of persistence. One of them,
 * showOnlyGeneral, is also a form field. The interface methods expose the id as the value and the
 * note text as the name, and turn the active string into a boolean.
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

/**
 * The "default" table set shows note, material group name, product name and priority at positions
 * 10 to 40, while the set under QUICK_SELECTION_PROPERTY_SET_ID shows only the note. The form
 * picks type, material group and product through combo boxes bound to FbNoteType, VSGrupe and
 * VSArtikli by their id properties, keyed by Long, String and Long to match the types of type,
 * idGrupa and idArtikel here. The active check box is declared with "Y" and "N" values, whereas
 * showOnlyGeneral maps straight to Boolean.
 */
@Entity
@Table(name = "V_FB_NOTE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", 
					tableProperties = {
							@TableProperties(propertyId = VFbNote.NOTE, captionKey = "NOTE_NS", position = 10),
							@TableProperties(propertyId = VFbNote.MATERIAL_GROUP_NAME, captionKey = "MATERIAL_GROUP", position = 20),
							@TableProperties(propertyId = VFbNote.PRODUCT_NAME, captionKey = "PRODUCT_NS", position = 30),
							@TableProperties(propertyId = VFbNote.PRIORITY, captionKey = "PRIORITY", position = 40)
					}),
	@TablePropertiesSet(id = VFbNote.QUICK_SELECTION_PROPERTY_SET_ID, 
					tableProperties = {
							@TableProperties(propertyId = VFbNote.NOTE, captionKey = "NOTE_NS", position = 10)
					})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", 
					formProperties = {
							@FormProperties(propertyId = VFbNote.TYPE, captionKey = "TYPE_NS",
									beanClass = FbNoteType.class, beanIdClass = Long.class, beanPropertyId = "idFbNoteType",
									fieldType = FieldType.COMBO_BOX),
							@FormProperties(propertyId = VFbNote.ID_GRUPA, captionKey = "MATERIAL_GROUP",
									beanClass = VSGrupe.class, beanIdClass = String.class, beanPropertyId = "idGrupa", 
									fieldType = FieldType.COMBO_BOX),
							@FormProperties(propertyId = VFbNote.ID_ARTIKEL, captionKey = "PRODUCT_NS",
									beanClass = VSArtikli.class, beanIdClass = Long.class, beanPropertyId = "idArtikel", 
									fieldType = FieldType.COMBO_BOX),
							@FormProperties(propertyId = VFbNote.NOTE, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = VFbNote.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
							@FormProperties(propertyId = VFbNote.SHOW_ONLY_GENERAL, captionKey = "SHOW_ONLY_GENERAL", fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = Boolean.class),
					}) 
})
public class VFbNote implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Id of the second table property set, not a bean property; the remaining constants are
	// property ids that must equal the names the getters imply.
	public static final String QUICK_SELECTION_PROPERTY_SET_ID = "quickSelectionPropertySetId";
	public static final String ID_FB_NOTE = "idFbNote";
	public static final String ACTIVE = "active";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_GRUPA = "idGrupa";
	public static final String MATERIAL_GROUP_NAME = "materialGroupName";
	public static final String NOTE = "note";
	public static final String PRODUCT_NAME = "productName";
	public static final String TYPE = "type";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String PRIORITY = "priority";
	public static final String SHOW_ONLY_GENERAL = "showOnlyGeneral";
	
	private Long idFbNote;
	private String active;
	private Long idArtikel;
	private String idGrupa;
	private String materialGroupName;
	private String note;
	private String productName;
	private Long type;
	private String typeDescription;
	private Integer priority;
	
	// The getters for these six fields are @Transient, so the fields never reach the database and
	// live only on the bean instance; the primitive ones start as false and the Boolean ones start
	// as null.
	private Boolean fbProductCanBeEmpty;
	private Boolean filterByProductGroup;
	private boolean filterEmptyType;
	private boolean filterEmptyPriority;
	private boolean touchMode;
	private Boolean showOnlyGeneral;
	
	// JPA needs a no-argument constructor to instantiate loaded rows.
	public VFbNote(){
	}

	// @Id on the getter selects property access, so mappings are read from the getters.
	@Id
	@Column(name = "ID_FB_NOTE")
	public Long getIdFbNote() {
		return idFbNote;
	}

	public void setIdFbNote(Long idFbNote) {
		this.idFbNote = idFbNote;
	}

	// Without @Column, the active property maps by JPA default to a column named after the
	// property; unlike the location entity, no column here is marked updatable = false, so all
	// persistent columns take part in updates.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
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

	@Column(name = "MATERIAL_GROUP_NAME")
	public String getMaterialGroupName() {
		return materialGroupName;
	}

	public void setMaterialGroupName(String materialGroupName) {
		this.materialGroupName = materialGroupName;
	}

	// Also mapped by default naming, to a column named after the note property.
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "PRODUCT_NAME")
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	// The column name is wrapped in escaped double quotes, so JPA sends it to the database as a
	// delimited identifier rather than as the bare word TYPE.
	@Column(name = "\"TYPE\"")
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Column(name = "TYPE_DESCRIPTION")
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	@Column(name = "PRIORITY")
	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	@Transient
	public Boolean getFbProductCanBeEmpty() {
		return fbProductCanBeEmpty;
	}

	public void setFbProductCanBeEmpty(Boolean fbProductCanBeEmpty) {
		this.fbProductCanBeEmpty = fbProductCanBeEmpty;
	}

	@Transient
	public Boolean getFilterByProductGroup() {
		return filterByProductGroup;
	}

	public void setFilterByProductGroup(Boolean filterByProductGroup) {
		this.filterByProductGroup = filterByProductGroup;
	}

	@Transient
	public boolean isFilterEmptyType() {
		return filterEmptyType;
	}

	public void setFilterEmptyType(boolean filterEmptyType) {
		this.filterEmptyType = filterEmptyType;
	}

	@Transient
	public boolean isFilterEmptyPriority() {
		return filterEmptyPriority;
	}

	public void setFilterEmptyPriority(boolean filterEmptyPriority) {
		this.filterEmptyPriority = filterEmptyPriority;
	}
	
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}
	
	// Although transient, this flag is bound to a form check box through the SHOW_ONLY_GENERAL
	// property id, so its null starting value reaches the form unchanged.
	@Transient
	public Boolean getShowOnlyGeneral() {
		return showOnlyGeneral;
	}

	public void setShowOnlyGeneral(Boolean showOnlyGeneral) {
		this.showOnlyGeneral = showOnlyGeneral;
	}

	// The primary key is the value and is null until an id is set.
	@Override
	@Transient
	public Object getValue() {
		return idFbNote;
	}
	
	// The note text is both name and internal description, so a null note yields null for both.
	@Override
	@Transient
	public String getName() {
		return note;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return note;
	}
	
	// @Transient keeps JPA from mapping an activeStatus column; the result is derived on each call
	// from the active string by StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
