/*
 * JPA entity for the V_NNSTATE view or table, holding a state code and its descriptions tied to a
 * country code, with display metadata for a generic table and form. It uses property access
 * through annotated getters, and its String constants name the bean properties that the
 * annotations refer to. isActiveStatus exposes the text active flag as a boolean.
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
import si.galsavo.common.utils.StringUtils;

/**
 * The "default" table lists the country description, code, description and internal description at
 * positions 10 to 40. The form edits countryCode as a combo box of Nndrzave beans keyed by their
 * "sifra" property, code as a plain text field, and active as a check box stored as "Y" or "N".
 */
@Entity
@Table(name = "V_NNSTATE")
@TablePropertiesSets(tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
								@TableProperties(propertyId = VNnstate.NNDRZAVE_OPIS, position = 10, captionKey = "COUNTRY_NS"),
								@TableProperties(propertyId = VNnstate.CODE, position = 20, captionKey = "CODE_NS"),
								@TableProperties(propertyId = VNnstate.DESCRIPTION, position = 30, captionKey = "DESCRIPTION_NS"),
								@TableProperties(propertyId = VNnstate.INTERNAL_DESCRIPTION, position = 40, captionKey = "INTERNAL_DESCRIPTION"),}),})
@FormPropertiesSets(formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
								@FormProperties(propertyId = VNnstate.COUNTRY_CODE, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = VNnstate.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = VNnstate.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),}),})
public class VNnstate implements Serializable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Each value must match a getter-derived property name, because the annotations refer to
	// properties only through these strings.
	public static final String ID_STATE = "idState";
	public static final String ACTIVE = "active";
	public static final String CODE = "code";
	public static final String COUNTRY_CODE = "countryCode";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String NNDRZAVE_OPIS = "nndrzaveOpis";
	
	private Long idState;
	private String active;
	private String code;
	private String countryCode;
	private String description;
	private String internalDescription;
	private String nndrzaveOpis;	
	
	// With @Id on the getter, the entity uses property access, so mapping annotations belong on
	// getters, not on fields.
	@Id
	@Column(name = "ID_STATE")
	public Long getIdState() {
		return idState;
	}
	public void setIdState(Long idState) {
		this.idState = idState;
	}
	
	// active, code and description have no @Column, so their column names come from the property
	// names.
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
	
	@Column(name = "COUNTRY_CODE")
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
	
	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name = "NNDRZAVE_OPIS")
	public String getNndrzaveOpis() {
		return nndrzaveOpis;
	}
	public void setNndrzaveOpis(String nndrzaveOpis) {
		this.nndrzaveOpis = nndrzaveOpis;
	}
	
	// Without @Transient, property access would treat this is-getter as a persistent
	// "activeStatus" property. The returned value depends only on how the helper reads the active
	// text.
	@Transient
	@Override
	public boolean isActiveStatus(){
		return StringUtils.getBoolFromEngStr(active);
	}
}
