/*
 * JPA entity over V_NNGRUSTO, keyed by the String ngrupa, carrying table and form layout
 * annotations. The default table set lists opis, interniOpis, group1 and vrstnired. The default
 * form set edits opis, interniOpis, an active check box and an ngroup1 combo box configured with
 * Nngrusto1 as its bean class. Both sets point at properties through the string constants. The
 * findAll query loads every row with no filter or ordering.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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

@Entity
@Table(name = "V_NNGRUSTO")
@NamedQuery(name = "VNngrusto.findAll", query = "SELECT v FROM VNngrusto v")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VNngrusto.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
						@TableProperties(propertyId = VNngrusto.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20),
						@TableProperties(propertyId = VNngrusto.GROUP1, captionKey = "GROUP_NS", position = 30),
						@TableProperties(propertyId = VNngrusto.VRSTNI_RED, captionKey = "SORT_NS", position = 40),
						})
		})
@FormPropertiesSets (formPropertiesSets = {
		@FormPropertiesSet(id="default", formProperties = {
				@FormProperties(propertyId = VNngrusto.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VNngrusto.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VNngrusto.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VNngrusto.NGROUP1, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nngrusto1.class,
						beanIdClass = String.class, beanPropertyId = "ngroup1"),
				})
})
public class VNngrusto implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//properties
	public static final String NGRUPA = "ngrupa";
	public static final String NGROUP1 = "ngroup1";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	// The value is "vrstnired" with a lowercase r because the getter is getVrstnired; a
	// camel-cased "vrstniRed" would name no property.
	public static final String VRSTNI_RED = "vrstnired";
	public static final String GROUP1 = "group1";
	public static final String ACTIVE = "active";
	
	// Primary key of the row; no generated value is declared and the form set has no field for it,
	// so it must be assigned before a new instance is persisted.
	private String ngrupa;
	private String active;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String group1;
	private String i;
	private String interniOpis;
	private String ngroup1;
	private String opis;
	private String slo;
	private BigDecimal vrstnired;

	@Id
	public String getNgrupa() {
		return this.ngrupa;
	}

	public void setNgrupa(String ngrupa) {
		this.ngrupa = ngrupa;
	}

	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getCro() {
		return this.cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return this.d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return this.f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return this.gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getGroup1() {
		return this.group1;
	}

	public void setGroup1(String group1) {
		this.group1 = group1;
	}

	public String getI() {
		return this.i;
	}

	public void setI(String i) {
		this.i = i;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getNgroup1() {
		return this.ngroup1;
	}

	public void setNgroup1(String ngroup1) {
		this.ngroup1 = ngroup1;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getSlo() {
		return this.slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	public BigDecimal getVrstnired() {
		return this.vrstnired;
	}

	public void setVrstnired(BigDecimal vrstnired) {
		this.vrstnired = vrstnired;
	}
}
