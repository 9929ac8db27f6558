/*
 * Read-only style JPA entity for rows of the V_NNPOPUST view or table, describing a discount and
 * its value range, plus metadata that drives a generic table and edit form. Mapping uses property
 * access, so the JPA annotations on the getters decide which columns are read. The String
 * constants name those bean properties for the form and table annotations. isActiveStatus turns
 * the stored text flag into the boolean the ActiveStatusRetrievable contract asks for.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
 * The "default" table set shows five properties, sorted by position 10 to 50, so the
 * discount-purpose column sits between the discount and the interval bounds. The form edits only
 * storitev and active. storitev is a combo box over MNnstomar beans keyed by their String property
 * "sifra", so storitev holds that sifra value. Ticking the active check box stores "Y" and
 * clearing it stores "N".
 */
@Entity
@Table(name = "V_NNPOPUST")
@TablePropertiesSets(tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
								@TableProperties(propertyId = VNnpopust.NNSTOMAR_OPIS, position = 10, captionKey = "SERVICE_NS"),
								@TableProperties(propertyId = VNnpopust.POPUST, position = 20, captionKey = "DISCOUNT_NS"),
								@TableProperties(propertyId = VNnpopust.NAMENPOPUST_OPIS, position = 30, captionKey = "DISCOUNT_PURPOSE"),
								@TableProperties(propertyId = VNnpopust.OD_VRED, position = 40, captionKey = "INTERVAL_FROM"),
								@TableProperties(propertyId = VNnpopust.DO_VRED, position = 50, captionKey = "INTERVAL_TO")}),})
@FormPropertiesSets(formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
								@FormProperties(propertyId = VNnpopust.STORITEV, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = VNnpopust.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),})})
public class VNnpopust implements Serializable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	// Each value must equal the name of the matching getter's property (getNnamenpopustOpis gives
	// "nnamenpopustOpis"), because the annotations above look properties up by these strings.
	// Renaming a getter without updating its constant breaks that lookup.
	public static final String ID_POPUST = "idPopust";
	public static final String ARTIKEL_OPIS = "artikelOpis";
	public static final String DO_VRED = "doVred";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NAMENPOPUST = "namenpopust";
	public static final String NAMENPOPUST_OPIS = "nnamenpopustOpis";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String OD_VRED = "odVred";
	public static final String OPIS = "opis";
	public static final String POPUST = "popust";
	public static final String STORITEV = "storitev";
	public static final String TIP = "tip";
	public static final String ZNESEK = "znesek";
	public static final String ACTIVE = "active";

	// These fields carry no mapping annotations; the provider reads and writes them through the
	// getters and setters below.
	private Long idPopust;
	private String artikelOpis;
	private Integer doVred;
	private Long idArtikel;
	private String interniOpis;
	private Long namenpopust;
	private String nnamenpopustOpis;
	private String nnstomarOpis;
	private Integer odVred;
	private String opis;
	private BigDecimal popust;
	private String storitev;
	private String tip;
	private BigDecimal znesek;
	private String active;
	
	// Putting @Id on a getter selects property access for the whole entity, so any mapping
	// annotation placed on a field here would be ignored. updatable = false drops ID_POPUST from
	// generated UPDATE statements.
	@Id
	@Column(name = "ID_POPUST", updatable = false)
	public Long getIdPopust() {
		return idPopust;
	}
	public void setIdPopust(Long idPopust) {
		this.idPopust = idPopust;
	}	
	
	@Column(name = "ARTIKEL_OPIS")
	public String getArtikelOpis() {
		return artikelOpis;
	}
	public void setArtikelOpis(String artikelOpis) {
		this.artikelOpis = artikelOpis;
	}
	
	@Column(name = "DO_VRED")
	public Integer getDoVred() {
		return doVred;
	}
	public void setDoVred(Integer doVred) {
		this.doVred = doVred;
	}
	
	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	// Without @Column, the provider derives the column name from the property name, so renaming
	// this getter also changes the column it maps to.
	public Long getNamenpopust() {
		return namenpopust;
	}
	public void setNamenpopust(Long namenpopust) {
		this.namenpopust = namenpopust;
	}
	
	@Column(name = "NNAMENPOPUST_OPIS")
	public String getNnamenpopustOpis() {
		return nnamenpopustOpis;
	}
	public void setNnamenpopustOpis(String nnamenpopustOpis) {
		this.nnamenpopustOpis = nnamenpopustOpis;
	}
	
	@Column(name = "NNSTOMAR_OPIS")
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}
	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}
	
	@Column(name = "OD_VRED")
	public Integer getOdVred() {
		return odVred;
	}
	public void setOdVred(Integer odVred) {
		this.odVred = odVred;
	}
	
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	// The discount and amount use BigDecimal, so decimal values keep their exact scale instead of
	// picking up binary floating-point rounding.
	public BigDecimal getPopust() {
		return popust;
	}
	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}
	
	public String getStoritev() {
		return storitev;
	}
	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}
	
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	public BigDecimal getZnesek() {
		return znesek;
	}
	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	
	// @Transient is required: under property access this is-getter would otherwise be mapped as a
	// persistent "activeStatus" column. The result comes entirely from the helper reading the
	// active text, so it follows the "Y"/"N" values the form writes.
	@Transient
	@Override
	public boolean isActiveStatus(){
		return StringUtils.getBoolFromEngStr(active);
	}
}
