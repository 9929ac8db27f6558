/*
 * JPA entity for a state record, keyed by a sequence-generated Long id and tied to a country
 * through countryCode, with Y/N text flags for active and default. The named queries select active
 * rows by country code or by code, fetch the active default rows of a country, and count those
 * defaults while excluding one id. The annotations sit on the getters, so JPA uses property
 * access. The @Transient getters expose the id, description and internal description through
 * ValueNameRetrievable without being mapped.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.EntityDescriptor;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The descriptor and form annotations refer to properties through the string constants below.
 * Renaming a getter/setter pair therefore also requires changing its constant, or lookups by
 * property name will no longer match.
 */
@Entity
@EntityDescriptor(idColumnName=Nnstate.ID_STATE, idColumnClass=Long.class,
descriptionColumnName=Nnstate.DESCRIPTION, activeColumnName=Nnstate.ACTIVE)
@NamedQueries({
	// The active and default filters compare against the literal 'Y', which is the true value the
	// form checkboxes write; any other stored value, including lowercase or null, counts as
	// inactive or non-default. The count query's idStateExclude lets a caller count the other
	// active defaults of a country while ignoring one row, so a result of 0 means no other default
	// exists there.
	@NamedQuery(name = Nnstate.QUERY_NAME_GET_ALL_ACTIVE_BY_COUNTRY_CODE, query = "SELECT N FROM Nnstate N WHERE N.active = 'Y' "
			+ "AND N.countryCode = :countryCode ORDER BY N.description ASC"),
	@NamedQuery(name = Nnstate.QUERY_NAME_GET_ALL_ACTIVE_BY_CODE, query = "SELECT N FROM Nnstate N WHERE N.active = 'Y' "
			+ "AND N.code = :code ORDER BY N.description ASC"),
	@NamedQuery(name = Nnstate.QUERY_NAME_GET_ALL_DEFAULT_AND_ACTIVE_BY_COUNTRY_CODE, query = "SELECT N FROM Nnstate N WHERE N.defaultState = 'Y' "
			+ "AND N.active = 'Y' AND N.countryCode = :countryCode"),
	@NamedQuery(name = Nnstate.QUERY_NAME_GET_COUNT_DEFAULT_AND_ACTIVE_BY_COUNTRY_CODE, query = "SELECT COUNT(N) FROM Nnstate N WHERE N.defaultState = 'Y' "
			+ "AND N.active = 'Y' AND N.countryCode = :countryCode AND N.idState <> :idStateExclude")
})
@FormPropertiesSets(formPropertiesSets= {
	@FormPropertiesSet(id="default", formProperties = {
		@FormProperties(propertyId=Nnstate.COUNTRY_CODE, captionKey="COUNTRY_NS", fieldType=FieldType.COMBO_BOX, beanClass=Nndrzave.class, beanIdClass=String.class, beanPropertyId="sifra"),
		@FormProperties(propertyId=Nnstate.CODE, captionKey="CODE_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=Nnstate.DESCRIPTION, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=Nnstate.INTERNAL_DESCRIPTION, captionKey="INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=Nnstate.DEFAULT_STATE, captionKey="DEFAULT_NS", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
		@FormProperties(propertyId=Nnstate.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"})
		})
})
public class Nnstate implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	// Query names are the keys of the @NamedQuery definitions above. Both places use these
	// constants, so they cannot drift apart.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_COUNTRY_CODE = "Nnstate.getAllActiveByCountryCode";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_CODE = "Nnstate.getAllActiveByCode";
	public static final String QUERY_NAME_GET_ALL_DEFAULT_AND_ACTIVE_BY_COUNTRY_CODE = "Nnstate.getAllDefaultAndActiveByCountryCode";
	public static final String QUERY_NAME_GET_COUNT_DEFAULT_AND_ACTIVE_BY_COUNTRY_CODE = "Nnstate.countDefaultAndActiveByCountryCode";

	// These are bean property names, not column names. Each must equal a getter name without
	// get/is, or the annotations that use it cannot resolve it.
	public static final String ID_STATE = "idState";
	public static final String ACTIVE = "active";
	public static final String CODE = "code";
	public static final String COUNTRY_CODE = "countryCode";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String DEFAULT_STATE = "defaultState";

	private Long idState;
	private String active;
	private String code;
	private String countryCode;
	private String description;
	private String internalDescription;
	private String defaultState;

	// allocationSize=1 makes each insert take exactly one value from NNSTATE_SEQ, with no block
	// reserved in memory. Properties without @Column, such as active, code and description, use
	// JPA's default column names, which come from the property names.
	@Id
	@SequenceGenerator(name="NNSTATE_IDSTATE_GENERATOR", sequenceName="NNSTATE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNSTATE_IDSTATE_GENERATOR")
	@Column(name="ID_STATE")
	public Long getIdState() {
		return idState;
	}

	public void setIdState(Long idState) {
		this.idState = idState;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name="COUNTRY_CODE")
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name="DEFAULT_STATE")
	public String getDefaultState() {
		return defaultState;
	}

	public void setDefaultState(String defaultState) {
		this.defaultState = defaultState;
	}

	// Returns null for an entry that has not been persisted yet; see isNewEntry.
	@Override
	@Transient
	public Object getValue() {
		return idState;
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

	// True until an id is present, either set through setIdState or filled by the sequence
	// generator when the entity is persisted. @Transient keeps this derived getter out of the
	// mapping.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idState);
	}
}
