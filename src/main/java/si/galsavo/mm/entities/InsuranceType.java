/*
 * Maps one row of INSURANCE_TYPE through JPA property access and carries the table and form
 * layouts used to list and edit it. The flags active, boat, owner and accessControl are kept as
 * strings, which the form check boxes write as "Y" or "N". Through ValueNameRetrievable the id
 * serves as the value and the description serves as both the name and the internal description.
 * ActiveStatusRetrievable reads the active flag as a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "INSURANCE_TYPE")
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id = "default", tableProperties = {					
						@TableProperties(propertyId = InsuranceType.DESCRIPTION, captionKey = "TYPE_NS", position=10)
				})
		}
)	
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id = "default", formProperties = {	
						@FormProperties(propertyId = InsuranceType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = InsuranceType.BOAT, captionKey = "VESSEL_NS", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = InsuranceType.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = InsuranceType.ACCESS_CONTROL, captionKey = "ACCESS_CONTROL", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
						@FormProperties(propertyId = InsuranceType.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
			})
		}
)	
public class InsuranceType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	// These property names are used as propertyId in the annotations above. Each must equal the
	// property name derived from its getter, so renaming a getter means changing its constant too.
	public static final String ID_INSURANCE_TYPE = "idInsuranceType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String ACCESS_CONTROL = "accessControl";
	public static final String BOAT = "boat";
	public static final String OWNER = "owner";
		
	private Long idInsuranceType;
	private String active;
	private String description;
	private String accessControl;
	private String boat;
	private String owner;
	
	// Putting @Id on the getter makes JPA use property access for the whole entity. As a result,
	// getActive and getDescription are mapped to default column names, and every other getter that
	// is not a column needs @Transient. With allocationSize 1, each insert draws one value from
	// INSURANCE_TYPE_SEQ, so ids follow the sequence one by one.
	@Id
	@SequenceGenerator(name="INSURANCE_TYPE_IDINSURANCETYPE_GENERATOR", sequenceName="INSURANCE_TYPE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="INSURANCE_TYPE_IDINSURANCETYPE_GENERATOR")
	@Column(name = "ID_INSURANCE_TYPE")
	public Long getIdInsuranceType() {
		return idInsuranceType;
	}
	public void setIdInsuranceType(Long idInsuranceType) {
		this.idInsuranceType = idInsuranceType;
	}
	
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "ACCESS_CONTROL")
	public String getAccessControl() {
		return accessControl;
	}
	public void setAccessControl(String accessControl) {
		this.accessControl = accessControl;
	}
	
	@Column(name = "BOAT")
	public String getBoat() {
		return boat;
	}
	public void setBoat(String boat) {
		this.boat = boat;
	}
	
	@Column(name = "OWNER")
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}

	// These interface getters are marked @Transient so that property access does not try to map
	// them to columns.
	@Override
	@Transient
	public Object getValue() {
		return idInsuranceType;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}
	
	// Converting the stored "Y" or "N" string to a boolean is left to
	// StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// Returns true while idInsuranceType is null, that is, until the sequence assigns an id when
	// the entity is persisted or one is set by hand.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idInsuranceType);
	}
}
