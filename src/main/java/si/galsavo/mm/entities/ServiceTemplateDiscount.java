/*
 * A JPA entity for SERVICE_TEMPLATE_DISCOUNT. Each row has a sequence id, the id of a
 * ServiceTemplateBuild held as a plain Long, an optional ownerType, a fromValue–toValue range and
 * two BigDecimal figures, discount and amount. Two named queries load the rows of one build,
 * either for a given ownerType or for rows whose ownerType is null, sorted by fromValue. The form
 * annotations bind the build id to a combo box of ServiceTemplateBuild keyed by its ID property,
 * and ownerType to a combo box of Nnvrskup keyed by "sifra".
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "SERVICE_TEMPLATE_DISCOUNT")
@NamedQueries({
		// In JPQL, "= :ownerType" never matches a null column, so rows without an owner type are
		// reachable only through the separate IS NULL query, and callers must pick the query that
		// fits their value. Both queries bind :idBuild and sort ascending by fromValue.
		@NamedQuery(name = "ServiceTemplateDiscount.findAll", query = "SELECT s FROM ServiceTemplateDiscount s"),
		@NamedQuery(name = ServiceTemplateDiscount.QUERY_NAME_GET_ALL_BY_TYPE_VRSTA_KUPCA, query = "SELECT s FROM ServiceTemplateDiscount s WHERE s.idServiceTemplateBuild = :idBuild AND s.ownerType = :ownerType order by s.fromValue"),
		@NamedQuery(name = ServiceTemplateDiscount.QUERY_NAME_GET_ALL_BY_TYPE_AND_NULL_VRSTA_KUPCA, query = "SELECT s FROM ServiceTemplateDiscount s WHERE s.idServiceTemplateBuild = :idBuild AND s.ownerType IS NULL order by s.fromValue")
})
@TablePropertiesSets(
		tablePropertiesSets = @TablePropertiesSet(
				id = "default", 
				tableProperties = {
					@TableProperties(propertyId = ServiceTemplateDiscount.ID_SERVICE_TEMPLATE_BUILD, captionKey = "SERVICE_TEMPLATE_BUILD_CAPTION", position = 10),
					@TableProperties(propertyId = ServiceTemplateDiscount.OWNER_TYPE, captionKey = "TYPE_NS", position = 20),
					@TableProperties(propertyId = ServiceTemplateDiscount.FROM_VALUE, captionKey = "FROM_PR", position = 30),
					@TableProperties(propertyId = ServiceTemplateDiscount.TO_VALUE, captionKey = "TO_PR", position = 40),
					@TableProperties(propertyId = ServiceTemplateDiscount.DISCOUNT, captionKey = "DISCOUNT_NS", position = 50),
					@TableProperties(propertyId = ServiceTemplateDiscount.AMOUNT, captionKey = "DISCOUNT_BY_UNIT", position = 60)}))
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
				id = "default", 
				formProperties = {
					@FormProperties(propertyId = ServiceTemplateDiscount.ID_SERVICE_TEMPLATE_BUILD, captionKey = "SERVICE_TEMPLATE_BUILD_CAPTION", fieldType = FieldType.COMBO_BOX, beanClass = ServiceTemplateBuild.class, beanIdClass = Long.class, beanPropertyId = ServiceTemplateBuild.ID),
					@FormProperties(propertyId = ServiceTemplateDiscount.OWNER_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
					@FormProperties(propertyId = ServiceTemplateDiscount.FROM_VALUE, captionKey = "FROM_PR", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ServiceTemplateDiscount.TO_VALUE, captionKey = "TO_PR", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ServiceTemplateDiscount.DISCOUNT, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ServiceTemplateDiscount.AMOUNT, captionKey = "DISCOUNT_BY_UNIT", fieldType = FieldType.TEXT_FIELD)}))
public class ServiceTemplateDiscount implements Serializable{
	private static final long serialVersionUID = 1L;

	// These hold the names registered in @NamedQueries above. Passing the constants to
	// createNamedQuery keeps callers and annotations in step.
	public static final String QUERY_NAME_GET_ALL_BY_TYPE_VRSTA_KUPCA = "ServiceTemplateDiscount.getAllByTypeAndVrstaKupca";
	public static final String QUERY_NAME_GET_ALL_BY_TYPE_AND_NULL_VRSTA_KUPCA = "ServiceTemplateDiscount.getAllByTypeAndNullVrstaKupca";
	public static final String ID = "id";
	// These property-name constants are what the table and form annotations refer to. They must
	// equal the getter-derived property names.
	public static final String ID_SERVICE_TEMPLATE_BUILD = "idServiceTemplateBuild";
	public static final String OWNER_TYPE = "ownerType";
	public static final String AMOUNT = "amount";
	public static final String DISCOUNT = "discount";
	public static final String FROM_VALUE = "fromValue";
	public static final String TO_VALUE = "toValue";
	
	private Long id;
	// This is a bare foreign key value with no JPA relationship. Loading a discount does not load
	// its build, and nothing in this class checks that the id exists.
	private Long idServiceTemplateBuild;
	// A null ownerType puts the row in the set returned by the IS NULL query instead of the
	// owner-type query.
	private String ownerType;
	private BigDecimal amount;
	private BigDecimal discount;
	// fromValue and toValue are independent BigDecimals. No ordering between them, and no overlap
	// between rows, is checked in this class.
	private BigDecimal fromValue;
	private BigDecimal toValue;
	
	public ServiceTemplateDiscount() {
	}

	// With allocationSize 1, one sequence value is fetched per insert, and id stays null until
	// then.
	@Id
	@SequenceGenerator(name = "SERVICE_TEMPLATE_DISCOUNT_ID_GENERATOR", sequenceName = "SERVICE_TEMPLATE_DISCOUNT_SEQ", allocationSize =	1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVICE_TEMPLATE_DISCOUNT_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_SERVICE_TEMPLATE_BUILD")
	public Long getIdServiceTemplateBuild() {
		return idServiceTemplateBuild;
	}

	public void setIdServiceTemplateBuild(Long idServiceTemplateBuild) {
		this.idServiceTemplateBuild = idServiceTemplateBuild;
	}

	@Column(name = "OWNER_TYPE")
	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	// amount and discount carry no @Column, so they map to the provider's default column names for
	// those properties.
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "FROM_VALUE")
	public BigDecimal getFromValue() {
		return fromValue;
	}

	public void setFromValue(BigDecimal fromValue) {
		this.fromValue = fromValue;
	}

	@Column(name = "TO_VALUE")
	public BigDecimal getToValue() {
		return toValue;
	}

	public void setToValue(BigDecimal toValue) {
		this.toValue = toValue;
	}
	
	// This is true until id is assigned. @Transient stops property access from mapping it as a
	// column.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(id);
	}
}
