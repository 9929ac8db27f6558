/*
 * JPA entity for the NKUPCIBELEZKE_TYPE table, with a Long id drawn from a sequence and two text
 * columns, opis and interniOpis. It also holds a selectedType flag that is never stored; a second
 * table layout shows it as an editable check box beside opis. Through ValueNameRetrievable it
 * gives id as the value, opis as the name and interniOpis as the internal description. The nested
 * OwnerNoteType enum maps Long ids to constants and falls back to UNKNOWN.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

/**
 * The "default" table layout shows opis then interniOpis. The selection layout shows an editable
 * check box bound to selectedType at position 10, then opis at position 20. The propertyId strings
 * must equal the bean property names of the getters below, or the column finds no value.
 */
@Entity
@Table(name = "NKUPCIBELEZKE_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = NkupcibelezkeType.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = NkupcibelezkeType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20), }),
		@TablePropertiesSet(id = NkupcibelezkeType.TYPE_SELECTION_TABLE_PROPERTY_ID, tableProperties = {
				@TableProperties(propertyId = NkupcibelezkeType.SELECTED_TYPE, widthPoints = 20, position = 10, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX,
				formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
				@TableProperties(propertyId = NkupcibelezkeType.OPIS, captionKey = "TYPE_NS", position = 20), })
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NkupcibelezkeType.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NkupcibelezkeType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD), }),
})
public class NkupcibelezkeType implements Serializable, ValueNameRetrievable, IDRetrievable<Long> {

	private static final long serialVersionUID = 1L;

	// Id of the second table layout. The annotation above refers to this constant, so the layout
	// id and the value callers pass always agree.
	public static final String TYPE_SELECTION_TABLE_PROPERTY_ID = "typeSelectionTablePropertyId";
	// Property-name constants used by the annotations. Each must equal the property name derived
	// from its getter; for example, getInterniOpis gives "interniOpis".
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SELECTED_TYPE = "selectedType";
	
	private Long id;
	private String act;
	private String interniOpis;
	private String opis;
	// Only kept in memory, because its getter is @Transient. It stays null until setSelectedType
	// is called.
	private Boolean selectedType;
	
	// UNKNOWN carries a null id and is the result fromId returns when no other constant matches.
	public enum OwnerNoteType {
		UNKNOWN(null),
		ACCOUNT(0L),
		RESERVATION(1L);
		
		private final Long id;

		private OwnerNoteType(Long id) {
			this.id = id;
		}
		
		public Long getId() {
			return id;
		}
		
		/**
		 * Walks values() in declaration order and returns the first constant whose id
		 * NumberUtils.isEqualTo reports equal. For example, fromId(1L) gives RESERVATION and
		 * fromId(7L) gives UNKNOWN.
		 */
		public static OwnerNoteType fromId(Long id) {
			for(OwnerNoteType type : OwnerNoteType.values()){
				if(NumberUtils.isEqualTo(type.getId(), id)) {
					return type;
				}
			}
			return OwnerNoteType.UNKNOWN;
		}
	}
	
	// @Id sits on a getter, so JPA uses property access and reads and writes state through the
	// getters and setters. allocationSize 1 draws one sequence value per inserted row.
	@Override
	@Id
	@SequenceGenerator(name = "NKUPCIBELEZKE_TYPE_ID_GENERATOR", sequenceName = "NKUPCIBELEZKE_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NKUPCIBELEZKE_TYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// With no @Column, the act property maps to a column by JPA's default naming.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// Marked @Transient because, under property access, this getter would otherwise be mapped as a
	// "value" column. The same applies to getName, getInternalDesc and getSelectedType.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}

	@Transient
	public Boolean getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(Boolean selectedType) {
		this.selectedType = selectedType;
	}

}
