/*
 * JPA entity for subtype rows that carry a description, an internal description, an act flag and a
 * numeric type. Its named queries return the rows with act 'Y' for one type or for a list of
 * types, sorted by opis. Two table layouts are declared: the default one lists the descriptions,
 * and the type-selection one adds an editable check-box column bound to selectedSubtype. That
 * property is not persisted and holds per-instance selection state only. Through
 * ValueNameRetrievable and IDRetrievable<Long> the generated id serves as both value and id, and
 * opis as the name.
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

@Entity
@Table(name="NKUPCIBELEZKE_SUBTYPE")
@NamedQueries({
		// Filters on the literal 'Y' and sorts by opis ascending; :type binds a Long matching the
		// type column.
		@NamedQuery(name = NkupcibelezkeSubtype.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE,
				query = "SELECT KBS FROM NkupcibelezkeSubtype KBS WHERE KBS.type = :type AND KBS.act = 'Y'  ORDER BY KBS.opis ASC"),
		@NamedQuery(name = NkupcibelezkeSubtype.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_LIST,
				query = "SELECT KBS FROM NkupcibelezkeSubtype KBS WHERE KBS.type IN :typeList AND KBS.act = 'Y'  ORDER BY KBS.opis ASC")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = NkupcibelezkeSubtype.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = NkupcibelezkeSubtype.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20)}),
		@TablePropertiesSet(id = NkupcibelezkeSubtype.TYPE_SELECTION_TABLE_PROPERTY_ID, tableProperties = {
				@TableProperties(propertyId = NkupcibelezkeSubtype.SELECTED_SUBTYPE, widthPoints = 20, position = 10,
						formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
				@TableProperties(propertyId = NkupcibelezkeSubtype.OPIS, captionKey = "SUBTYPE_NS", position = 20)})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NkupcibelezkeSubtype.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NkupcibelezkeSubtype.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)})
})
public class NkupcibelezkeSubtype implements Serializable, ValueNameRetrievable, IDRetrievable<Long> {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "NkupcibelezkeSubtype.getAllActiveByType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_LIST = "NkupcibelezkeSubtype.getAllActiveByTypeList";
	
	// Id of the second table property set, so callers can pick the selection layout instead of
	// "default".
	public static final String TYPE_SELECTION_TABLE_PROPERTY_ID = "typeSelectionTablePropertyId";
	
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String TYPE = "type";
	
	// Name of the transient selection property used by the check-box column; not a mapped column.
	public static final String SELECTED_SUBTYPE = "selectedSubtype";

	private Long id;
	private String act;
	private String interniOpis;
	private String opis;
	private Long type;
	
	// Null on each new or loaded instance until a caller sets it, because it is never read from or
	// written to the database.
	private Boolean selectedSubtype;

	public NkupcibelezkeSubtype() {
		//Default constructor
	}

	// Implements IDRetrievable; the key is drawn from NKUPCIBELEZKE_SUBTYPE_SEQ one value per
	// insert.
	@Override
	@Id
	@SequenceGenerator(name="NKUPCIBELEZKE_SUBTYPE_ID_GENERATOR", sequenceName="NKUPCIBELEZKE_SUBTYPE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NKUPCIBELEZKE_SUBTYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name="INTERNI_OPIS")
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

	// TYPE is quoted so the database reads it as a column name rather than a keyword.
	@Column(name="\"TYPE\"")
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	// Returns the generated id, so the value is null until the entity has been persisted.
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

	// @Transient on the getter is needed because mapping uses property access; without it JPA
	// would expect a selectedSubtype column.
	@Transient
	public Boolean getSelectedSubtype() {
		return selectedSubtype;
	}

	public void setSelectedSubtype(Boolean selectedSubtype) {
		this.selectedSubtype = selectedSubtype;
	}
	
}
