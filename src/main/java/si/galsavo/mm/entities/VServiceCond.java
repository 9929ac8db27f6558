/*
 * Maps a read-only view of service conditions to a JPA entity and tells the shared table and form
 * builders how to show it. The string constants hold the bean property names, and the class-level
 * annotations cite them by propertyId, so each one must match a getter name (for example
 * "limitValue" for getLimitValue) or the builders won't find the property. Because @Id sits on a
 * getter, JPA uses property access and reads and writes state through the getter and setter pairs
 * rather than through the fields.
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
 * Every column mapping below sets insertable and updatable to false, so persisting or merging an
 * instance writes none of these values. Rows come only from reads such as the findAll named query.
 */
@Entity
@Table(name="V_SERVICE_COND")
@NamedQuery(name="VServiceCond.findAll", query="SELECT v FROM VServiceCond v")
@TablePropertiesSets(
		tablePropertiesSets = {@TablePropertiesSet(id = "default", 
				tableProperties = {@TableProperties(propertyId = VServiceCond.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
						@TableProperties(propertyId = VServiceCond.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
						@TableProperties(propertyId = VServiceCond.SERVICE, captionKey = "SERVICE_NS", position = 30),
						@TableProperties(propertyId = VServiceCond.LIMIT_VALUE, captionKey = "LIMIT_NS", position = 40),
						@TableProperties(propertyId = VServiceCond.CHECK_EXISTING_SERVICES, captionKey = "CHECK_EXISTING_SERVICES", booleanString = true, visible = false, position = 50)}
				)}
		)
@FormPropertiesSets(
		formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = VServiceCond.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VServiceCond.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VServiceCond.SERVICE, captionKey = "SERVICE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VServiceCond.SERVICE_CODE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = VServiceCond.LIMIT_VALUE, captionKey = "LIMIT_NS", fieldType = FieldType.TEXT_FIELD)})}
		)
public class VServiceCond implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// ID_SERVICE_COND is cited by neither annotation set, which list only display columns and form
	// fields. SERVICE_CODE appears only in the form set, where it becomes a combo box whose items
	// are MNnstomar beans keyed by their String "sifra" property. SERVICE is shown as text in both
	// sets.
	public static final String ID_SERVICE_COND = "idServiceCond";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String LIMIT_VALUE = "limitValue";
	public static final String SERVICE = "service";
	public static final String CHECK_EXISTING_SERVICES = "checkExistingServices";
	
	private String description;
	private Long idServiceCond;
	private String internalDescription;
	private String service;
	private String serviceCode;
	private BigDecimal limitValue;
	// Typed as a String column; the default table set marks it with booleanString and hides it
	// with visible false at position 50.
	private String checkExistingServices;
	
	public VServiceCond() {
		super();
	}

    @Id
	@Column(name="ID_SERVICE_COND", insertable = false, updatable = false)
	public Long getIdServiceCond() {
		return idServiceCond;
	}

	public void setIdServiceCond(Long idServiceCond) {
		this.idServiceCond = idServiceCond;
	}

	// No column name is given, so JPA derives it from the property name "description"; the same
	// holds for getService below.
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

	// BigDecimal keeps the limit as an exact decimal with no floating-point rounding. It is shown
	// under the LIMIT_NS caption in both the table and the form.
	@Column(name = "LIMIT_VALUE", insertable = false, updatable = false)
	public BigDecimal getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(BigDecimal limitValue) {
		this.limitValue = limitValue;
	}
	
	@Column(name = "CHECK_EXISTING_SERVICES", insertable = false, updatable = false)
	public String getCheckExistingServices() {
		return checkExistingServices;
	}

	public void setCheckExistingServices(String checkExistingServices) {
		this.checkExistingServices = checkExistingServices;
	}

}
