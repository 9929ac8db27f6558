/*
 * JPA entity for a discount codebook keyed by a sequence-generated Long (sifra). It carries
 * descriptions, six further text fields, a discount and a unit discount as BigDecimal, an optional
 * location id, a code and a "Y"/"N" active flag. Two named queries read it: one returns active
 * rows for a location plus rows with no location, and the other returns active rows with a given
 * code. In the default form, the location is chosen in a combo box backed by Nnlocation ids. Id,
 * description and internal description are exposed through ValueNameRetrievable, and the active
 * flag as a boolean through ActiveStatusRetrievable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries({
	// A row with a null nnlocationId counts as available for every location. For :nnlocationId =
	// 3, the query returns rows with location 3 and rows with no location, both only when active
	// is exactly 'Y', ordered by opis ascending. If the parameter is null, the equality test is
	// never true in SQL, so only the location-less active rows come back.
	@NamedQuery(name = Nnamenpopust.QUERY_NAME_GET_ALL_FOR_LOCATION,
				query = "SELECT N FROM Nnamenpopust N " +
						"WHERE (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) " +
						"AND N.active = 'Y' ORDER BY N.opis ASC"),
	@NamedQuery(name = Nnamenpopust.QUERY_NAME_GET_ALL_BY_CODE,
				query = "SELECT N FROM Nnamenpopust N WHERE N.code = :code AND N.active = 'Y'")
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(
						id = "default",
						tableProperties = {
								@TableProperties(propertyId = Nnamenpopust.NNLOCATION_ID, captionKey = "MARINA_LOCATION", position = 5),
								@TableProperties(propertyId = Nnamenpopust.SIFRA, captionKey = "CODE_NS", position = 10),
								@TableProperties(propertyId = Nnamenpopust.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
								@TableProperties(propertyId = Nnamenpopust.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
								@TableProperties(propertyId = Nnamenpopust.DISCOUNT, captionKey = "DISCOUNT_NS", position = 40),
								@TableProperties(propertyId = Nnamenpopust.UNIT_DISCOUNT, captionKey = "DISCOUNT_BY_UNIT", position = 50),
								@TableProperties(propertyId = Nnamenpopust.CODE, captionKey = "CODE_NS", position = 60),
								}
						)
				} 
		)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = Nnamenpopust.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
										beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = Nnamenpopust.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnamenpopust.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnamenpopust.DISCOUNT, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnamenpopust.UNIT_DISCOUNT, captionKey = "DISCOUNT_BY_UNIT", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnamenpopust.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnamenpopust.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
										checkBoxTrueAndFalseValue = { "Y", "N" })
								}
						)
				}
		)
public class Nnamenpopust implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	// These name the two queries declared above. The by-code query matches the code column exactly
	// and also requires active = 'Y'. It returns a list, so duplicate codes are not an error
	// there.
	public static final String QUERY_NAME_GET_ALL_FOR_LOCATION = "Nnamenpopust.getAllForLocation";
	public static final String QUERY_NAME_GET_ALL_BY_CODE = "Nnamenpopust.getAllByCode";
	
	// These are the property ids used by the layout annotations. Each matches a getter/setter pair
	// of this class, so they change together.
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String DISCOUNT = "discount";
	public static final String UNIT_DISCOUNT = "unitDiscount";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CODE = "code";
	public static final String ACTIVE = "active";
	
	private Long sifra;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private BigDecimal discount;
	private BigDecimal unitDiscount;
	// A null value here means the row is tied to no location, which the location query treats as
	// valid everywhere.
	private Long nnlocationId;
	private String code;
	private String active;

	public Nnamenpopust() {
	}

	// @Id on the getter selects property access. Ids come from NNAMENPOPUST_SEQ with
	// allocationSize 1, so one sequence value is used per insert. The id is left null before
	// persisting.
	@Id
	@SequenceGenerator(name = "NNAMENPOPUST_SIFRA_GENERATOR", 
					   sequenceName = "NNAMENPOPUST_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNAMENPOPUST_SIFRA_GENERATOR")
	public Long getSifra() {
		return sifra;
	}

	public void setSifra(Long sifra) {
		this.sifra = sifra;
	}

	// cro, d, f, gb, i and slo carry no @Column, so each maps by default naming to a column
	// matching the property name.
	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}
	
	@Column(name = "INTERNI_OPIS")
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

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	// discount and unitDiscount are BigDecimal, so values keep their exact decimal scale instead
	// of being rounded as a double would be.
	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "UNIT_DISCOUNT")
	public BigDecimal getUnitDiscount() {
		return unitDiscount;
	}

	public void setUnitDiscount(BigDecimal unitDiscount) {
		this.unitDiscount = unitDiscount;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	// Both named queries compare this column with the literal 'Y'. Any other stored value,
	// including null, leaves the row out of both result sets.
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	// sifra is the value, opis is the name and interniOpis is the internal text. These getters are
	// @Transient so they add no columns.
	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// This turns the stored active text into a boolean through StringUtils.getBoolFromEngStr. How
	// it treats values other than the "Y" and "N" written by the form is decided by that helper.
	// @Transient stops property access from mapping it as an activeStatus column.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
