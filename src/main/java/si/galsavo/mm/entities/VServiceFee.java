/*
 * Maps each row of the V_SERVICE_FEE table to a JPA entity whose columns are all marked insertable
 * = false and updatable = false, so JPA leaves them out of the INSERT and UPDATE statements it
 * generates. The class-level annotations describe a "default" table layout and a "default" form
 * layout, naming properties through the string constants declared below.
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
 * The table set orders its four columns by position (10, 20, 30, 40) and leaves out SERVICE_CODE.
 * The form set lists SERVICE_CODE as a combo box filled from MNnstomar beans, keyed by their
 * String "sifra" property, so SERVICE and SERVICE_CODE share the SERVICE_NS caption.
 */
@Entity
@Table(name = "V_SERVICE_FEE")
@NamedQuery(name = "VServiceFee.findAll", query = "SELECT v FROM VServiceFee v")
@TablePropertiesSets(
		tablePropertiesSets = @TablePropertiesSet(
				id = "default",
				tableProperties = {
						@TableProperties(propertyId = VServiceFee.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
						@TableProperties(propertyId = VServiceFee.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
						@TableProperties(propertyId = VServiceFee.SERVICE, captionKey = "SERVICE_NS", position = 30),
						@TableProperties(propertyId = VServiceFee.SERVICE_PERCENTAGE, captionKey = "PERCENTAGE_NS", position = 40)
				}))
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
				id = "default",
				formProperties = {
						@FormProperties(propertyId = VServiceFee.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VServiceFee.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VServiceFee.SERVICE, captionKey = "SERVICE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VServiceFee.SERVICE_CODE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VServiceFee.SERVICE_PERCENTAGE, captionKey = "PERCENTAGE_NS", fieldType = FieldType.TEXT_FIELD)
				}))
public class VServiceFee implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// These values must match the bean property names implied by the getters below
	// (getIdServiceFee gives idServiceFee), because the annotations above name properties only
	// through these constants.
	public static final String ID_SERVICE_FEE = "idServiceFee";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String SERVICE_PERCENTAGE = "servicePercentage";
	public static final String SERVICE = "service";
	
	private String description;
	private Long idServiceFee;
	private String internalDescription;
	private String service;
	private String serviceCode;
	private BigDecimal servicePercentage;
	
	// Putting @Id on a getter makes JPA use property access for the whole entity, which is why
	// every mapping annotation sits on a getter. No generation strategy is declared for this
	// identifier.
	@Id
	@Column(name = "ID_SERVICE_FEE", insertable = false, updatable = false)
	public Long getIdServiceFee() {
		return idServiceFee;
	}

	public void setIdServiceFee(Long idServiceFee) {
		this.idServiceFee = idServiceFee;
	}

	// With no column name given, JPA derives the column name from the property name "description".
	@Column(insertable = false, updatable = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION", insertable = false, updatable = false)
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	// As with description, the column name defaults to one derived from the property name
	// "service".
	@Column(insertable = false, updatable = false)
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Column(name = "SERVICE_CODE", insertable = false, updatable = false)
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	// BigDecimal holds the percentage as an exact decimal value rather than a binary
	// floating-point approximation.
	@Column(name = "SERVICE_PERCENTAGE", insertable = false, updatable = false)
	public BigDecimal getServicePercentage() {
		return servicePercentage;
	}

	public void setServicePercentage(BigDecimal servicePercentage) {
		this.servicePercentage = servicePercentage;
	}

}
