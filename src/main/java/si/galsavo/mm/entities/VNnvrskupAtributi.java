/*
 * Maps each row of V_NNVRSKUP_ATRIBUTI to a property-access JPA bean keyed by a Long id, and
 * declares how a shared UI layer lists and edits it. Each row holds a sifraVrskup that the form
 * picks from Nnvrskup beans by their String sifra, a typeCompare picked from Sifrant beans by
 * kodaSifrant, and three properties of different types: cvrednost as String, dvrednost as
 * LocalDate and nvrednost as BigDecimal. NNLOCATION_ID is the only column an update can write;
 * every other column is updatable = false.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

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
 * Of the three typed value properties, only the BigDecimal nvrednost appears in the table. The
 * form carries nnvrskupOpis as a free text field next to the sifraVrskup combo box, and both use
 * the MEMBER_TYPE caption key, so the two fields show the same label. The check box stores "Y"
 * when ticked and "N" otherwise.
 */
@Entity
@Table(name = "V_NNVRSKUP_ATRIBUTI")
@TablePropertiesSets(
		tablePropertiesSets = { 
				@TablePropertiesSet(id="default", tableProperties = { 
						@TableProperties(propertyId = "nnvrskupOpis", position=10, captionKey = "MEMBER_TYPE"),
						@TableProperties(propertyId = "typeCompareOpis", position=20, captionKey = "COMPARE_TYPE"),
						@TableProperties(propertyId = "nvrednost", position=30, captionKey = "NUMBER_VALUE"),
						@TableProperties(propertyId = "nnlocationId", position=40, captionKey = "MARINA_LOCATION"),
						})
		}
)
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(id="default", formProperties = { 
						@FormProperties(propertyId = "sifraVrskup", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanPropertyId = "sifra", beanIdClass = String.class, captionKey = "MEMBER_TYPE"),
						@FormProperties(propertyId = "nnvrskupOpis", fieldType = FieldType.TEXT_FIELD, captionKey = "MEMBER_TYPE"),
						@FormProperties(propertyId = "typeCompare", fieldType = FieldType.COMBO_BOX, beanClass = Sifrant.class, beanPropertyId = "kodaSifrant", beanIdClass = String.class, captionKey = "COMPARE_TYPE"),
						@FormProperties(propertyId = "compareId", fieldType = FieldType.TEXT_FIELD, captionKey = "COMPARE_ID"),
						@FormProperties(propertyId = "active", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }, 
								captionKey = "ACTIVE_A_1SM")
						})
		}
)
public class VNnvrskupAtributi implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Each constant is the bean property name of its field; the annotations above use the same
	// names as literals, so renaming a property means updating the field, its accessors, the
	// constant and those literals together.
	public static final String ID = "id";
	public static final String ACTIVE = "active";
	public static final String COMPARE_ID = "compareId";
	public static final String CVREDNOST = "cvrednost";
	public static final String DVREDNOST = "dvrednost";
	public static final String MANDATORY = "mandatory";
	public static final String NNVRSKUP_OPIS = "nnvrskupOpis";
	public static final String NVREDNOST = "nvrednost";
	public static final String SIFRA_VRSKUP = "sifraVrskup";
	public static final String TYPE_COMPARE = "typeCompare";
	public static final String TYPE_COMPARE_OPIS = "typeCompareOpis";
	public static final String NNLOCATION_ID = "nnlocationId";

	// Only five of these properties reach the table or form sets; cvrednost, dvrednost and
	// mandatory are reachable only through their accessors or name constants.
	private Long id;
	private String active;
	private String compareId;
	private String cvrednost;
	private LocalDate dvrednost;
	private String mandatory;
	private String nnvrskupOpis;
	// BigDecimal keeps the numeric column exact, but equals also compares scale, so 2.0 and 2.00
	// are unequal under equals yet equal under compareTo; comparisons against nvrednost should use
	// compareTo.
	private BigDecimal nvrednost;
	private String sifraVrskup;
	private String typeCompare;
	private String typeCompareOpis;
	private Long nnlocationId;

	public VNnvrskupAtributi() { }

	// ID is the entity identity and is excluded from updates; equals and hashCode are not
	// overridden, so instances compare by reference.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "COMPARE_ID", updatable = false)
	public String getCompareId() {
		return compareId;
	}

	public void setCompareId(String compareId) {
		this.compareId = compareId;
	}

	@Column(name = "CVREDNOST", updatable = false)
	public String getCvrednost() {
		return cvrednost;
	}

	public void setCvrednost(String cvrednost) {
		this.cvrednost = cvrednost;
	}

	@Column(name = "DVREDNOST", updatable = false)
	public LocalDate getDvrednost() {
		return dvrednost;
	}

	public void setDvrednost(LocalDate dvrednost) {
		this.dvrednost = dvrednost;
	}

	@Column(name = "MANDATORY", updatable = false)
	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	@Column(name = "NNVRSKUP_OPIS", updatable = false)
	public String getNnvrskupOpis() {
		return nnvrskupOpis;
	}

	public void setNnvrskupOpis(String nnvrskupOpis) {
		this.nnvrskupOpis = nnvrskupOpis;
	}

	@Column(name = "NVREDNOST", updatable = false)
	public BigDecimal getNvrednost() {
		return nvrednost;
	}

	public void setNvrednost(BigDecimal nvrednost) {
		this.nvrednost = nvrednost;
	}

	@Column(name = "SIFRA_VRSKUP", updatable = false)
	public String getSifraVrskup() {
		return sifraVrskup;
	}

	public void setSifraVrskup(String sifraVrskup) {
		this.sifraVrskup = sifraVrskup;
	}

	@Column(name = "TYPE_COMPARE", updatable = false)
	public String getTypeCompare() {
		return typeCompare;
	}

	public void setTypeCompare(String typeCompare) {
		this.typeCompare = typeCompare;
	}

	@Column(name = "TYPE_COMPARE_OPIS", updatable = false)
	public String getTypeCompareOpis() {
		return typeCompareOpis;
	}

	public void setTypeCompareOpis(String typeCompareOpis) {
		this.typeCompareOpis = typeCompareOpis;
	}

	// Left updatable, unlike every other column here, so a changed nnlocationId on a managed
	// instance can be flushed to the row.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

}
