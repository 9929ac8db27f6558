/*
 * JPA entity for one row of FORM_FIELD_PROPERTY_TYPE, exposed to generic table and form screens
 * and to value/name consumers. Because @Id sits on a getter, mapping uses property access, so
 * column annotations belong on getters and every getter not marked @Transient is persisted. The
 * annotation sets point at properties through the string constants below. Two named queries return
 * active types ordered by sort. The second keeps only types referenced by active FormFieldProperty
 * rows of one application and view.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "FORM_FIELD_PROPERTY_TYPE")
@NamedQueries({
		// Activity is a string flag compared with 'Y'. In the second query, DISTINCT removes
		// duplicates when several FormFieldProperty rows share one type, and both :applicationId
		// and :viewId must be bound before it runs.
		@NamedQuery(name = FormFieldPropertyType.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT F FROM FormFieldPropertyType F WHERE F.active = 'Y' ORDER BY F.sort ASC"),
		@NamedQuery(name = FormFieldPropertyType.QUERY_NAME_GET_ALL_ACTIVE_BY_FORM_FIELD_PROPERTY_APPLICATION_ID_AND_VIEW_ID, query = "SELECT DISTINCT(F) FROM FormFieldPropertyType F, FormFieldProperty FP WHERE FP.type = F.idFormFieldPropertyType AND F.active = 'Y' AND FP.act = 'Y' AND FP.type IS NOT NULL AND FP.applicationId = :applicationId AND FP.viewId = :viewId ORDER BY F.sort ASC")})
@TablePropertiesSets(tablePropertiesSets = {
@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = FormFieldPropertyType.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = FormFieldPropertyType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
				@TableProperties(propertyId = FormFieldPropertyType.SORT, captionKey = "SORT_NS", position = 30)
})})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = FormFieldPropertyType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FormFieldPropertyType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FormFieldPropertyType.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FormFieldPropertyType.OWNER_TYPE, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX, 
						beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
})})
public class FormFieldPropertyType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "FormFieldPropertyType.getAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_FORM_FIELD_PROPERTY_APPLICATION_ID_AND_VIEW_ID = "FormFieldPropertyType.getAllActiveByFormFieldPropertyApplicationIdAndViewId";
	// These values must equal the bean property names derived from the getters, because the table
	// and form annotations refer to properties through them; renaming a getter without updating
	// its constant detaches that column or field.
	public static final String ID_FORM_FIELD_PROPERTY_TYPE = "idFormFieldPropertyType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String OWNER_TYPE = "ownerType";
	public static final String SORT = "sort";
	
	private Long idFormFieldPropertyType;
	// Only the value 'Y' counts as active in the named queries; any other value, including null,
	// excludes the row.
	private String active;
	private String description;
	private String internalDescription;
	private String ownerType;
	private Integer sort;

	// With allocationSize 1, each persist takes exactly the next sequence value, so ids match the
	// database sequence one to one.
	@Id
	@Column(name = "ID_FORM_FIELD_PROPERTY_TYPE")
	@SequenceGenerator(name = "FORM_FIELD_PROPERTY_TYPE_ID_GENERATOR", sequenceName = "FORM_FIELD_PROPERTY_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FORM_FIELD_PROPERTY_TYPE_ID_GENERATOR")
	public Long getIdFormFieldPropertyType() {
		return idFormFieldPropertyType;
	}

	public void setIdFormFieldPropertyType(Long idFormFieldPropertyType) {
		this.idFormFieldPropertyType = idFormFieldPropertyType;
	}

	// Getters without @Column, such as this one and getDescription, map to columns named after the
	// property by default.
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

	@Column(name = "OWNER_TYPE")
	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	// The escaped quotes make the column a quoted identifier, passed to the database verbatim and
	// therefore case-sensitive.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	// Returns true until an id is assigned, for example before the first persist, since the id
	// comes only from the sequence generator.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFormFieldPropertyType);
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public Object getValue() {
		return idFormFieldPropertyType;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
}
