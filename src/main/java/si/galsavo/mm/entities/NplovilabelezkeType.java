/*
 * Maps NPLOVILABELEZKE_TYPE rows, each holding a description, an internal description and an
 * active flag act. Its shape matches NplovilabelezkeSubtype, but it has no type column and no
 * named queries. The id comes from its own sequence, ValueNameRetrievable exposes id and opis, and
 * a transient selectedType flag backs the checkbox column of the selection table layout.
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

/**
 * The default layout lists both descriptions. The selection layout shows an editable Boolean
 * checkbox for selectedType first, then opis captioned as type.
 */
@Entity
@Table(name = "NPLOVILABELEZKE_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default",
			tableProperties = {
				@TableProperties(propertyId = NplovilabelezkeType.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = NplovilabelezkeType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20)
				}),
		@TablePropertiesSet(id = NplovilabelezkeType.TYPE_SELECTION_TABLE_PROPERTY_ID,
			tableProperties = {
				@TableProperties(propertyId = NplovilabelezkeType.SELECTED_TYPE, 	widthPoints = 20,
						position = 10, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50,
						formFieldCheckBoxMapClass = Boolean.class),
				@TableProperties(propertyId = NplovilabelezkeType.OPIS, captionKey = "TYPE_NS", position = 20)
				})
		})
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default",
	formProperties = {
		@FormProperties(propertyId = NplovilabelezkeType.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
        @FormProperties(propertyId = NplovilabelezkeType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
        }))
public class NplovilabelezkeType implements Serializable, ValueNameRetrievable, IDRetrievable<Long> {
	private static final long serialVersionUID = 1L;

	// Id of the selection table layout. It holds the same string as the constant of the same name
	// in NplovilabelezkeSubtype.
	public static final String TYPE_SELECTION_TABLE_PROPERTY_ID = "typeSelectionTablePropertyId";
	
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	
	public static final String SELECTED_TYPE = "selectedType";

	private Long id;
	private String act;
	private String interniOpis;
	private String opis;
	private Boolean selectedType;
	
	// Ids come from NPLOVILABELEZKE_TYPE_SEQ, one value per insert because allocationSize is 1.
	// This getter also implements IDRetrievable<Long>.
	@Override
	@Id
	@SequenceGenerator(name = "NPLOVILABELEZKE_TYPE_ID_GENERATOR", sequenceName = "NPLOVILABELEZKE_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NPLOVILABELEZKE_TYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	// act maps to a column named act by default. No query in this class filters on it.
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
	
	
	// @Transient keeps these interface getters out of the mapping, because JPA reads properties
	// from getters in this class.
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
	
	// @Transient keeps the flag out of the table. It is null on every loaded instance until
	// setSelectedType is called.
	@Transient
	public Boolean getSelectedType() {
		return selectedType;
	}
	public void setSelectedType(Boolean selectedType) {
		this.selectedType = selectedType;
	}
}
