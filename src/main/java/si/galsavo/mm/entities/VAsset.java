/*
 * Maps each row of V_ASSET to a bean whose JPA column mappings sit on the getters, so the provider
 * uses property access. Every mapped column, the id included, is marked updatable = false, so an
 * update issued through this entity never writes them. The class-level annotations pick properties
 * through the string constants below and describe a default table layout, ordered by position, and
 * a default form made of combo boxes, text fields and check boxes. Two transient properties,
 * idAssetExclude and available, travel with the bean for form or query use but have no column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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

/**
 * The table set lists eight columns ordered by position from 5 to 70, and the gaps let a column be
 * inserted without renumbering the rest. In the form set, the three id properties are combo boxes
 * whose items are Nnlocation, AssetType and AssetCategory beans, each keyed by the Long property
 * named in beanPropertyId. ACTIVE is a check box mapped to a String, so checked stores "Y" and
 * unchecked stores "N". AVAILABLE is a check box mapped straight to Boolean.
 */
@Entity
@Table(name = "V_ASSET")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VAsset.PARENT_ASSET_NAME, captionKey = "PARENT_NS", position = 5),
				@TableProperties(propertyId = VAsset.CATEGORY_DESCRIPTION, captionKey = "CATEGORY_NS", position = 10), 
				@TableProperties(propertyId = VAsset.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 20),
				@TableProperties(propertyId = VAsset.NAME, captionKey = "NAME_NS", timeVisible = true, position = 30),
				@TableProperties(propertyId = VAsset.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 40),
				@TableProperties(propertyId = VAsset.SERIAL_NUMBER, captionKey = "SERIAL_NUMBER_NS", position = 50),
				@TableProperties(propertyId = VAsset.NUSER_USER, captionKey = "MANAGER_NS", position = 60),
				@TableProperties(propertyId = VAsset.LAST_MAINTENANCE_DATE, captionKey = "LAST_MAINTENANCE_DATE", 
						timeVisible = true, position = 70)})})

@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id="default", formProperties={ 
				@FormProperties(propertyId = VAsset.NNLOCATION_ID, captionKey= "MARINA_LOCATION", 
						fieldType= FieldType.COMBO_BOX, beanClass= Nnlocation.class, beanIdClass= Long.class, beanPropertyId= "id"),
				@FormProperties(propertyId = VAsset.ID_TYPE, captionKey= "TYPE_NS", 
						fieldType= FieldType.COMBO_BOX, beanClass= AssetType.class, beanIdClass= Long.class, beanPropertyId= "idAssetType"),
				@FormProperties(propertyId = VAsset.ID_CATEGORY, captionKey= "CATEGORY_NS", 
						fieldType= FieldType.COMBO_BOX, beanClass= AssetCategory.class, beanIdClass= Long.class, beanPropertyId= "idAssetCategory"),
				@FormProperties(propertyId = VAsset.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VAsset.BARCODE, captionKey = "BARCODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VAsset.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VAsset.AVAILABLE, captionKey = "ONLY_AVAILABLE", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = Boolean.class)
			})})
public class VAsset implements Serializable {

	// Fixed serialization version; changing it makes instances serialized under the old value fail
	// to deserialize.
	private static final long serialVersionUID = 1L;

	// Property names as strings, each equal to its getter name without the get prefix and with a
	// lowercase first letter. The annotations above refer to these constants, so renaming a getter
	// without its constant leaves a table or form binding pointing at a property that no longer
	// exists.
	public static final String ID_ASSET = "idAsset";
	public static final String ID_ASSET_PARENT = "idAssetParent";	
	public static final String ACTIVE = "active";
	public static final String CATEGORY_DESCRIPTION = "categoryDescription";
	public static final String DESCRIPTION = "description";
	public static final String ID_CATEGORY = "idCategory";
	public static final String ID_TYPE = "idType";
	public static final String MANAGER = "manager";
	public static final String NAME = "name";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NUSER_USER = "nuserUser";
	public static final String REGISTRATION_NUMBER = "registrationNumber";
	public static final String SERIAL_NUMBER = "serialNumber";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String LAST_MAINTENANCE_DATE = "lastMaintenanceDate";
	public static final String PARENT_ASSET_NAME = "parentAssetName";
	public static final String BARCODE = "barcode";
	public static final String AVAILABLE = "available";
	
