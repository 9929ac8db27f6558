/*
 * Maps NPLOVILABELEZKE_SUBTYPE rows. Each row is an entry with a description, an internal
 * description, an active flag act and the numeric type it belongs to. The named queries list the
 * active entries of one type, or of several types, sorted by opis. The ValueNameRetrievable
 * methods present id as the value and opis as the name. A non-persistent selectedSubtype flag
 * backs the checkbox column of the selection table layout, so entries can be ticked on loaded
 * instances without writing to the table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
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
 * Two table layouts are declared. The "default" layout shows both descriptions. The selection
 * layout puts an editable checkbox bound to selectedSubtype, mapped to Boolean, first, followed by
 * opis captioned as subtype.
 */
@Entity
@Table(name = "NPLOVILABELEZKE_SUBTYPE")
@NamedQueries({
	// Only rows with act exactly 'Y' come back, in ascending order of opis. The second query binds
	// a collection to typeList, so one call covers several types.
	@NamedQuery(name = NplovilabelezkeSubtype.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE, 
			query = "SELECT PBS FROM NplovilabelezkeSubtype PBS " +
					"WHERE PBS.type = :type " +
					"AND PBS.act = 'Y' " +
					"ORDER BY PBS.opis ASC"),
	@NamedQuery(name = NplovilabelezkeSubtype.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_LIST, 
			query = "SELECT PBS FROM NplovilabelezkeSubtype PBS " +
					"WHERE PBS.type IN :typeList " +
					"AND PBS.act = 'Y' " +
					"ORDER BY PBS.opis ASC")
	})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default",
		tableProperties = {
			@TableProperties(propertyId = NplovilabelezkeSubtype.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
			@TableProperties(propertyId = NplovilabelezkeSubtype.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20)
			}),
	@TablePropertiesSet(id = NplovilabelezkeSubtype.TYPE_SELECTION_TABLE_PROPERTY_ID,
		tableProperties = {
			@TableProperties(propertyId = NplovilabelezkeSubtype.SELECTED_SUBTYPE, 	widthPoints = 20,
					position = 10, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50,
					formFieldCheckBoxMapClass = Boolean.class),
			@TableProperties(propertyId = NplovilabelezkeSubtype.OPIS, captionKey = "SUBTYPE_NS", position = 20)
			})
	})
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default",
	formProperties = {
		@FormProperties(propertyId = NplovilabelezkeSubtype.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
        @FormProperties(propertyId = NplovilabelezkeSubtype.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
        }))
public class NplovilabelezkeSubtype implements Serializable, ValueNameRetrievable, IDRetrievable<Long> {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "NplovilabelezkeSubtype.getAllActiveByType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_LIST = "NplovilabelezkeSubtype.getAllActiveByTypeList";
	
	// Id of the selection table layout. It holds the same string as NplovilabelezkeType's constant
	// of the same name.
	public static final String TYPE_SELECTION_TABLE_PROPERTY_ID = "typeSelectionTablePropertyId";
	
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String TYPE = "type";
	
	// Names the transient checkbox property used by the selection layout; it is not a column.
	public static final String SELECTED_SUBTYPE = "selectedSubtype";

	private Long id;
	private String act;
	private String interniOpis;
	private String opis;
	private Long type;
	private Boolean selectedSubtype;
	
	// Ids come from NPLOVILABELEZKE_SUBTYPE_SEQ, one value per insert because allocationSize is 1.
	// This getter also implements IDRetrievable<Long>.
	@Override
	@Id
	@SequenceGenerator(name = "NPLOVILABELEZKE_SUBTYPE_ID_GENERATOR", sequenceName = "NPLOVILABELEZKE_SUBTYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NPLOVILABELEZKE_SUBTYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	// act has no @Column, so it maps to a column named act. The named queries treat only 'Y' as
	// active.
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
	
	// The escaped quotes make the provider send TYPE as a quoted identifier instead of a bare word
	// that the database could read as a keyword.
	@Column(name = "\"TYPE\"")
	public Long getType() {
		return type;
	}
	public void setType(Long type) {
		this.type = type;
	}
	
	// These getters implement ValueNameRetrievable. @Transient stops JPA from treating them as
	// persistent properties, since mapping is read from getters.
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
	
	// @Transient keeps the flag out of the table. It is null on every instance a query loads,
	// until setSelectedSubtype is called.
	@Transient
	public Boolean getSelectedSubtype() {
		return selectedSubtype;
	}
	public void setSelectedSubtype(Boolean selectedSubtype) {
		this.selectedSubtype = selectedSubtype;
	}
}
