/*
 * Keyed by the String ngroup1. The layout annotations describe a table of description,
 * internalDescription and group2. They also describe a form that edits the key itself, both
 * descriptions, an ngroup2 combo box and an active check box. Only the ngroup1 and
 * internalDescription getters carry mapping annotations, the first as the key and the second with
 * an explicit column name; the rest use default column names.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The persistent class for the V_NNGRUSTO1 database table.
 * 
 */
@Entity
@Table(name = "V_NNGRUSTO1")
@NamedQuery(name = "VNngrusto1.findAll", query = "SELECT v FROM VNngrusto1 v")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VNngrusto1.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
						@TableProperties(propertyId = VNngrusto1.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
						@TableProperties(propertyId = VNngrusto1.GROUP2, captionKey = "GROUP_NS", position = 30),
						})
		})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VNngrusto1.NGROUP1, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VNngrusto1.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VNngrusto1.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VNngrusto1.NGROUP2, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nngrusto1.class,
						beanIdClass = String.class, beanPropertyId = "ngroup1"),
				@FormProperties(propertyId = VNngrusto1.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				})
})
public class VNngrusto1 implements Serializable {

	private static final long serialVersionUID = 1L;
	// Constants must equal getter-derived names, e.g. getInternalDescription gives
	// "internalDescription", which both annotation sets use.
	public static final String NGROUP1 = "ngroup1";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String ACTIVE = "active";
	public static final String NGROUP2 = "ngroup2";
	public static final String GROUP2 = "group2";

	private String ngroup1;
	private String active;
	private String description;
	private String group2;
	private String internalDescription;
	private String ngroup2;

	// Explicit no-argument constructor, which JPA needs to create instances when loading rows.
	public VNngrusto1() {
	}

	@Id
	public String getNgroup1() {
		return this.ngroup1;
	}

	public void setNgroup1(String ngroup1) {
		this.ngroup1 = ngroup1;
	}

	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGroup2() {
		return this.group2;
	}

	public void setGroup2(String group2) {
		this.group2 = group2;
	}

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return this.internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	public String getNgroup2() {
		return this.ngroup2;
	}

	public void setNgroup2(String ngroup2) {
		this.ngroup2 = ngroup2;
	}
}
