/*
 * Persistent access group in ACCESS_GROUP with a code, a description, a validity length in months,
 * an active flag and an optional location id. Through ValueNameRetrievable it exposes its id as
 * the value and its description as the name. AccessData's form names this class as the bean source
 * of its group combo box, keyed by idAccessGroup. The table set lists code and description, and
 * the form set edits every stored field except the generated id.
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
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "ACCESS_GROUP")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = { 
						@TableProperties(propertyId = AccessGroup.CODE, captionKey = "CODE_NS", position = 10),
						@TableProperties(propertyId = AccessGroup.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20)
				})
		})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = { 
						@FormProperties(propertyId = AccessGroup.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
								fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class,
								beanPropertyId = "id"),
						@FormProperties(propertyId = AccessGroup.CODE, captionKey = "CODE_NS", 
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AccessGroup.DESCRIPTION, captionKey = "DESCRIPTION_NS",
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AccessGroup.VALIDITY_MONTH, captionKey = "VALIDITY_NS",
								fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AccessGroup.ACTIVE, captionKey = "ACTIVE_A_1SM",
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
								checkBoxTrueAndFalseValue = { "Y", "N" })
				})
		})
public class AccessGroup implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String ID_ACCESS_GROUP = "idAccessGroup";
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String ACTIVE = "active";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String VALIDITY_MONTH = "validityMonth";

	
	private Long idAccessGroup;
	private String code;
	private String description;
	private String active;
	private Long nnlocationId;
	private Integer validityMonth;
	// Transient flag with no form entry and no default, so it stays null unless a caller sets it;
	// readers must handle null as well as true and false.
	private Boolean locationCanBeEmpty;
	
	
	public AccessGroup() {}

	// Null until persist draws the next ACCESS_GROUP_SEQ value, one sequence call per inserted
	// row.
	@Id
	@SequenceGenerator(name = "ACCESS_GROUP_IDACCESSGROUP_GENERATOR", sequenceName = "ACCESS_GROUP_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ACCESS_GROUP_IDACCESSGROUP_GENERATOR")
	@Column(name = "ID_ACCESS_GROUP")
	public Long getIdAccessGroup() {
		return idAccessGroup;
	}

	public void setIdAccessGroup(Long idAccessGroup) {
		this.idAccessGroup = idAccessGroup;
	}
	
	// code, description and active carry no @Column, so each maps to a column named after its
	// property.
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// Nullable Integer that the form edits in a plain text field rather than a numeric one.
	@Column(name = "VALIDITY_MONTH")
	public Integer getValidityMonth() {
		return validityMonth;
	}
	
	public void setValidityMonth(Integer validityMonth) {
		this.validityMonth = validityMonth;
	}

	// Returns the id, a Long, which is the same type AccessData stores in idAccessGroup.
	@Override
	@Transient
	public Object getValue() {
		return idAccessGroup;
	}
	
	// getName and getInternalDesc both return description, so two groups with equal descriptions
	// look alike wherever either is shown, and a null description gives a null name.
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
	
	// True only while idAccessGroup is null, that is, before the entity is persisted.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idAccessGroup);
	}
	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

}
