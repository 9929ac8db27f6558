/*
 * Maps rows of V_SERVICE_TEMPLATE_DISCOUNT to a JPA entity, and its class annotations describe a
 * default table layout and a default edit form for it. The table lists the text columns buildType
 * and ownerTypeDescription, while the form edits the key columns idServiceTemplateBuild and
 * ownerType through combo boxes under the same caption keys. Every column is marked
 * updatable=false, so JPA writes these values on insert and leaves them out of update statements.
 * The named query findAll returns every row in no set order.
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

/**
 * Both sets use the id "default"; the two combo-box entries name ServiceTemplateBuild with a Long
 * id and Nnvrskup with a String sifra as bean classes, which match the types of
 * idServiceTemplateBuild (Long) and ownerType (String).
 */
@Entity
@Table(name="V_SERVICE_TEMPLATE_DISCOUNT")
@NamedQuery(name="VServiceTemplateDiscount.findAll", query="SELECT v FROM VServiceTemplateDiscount v")
@TablePropertiesSets(tablePropertiesSets = 
@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VServiceTemplateDiscount.BUILD_TYPE, captionKey = "SERVICE_TEMPLATE_BUILD_CAPTION", position = 10),
			@TableProperties(propertyId = VServiceTemplateDiscount.OWNER_TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 20),
			@TableProperties(propertyId = VServiceTemplateDiscount.FROM_VALUE, captionKey = "FROM_PR", position = 30),
			@TableProperties(propertyId = VServiceTemplateDiscount.TO_VALUE, captionKey = "TO_PR", position = 40),
			@TableProperties(propertyId = VServiceTemplateDiscount.DISCOUNT, captionKey = "DISCOUNT_NS", position = 50),
			@TableProperties(propertyId = VServiceTemplateDiscount.AMOUNT, captionKey = "DISCOUNT_BY_UNIT", position = 60)
}))
@FormPropertiesSets(formPropertiesSets = 
@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VServiceTemplateDiscount.ID_SERVICE_TEMPLATE_BUILD, captionKey = "SERVICE_TEMPLATE_BUILD_CAPTION", fieldType = FieldType.COMBO_BOX, beanClass = ServiceTemplateBuild.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = VServiceTemplateDiscount.OWNER_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VServiceTemplateDiscount.FROM_VALUE, captionKey = "FROM_PR", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VServiceTemplateDiscount.TO_VALUE, captionKey = "TO_PR", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VServiceTemplateDiscount.DISCOUNT, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VServiceTemplateDiscount.AMOUNT, captionKey = "DISCOUNT_BY_UNIT", fieldType = FieldType.TEXT_FIELD)
}))
public class VServiceTemplateDiscount implements Serializable {

	// The constants equal the bean property names, and the annotations above use all of them
	// except ID, so renaming a getter or field needs the matching constant changed too.
	public static final String ID = "id";
	public static final String ID_SERVICE_TEMPLATE_BUILD = "idServiceTemplateBuild";
	public static final String OWNER_TYPE = "ownerType";
	public static final String AMOUNT = "amount";
	public static final String DISCOUNT = "discount";
	public static final String FROM_VALUE = "fromValue";
	public static final String TO_VALUE = "toValue";
	public static final String BUILD_TYPE = "buildType";
	public static final String OWNER_TYPE_DESCRIPTION = "ownerTypeDescription";

	private static final long serialVersionUID = 1L;

	// amount, discount, fromValue and toValue are BigDecimal, so they keep exact decimal values
	// rather than binary floating-point rounding.
	private BigDecimal amount;
	private String buildType;
	private BigDecimal discount;
	private BigDecimal fromValue;
	private Long id;
	private Long idServiceTemplateBuild;
	private String ownerType;
	private String ownerTypeDescription;
	private BigDecimal toValue;

	// @Id on the getter puts the entity in property access. No generated-value strategy is
	// declared, so the id must be assigned before persist, and updatable=false keeps it out of any
	// update.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "AMOUNT", updatable = false)
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "BUILD_TYPE", updatable = false)
	public String getBuildType() {
		return buildType;
	}
	public void setBuildType(String buildType) {
		this.buildType = buildType;
	}

	@Column(name = "DISCOUNT", updatable = false)
	public BigDecimal getDiscount() {
		return discount;
	}
	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "FROM_VALUE", updatable = false)
	public BigDecimal getFromValue() {
		return fromValue;
	}
	public void setFromValue(BigDecimal fromValue) {
		this.fromValue = fromValue;
	}

	// A plain Long column, not a relationship, so no ServiceTemplateBuild is loaded with this row;
	// the table shows buildType under the same caption key instead.
	@Column(name = "ID_SERVICE_TEMPLATE_BUILD", updatable = false)
	public Long getIdServiceTemplateBuild() {
		return idServiceTemplateBuild;
	}
	public void setIdServiceTemplateBuild(Long idServiceTemplateBuild) {
		this.idServiceTemplateBuild = idServiceTemplateBuild;
	}

	// Holds a Nnvrskup sifra, as the form annotation binds it; the table shows
	// ownerTypeDescription under the same TYPE_NS caption.
	@Column(name = "OWNER_TYPE", updatable = false)
	public String getOwnerType() {
		return ownerType;
	}
	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	@Column(name = "OWNER_TYPE_DESCRIPTION", updatable = false)
	public String getOwnerTypeDescription() {
		return ownerTypeDescription;
	}
	public void setOwnerTypeDescription(String ownerTypeDescription) {
		this.ownerTypeDescription = ownerTypeDescription;
	}

	@Column(name = "TO_VALUE", updatable = false)
	public BigDecimal getToValue() {
		return toValue;
	}
	public void setToValue(BigDecimal toValue) {
		this.toValue = toValue;
	}

}
