/*
 * Maps one row of the RANGE_VALUE table through its getters, because the id annotations sit on
 * getter methods and JPA therefore uses property access. The named query returns the rows for one
 * reference whose act flag is 'Y', ordered by sort. The form property set lays out an edit form in
 * which reference is picked from RangeReference by its sifra and the three flag properties are
 * check boxes that store 'Y' or 'N'.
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
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "RANGE_VALUE")
@NamedQueries(value = {
		@NamedQuery(name = RangeValue.QUERY_NAME_GET_ALL_ACTIVE_BY_REFERENCE, query = "SELECT RV"
				+ " FROM RangeValue RV"
				+ " WHERE RV.act = 'Y'"
				+ " AND RV.reference = :reference"
				+ " ORDER BY RV.sort ASC")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = RangeValue.REFERENCE, fieldType = FieldType.COMBO_BOX,
				captionKey = "REFERENCE_NS",
				beanClass = RangeReference.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = RangeValue.RANGE_FROM, fieldType = FieldType.TEXT_FIELD,
				captionKey = "RANGE_FROM"),
		@FormProperties(propertyId = RangeValue.RANGE_TO, fieldType = FieldType.TEXT_FIELD,
				captionKey = "RANGE_TO"),
		@FormProperties(propertyId = RangeValue.VALUE, fieldType = FieldType.TEXT_FIELD,
				captionKey = "VALUE_NS"),
		@FormProperties(propertyId = RangeValue.SORT, fieldType = FieldType.TEXT_FIELD,
				captionKey = "SORT_NS"),
		@FormProperties(propertyId = RangeValue.INCLUDE_FROM, fieldType = FieldType.CHECK_BOX,
			captionKey = "INCLUDE_FROM", checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = RangeValue.INCLUDE_TO, fieldType = FieldType.CHECK_BOX,
			captionKey = "INCLUDE_TO", checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = RangeValue.ACT, fieldType = FieldType.CHECK_BOX,
			captionKey = "ACTIVE_A_1SM", checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class RangeValue implements Serializable {
	
	private static final long serialVersionUID = 1L;
	// Name to pass to createNamedQuery; the caller must bind the reference parameter, and rows
	// whose act is anything other than 'Y', null included, are left out.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_REFERENCE = "RangeValue.getAllActiveByReference";
	
	// Property ids used by the form annotations above; each must equal the bean property name
	// taken from its getter, or the form cannot bind the field.
	public static final String ID_RANGE_VALUE = "idRangeValue";
	public static final String ACT = "act";
	public static final String INCLUDE_FROM = "includeFrom";
	public static final String INCLUDE_TO = "includeTo";
	public static final String RANGE_FROM = "rangeFrom";
	public static final String RANGE_TO = "rangeTo";
	public static final String REFERENCE = "reference";
	public static final String VALUE = "value";
	public static final String SORT = "sort";
	
	private Long idRangeValue;
	private String act;
	// Like act, these hold 'Y' or 'N' when edited through the form's check boxes.
	private String includeFrom;
	private String includeTo;
	private String rangeFrom;
	private String rangeTo;
	private String reference;
	private String value;
	private Integer sort;
	
	public RangeValue() {
		super();
	}

	// allocationSize 1 makes the provider take one sequence value per insert, so each new row gets
	// the next value of RANGE_VALUE_SEQ with no block of ids reserved in memory.
	@Id
	@SequenceGenerator(name = "RANGE_VALUE_IDRANGEVALUE_GENERATOR", sequenceName = "RANGE_VALUE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RANGE_VALUE_IDRANGEVALUE_GENERATOR")
	@Column(name = "ID_RANGE_VALUE")
	public Long getIdRangeValue() {
		return idRangeValue;
	}

	public void setIdRangeValue(Long idRangeValue) {
		this.idRangeValue = idRangeValue;
	}

	// No @Column on this getter or on getReference, so act and reference map to columns named by
	// the property defaults.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "INCLUDE_FROM")
	public String getIncludeFrom() {
		return includeFrom;
	}

	public void setIncludeFrom(String includeFrom) {
		this.includeFrom = includeFrom;
	}

	@Column(name = "INCLUDE_TO")
	public String getIncludeTo() {
		return includeTo;
	}

	public void setIncludeTo(String includeTo) {
		this.includeTo = includeTo;
	}

	@Column(name = "RANGE_FROM")
	public String getRangeFrom() {
		return rangeFrom;
	}

	public void setRangeFrom(String rangeFrom) {
		this.rangeFrom = rangeFrom;
	}

	@Column(name = "RANGE_TO")
	public String getRangeTo() {
		return rangeTo;
	}

	public void setRangeTo(String rangeTo) {
		this.rangeTo = rangeTo;
	}

	// Holds the key matched by the named query's :reference parameter and chosen in the form from
	// RangeReference sifra values.
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	// The name is quoted so the database reads it as a delimited identifier rather than a keyword;
	// SORT below is quoted the same way.
	@Column(name = "\"VALUE\"")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	// Gives the order of rows within one reference in the named query; where a null value sorts is
	// left to the database.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	// @Transient keeps this derived flag out of the mapping; it stays true until an id is set,
	// which for a new row happens when the provider persists it.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idRangeValue);
	}
}