	// JPA takes the access type from where @Id sits, on the getter here, so mapping annotations
	// belong on the getters and would not take effect on these fields.
	private Long idAsset;
	private Long idAssetParent;
	private String active;
	private String categoryDescription;
	private String description;
	private Long idCategory;
	private Long idType;
	private String manager;
	private String name;
	private Long nnlocationId;
	private String nuserUser;
	private String registrationNumber;
	private String serialNumber;
	private String typeDescription;
	private LocalDateTime lastMaintenanceDate;
	private String parentAssetName;
	private String barcode;
	
	// Holds an asset id alongside the mapped data but is not stored in any column.
	private Long idAssetExclude;
	// Backs the ONLY_AVAILABLE check box; stays null until set, because the field has no default.
	private Boolean available;
	
	public VAsset() {
		super();
	}
	
	// Primary key; because it is also updatable = false, an entity's identity cannot be changed
	// through an update.
	@Id
	@Column(name = "ID_ASSET", updatable = false)
	public Long getIdAsset() {
		return idAsset;
	}
	
	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}

	// Id of another asset; parentAssetName is shown in the table's first column instead of this
	// number.
	@Column(name = "ID_ASSET_PARENT", updatable = false)
	public Long getIdAssetParent() {
		return idAssetParent;
	}
	
	public void setIdAssetParent(Long idAssetParent) {
		this.idAssetParent = idAssetParent;
	}

	/**
	 * Gets active data value from database and interprets it in logic Yes/No. 
	 * Can return values Y(=yes) and N(=no)
	 */
	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}
	
	/**
	 * Sets active data value.
	 * Can be set with Y(=yes) and N(=no) values. 
	 */
	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "CATEGORY_DESCRIPTION", updatable = false)
	public String getCategoryDescription() {
		return categoryDescription;
	}
	
	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	@Column(name = "DESCRIPTION", updatable = false)
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ID_CATEGORY", updatable = false)
	public Long getIdCategory() {
		return idCategory;
	}
	
	public void setIdCategory(Long idCategory) {
		this.idCategory = idCategory;
	}

	@Column(name = "ID_TYPE", updatable = false)
	public Long getIdType() {
		return idType;
	}
	
	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name = "MANAGER", updatable = false)
	public String getManager() {
		return manager;
	}
	
	public void setManager(String manager) {
		this.manager = manager;
	}

	@Column(name = "NAME", updatable = false)
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "NUSER_USER", updatable = false)
	public String getNuserUser() {
		return nuserUser;
	}
	
	public void setNuserUser(String nuserUser) {
		this.nuserUser = nuserUser;
	}

	@Column(name = "REGISTRATION_NUMBER", updatable = false)
	public String getRegistrationNumber() {
		return registrationNumber;
	}
	
	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	@Column(name = "SERIAL_NUMBER", updatable = false)
	public String getSerialNumber() {
		return serialNumber;
	}
	
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	@Column(name = "TYPE_DESCRIPTION", updatable = false)
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}
	
	// LocalDateTime keeps the time of day, and the table entry for this property sets timeVisible
	// = true so that time is shown.
	@Column(name = "LAST_MAINTENANCE_DATE", updatable = false)
	public LocalDateTime getLastMaintenanceDate() {
		return lastMaintenanceDate;
	}

	public void setLastMaintenanceDate(LocalDateTime lastMaintenanceDate) {
		this.lastMaintenanceDate = lastMaintenanceDate;
	}
	
	@Column(name = "PARENT_ASSET_NAME", updatable = false)
	public String getParentAssetName() {
		return parentAssetName;
	}

	public void setParentAssetName(String parentAssetName) {
		this.parentAssetName = parentAssetName;
	}

	@Column(name = "BARCODE", updatable = false)
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	// @Transient keeps this getter out of the mapping; without it, property access would treat
	// idAssetExclude as a persistent column and the provider would expect one to exist.
	@Transient
	public Long getIdAssetExclude() {
		return idAssetExclude;
	}

	public void setIdAssetExclude(Long idAssetExclude) {
		this.idAssetExclude = idAssetExclude;
	}

	// Also @Transient, so the Boolean the form writes here never reaches a column or an update.
	@Transient
	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

}
