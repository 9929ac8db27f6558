/*
 * Maps one asset row to a JPA entity and carries, in class-level annotations, the layout of the
 * form that edits it. The @Id sits on a getter, so the persistence provider reads and writes the
 * state through the getter/setter pairs, not the fields directly. The three @Transient getters
 * hold display values that JPA does not persist and that the code here never fills. String
 * constants repeat the bean property names so annotations and callers can name properties without
 * scattered literals. The nested tag enum turns its placeholder codes into name/value entries.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

@Entity
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = "idType", captionKey = "TYPE_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = AssetType.class, beanIdClass = Long.class, beanPropertyId = "idAssetType"),
				@FormProperties(propertyId = "idCategory", captionKey = "CATEGORY_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = AssetCategory.class, beanIdClass = Long.class, beanPropertyId = "idAssetCategory"),
				@FormProperties(propertyId = "name", captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "description", captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "serialNumber", captionKey = "SERIAL_NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "registrationNumber", captionKey = "REG_NUM", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "barcode", captionKey = "BARCODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "insurancePolicyNumber", captionKey = "INSURANCE_POLICY_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "insuranceExpiryDate", captionKey = "INSURANCE_EXPIRY_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = "warrantyExpiryDate", captionKey = "WARRANTY_EXPIRY_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = "manager", captionKey = "MANAGER_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
				@FormProperties(propertyId = "purchasePrice", captionKey = "PURCHASE_PRICE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "servicingBudget", captionKey = "SERVICING_BUDGET", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = "planFrequency", captionKey = "PLAN_FREQUENCY_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = "liftCode", captionKey = "LIFT_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = Nndvigal.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = "serviceCode", captionKey = "SERVICE_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Asset.ACTIVE, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Asset.PARENT_ASSET_NAME, captionKey = "PARENT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Asset.LAST_MAINTENANCE_DATE, captionKey = "LAST_MAINTENANCE_DATE", fieldType = FieldType.DATE_FIELD, 
						dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = Asset.RENTED_BY_NAME, captionKey = "RENTED_BY", fieldType = FieldType.TEXT_FIELD)
		})
})
public class Asset implements Serializable {
	// A fixed serial version keeps instances deserializable across builds only as long as the
	// field set stays compatible.
	private static final long serialVersionUID = 1L;

	// Each constant pairs with one placeholder code in the %NAME% form.
	public enum AssetInstructionTag {
		ASSET_NAME("%ASSET_NAME%");

		private final String code;

		private AssetInstructionTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Builds a fresh list in declaration order, passing each tag's code as both NameValueData
		 * constructor arguments; with the single constant the list has one entry, made twice from
		 * "%ASSET_NAME%".
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for (AssetInstructionTag tag : AssetInstructionTag.values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}

	// Each value must equal the matching bean property name exactly; the form annotation uses
	// ACTIVE, PARENT_ASSET_NAME, LAST_MAINTENANCE_DATE and RENTED_BY_NAME as property ids, so a
	// mismatch breaks that binding.
	public final static String ID_ASSET = "idAsset";
	public final static String ID_ASSET_PARENT = "idAssetParent";
	public final static String ACTIVE = "active";
	public final static String DESCRIPTION = "description";
	public final static String ID_CATEGORY = "idCategory";
	public final static String ID_TYPE = "idType";
	public final static String INSURANCE_EXPIRY_DATE = "insuranceExpiryDate";
	public final static String INSURANCE_POLICY_NUMBER = "insurancePolicyNumber";
	public final static String MANAGER = "manager";
	public final static String NAME = "name";
	public final static String NNLOCATION_ID = "nnlocationId";
	public final static String PURCHASE_PRICE = "purchasePrice";
	public final static String REGISTRATION_NUMBER = "registrationNumber";
	public final static String SERIAL_NUMBER = "serialNumber";
	public final static String SERVICING_BUDGET = "servicingBudget";
	public final static String WARRANTY_EXPIRY_DATE = "warrantyExpiryDate";
	public final static String LIFT_CODE = "liftCode";
	public final static String PLAN_FREQUENCY = "planFrequency";
	public static final String BARCODE = "barcode";
	public static final String SERVICE_CODE = "serviceCode";
	// These three names belong to the @Transient properties, so they can be bound in the form but
	// are not columns.
	public final static String PARENT_ASSET_NAME = "parentAssetName";
	public final static String LAST_MAINTENANCE_DATE = "lastMaintenanceDate";
	public final static String RENTED_BY_NAME = "rentedByName";

	// Persistent values are mapped through the getters below, so any mapping annotation must go on
	// the getter; an annotation on these fields is ignored under property access.
	private Long idAsset;
	private Long idAssetParent;
	// Stores the check box state as text, "Y" or "N" per the form annotation, not as a boolean.
	private String active;
	private String description;
	private Long idCategory;
	private Long idType;
	private LocalDate insuranceExpiryDate;
	private String insurancePolicyNumber;
	// Holds a String key; the form's combo box resolves it against the nuser property of Nuser
	// beans, whose id type is String.
	private String manager;
	private String name;
	private Long nnlocationId;
	private BigDecimal purchasePrice;
	private String registrationNumber;
	private String serialNumber;
	private BigDecimal servicingBudget;
	private LocalDate warrantyExpiryDate;
	private String liftCode;
	// An Integer, while its combo box declares Object as the id type of its NameValueData choices,
	// so a chosen value must be an Integer to be stored.
	private Integer planFrequency;
	private String barcode;
	private String serviceCode;
	private String parentAssetName;
	private LocalDateTime lastMaintenanceDate;
	private String rentedByName;

	// JPA needs a no-argument constructor to instantiate the entity when it loads rows.
	public Asset() {
	}

	// Placing @Id on this getter makes the whole entity use property access. With allocationSize
	// 1, each insert takes exactly one value from ASSET_SEQ and no block of ids is held in memory.
	// The id stays null until the provider assigns it at persist, which isNewEntry relies on.
	@Id
	@SequenceGenerator(name = "ASSET_IDASSET_GENERATOR", sequenceName = "ASSET_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ASSET_IDASSET_GENERATOR")
	@Column(name = "ID_ASSET")
	public Long getIdAsset() {
		return this.idAsset;
	}

	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}

	// The parent is kept as a plain id column, not a relationship, so loading an asset never loads
	// its parent; the parent's name reaches the form only through the separate transient
	// parentAssetName.
	@Column(name = "ID_ASSET_PARENT")
	public Long getIdAssetParent() {
		return idAssetParent;
	}

	public void setIdAssetParent(Long idAssetParent) {
		this.idAssetParent = idAssetParent;
	}

	// This getter and getDescription, getManager and getName carry no @Column, yet under property
	// access they are still persistent and map to columns named after the property.
	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	@Column(name = "ID_CATEGORY")
	public Long getIdCategory() {
		return this.idCategory;
	}

	public void setIdCategory(Long idCategory) {
		this.idCategory = idCategory;
	}
	@Column(name = "ID_TYPE")
	public Long getIdType() {
		return this.idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}
	@Column(name = "INSURANCE_EXPIRY_DATE")
	public LocalDate getInsuranceExpiryDate() {
		return this.insuranceExpiryDate;
	}

	public void setInsuranceExpiryDate(LocalDate insuranceExpiryDate) {
		this.insuranceExpiryDate = insuranceExpiryDate;
	}
	@Column(name = "INSURANCE_POLICY_NUMBER")
	public String getInsurancePolicyNumber() {
		return this.insurancePolicyNumber;
	}

	public void setInsurancePolicyNumber(String insurancePolicyNumber) {
		this.insurancePolicyNumber = insurancePolicyNumber;
	}

	public String getManager() {
		return this.manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	@Column(name = "PURCHASE_PRICE")
	public BigDecimal getPurchasePrice() {
		return this.purchasePrice;
	}

	public void setPurchasePrice(BigDecimal purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	@Column(name = "REGISTRATION_NUMBER")
	public String getRegistrationNumber() {
		return this.registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}
	@Column(name = "SERIAL_NUMBER")
	public String getSerialNumber() {
		return this.serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	@Column(name = "SERVICING_BUDGET")
	public BigDecimal getServicingBudget() {
		return this.servicingBudget;
	}

	public void setServicingBudget(BigDecimal servicingBudget) {
		this.servicingBudget = servicingBudget;
	}
	@Column(name = "WARRANTY_EXPIRY_DATE")
	public LocalDate getWarrantyExpiryDate() {
		return this.warrantyExpiryDate;
	}

	public void setWarrantyExpiryDate(LocalDate warrantyExpiryDate) {
		this.warrantyExpiryDate = warrantyExpiryDate;
	}
	@Column(name = "LIFT_CODE")
	public String getLiftCode() {
		return liftCode;
	}

	public void setLiftCode(String liftCode) {
		this.liftCode = liftCode;
	}
	@Column(name = "PLAN_FREQUENCY")
	public Integer getPlanFrequency() {
		return planFrequency;
	}

	public void setPlanFrequency(Integer planFrequency) {
		this.planFrequency = planFrequency;
	}
	@Column(name = "BARCODE")
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	// Not persisted; a value set here exists only in this object and is lost when the entity is
	// reloaded.
	@Transient
	public String getParentAssetName() {
		return parentAssetName;
	}

	public void setParentAssetName(String parentAssetName) {
		this.parentAssetName = parentAssetName;
	}
	// Unlike the LocalDate columns, this is a LocalDateTime, and the form shows it with date and
	// time.
	@Transient
	public LocalDateTime getLastMaintenanceDate() {
		return lastMaintenanceDate;
	}

	public void setLastMaintenanceDate(LocalDateTime lastMaintenanceDate) {
		this.lastMaintenanceDate = lastMaintenanceDate;
	}
	@Transient
	public String getRentedByName() {
		return rentedByName;
	}

	public void setRentedByName(String rentedByName) {
		this.rentedByName = rentedByName;
	}
	
	// Marked @Transient because under property access a boolean isX getter would otherwise be
	// taken as a persistent property "newEntry". Returns true until a persist assigns idAsset, or
	// whenever a caller has set the id back to null.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idAsset);
	}

}
