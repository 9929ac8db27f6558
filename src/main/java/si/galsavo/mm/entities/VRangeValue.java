/*
 * JPA entity over the V_RANGE_VALUE view: each row ties a reference to a from/to range and a
 * resulting value, plus an active flag and a sort number. Both bounds and the value are held as
 * text, with nothing parsed here. Class-level metadata describes a default table showing the
 * reference description, bounds and value. It also describes a default form that edits the
 * reference through a combo box and the active flag through a check box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The form binds reference to a RangeReference chosen in a combo box, matched through that bean's
 * String property "sifra". It binds act to a check box that stores "Y" when ticked and "N" when
 * cleared.
 */
@Entity
@Table(name="V_RANGE_VALUE")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VRangeValue.REFERENCE_OPIS,	captionKey = "REFERENCE_NS", position = 10),
						@TableProperties(propertyId = VRangeValue.RANGE_FROM,	captionKey = "RANGE_FROM", position = 20),
						@TableProperties(propertyId = VRangeValue.RANGE_TO,	captionKey = "RANGE_TO", position = 30),
						@TableProperties(propertyId = VRangeValue.VALUE,	captionKey = "VALUE_NS", position = 40)
						}
				)
		}
)

@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VRangeValue.REFERENCE, captionKey = "REFERENCE_NS", fieldType = FieldType.COMBO_BOX, beanClass = RangeReference.class, beanIdClass=String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VRangeValue.ACT,	captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"})
				})
		}
)

public class VRangeValue implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Bean property names, used as strings by the table and form annotations above. Each must
	// match its getter name.
	public static final String ID_RANGE_VALUE = "idRangeValue";
	public static final String ACT = "act";
	public static final String INCLUDE_FROM = "includeFrom";
	public static final String INCLUDE_TO = "includeTo";
	public static final String RANGE_FROM = "rangeFrom";
	public static final String RANGE_TO = "rangeTo";
	public static final String REFERENCE = "reference";
	public static final String REFERENCE_INTERNI_OPIS = "referenceInterniOpis";
	public static final String REFERENCE_OPIS = "referenceOpis";
	public static final String VALUE = "value";
	public static final String SORT = "sort";
	
	private Long idRangeValue;
	private String act;
	private String includeFrom;
	private String includeTo;
	// The range bounds and the include flags are plain strings. Any comparison or numeric meaning
	// is left to whatever code reads them.
	private String rangeFrom;
	private String rangeTo;
	private String reference;
	private String referenceInterniOpis;
	private String referenceOpis;
	private String value;
	private Integer sort;
	
	public VRangeValue() { }
	
	@Id
    @Column(name = "ID_RANGE_VALUE")
	public Long getIdRangeValue() {
		return idRangeValue;
	}
	public void setIdRangeValue(Long idRangeValue) {
		this.idRangeValue = idRangeValue;
	}
	// Without @Column, the provider maps act, and reference below, under its default column
	// naming.
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	@Column(name="INCLUDE_FROM")
	public String getIncludeFrom() {
		return includeFrom;
	}
	public void setIncludeFrom(String includeFrom) {
		this.includeFrom = includeFrom;
	}
	@Column(name="INCLUDE_TO")
	public String getIncludeTo() {
		return includeTo;
	}
	public void setIncludeTo(String includeTo) {
		this.includeTo = includeTo;
	}
	@Column(name="RANGE_FROM")
	public String getRangeFrom() {
		return rangeFrom;
	}
	public void setRangeFrom(String rangeFrom) {
		this.rangeFrom = rangeFrom;
	}
	@Column(name="RANGE_TO")
	public String getRangeTo() {
		return rangeTo;
	}
	public void setRangeTo(String rangeTo) {
		this.rangeTo = rangeTo;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	@Column(name="REFERENCE_INTERNI_OPIS")
	public String getReferenceInterniOpis() {
		return referenceInterniOpis;
	}
	public void setReferenceInterniOpis(String referenceInterniOpis) {
		this.referenceInterniOpis = referenceInterniOpis;
	}
	@Column(name="REFERENCE_OPIS")
	public String getReferenceOpis() {
		return referenceOpis;
	}
	public void setReferenceOpis(String referenceOpis) {
		this.referenceOpis = referenceOpis;
	}
	// The column name is written inside escaped double quotes. The provider then emits a quoted
	// identifier, so the database does not treat VALUE as a keyword. In many databases this also
	// makes the uppercase spelling exact.
	@Column(name="\"VALUE\"")
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	// Same quoting as VALUE, applied to the SORT column.
	@Column(name="\"SORT\"")
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	
}
