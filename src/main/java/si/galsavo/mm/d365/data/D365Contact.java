/*
 * Represents a customer contact exchanged as JSON, built either by Jackson through the no-argument
 * constructor and setters or by the long constructor when creating a record in code. Output keys
 * are PascalCase except dataAreaId, and null fields are omitted because every getter is marked
 * NON_NULL. The long constructor also fixes the customer group, sales tax group and currency,
 * while the read path leaves those exactly as the payload supplies them.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the payload without a matching setter are ignored, so responses carrying more properties
 * than this class models still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365Contact {
	
	/**
	 * Every field is a String, so values pass through as text with no conversion or validation.
	 */
	private String dataAreaId;
	private String customerAccount;
	private String invoiceAccount;
	private String partyType;
	private String personFirstName;
	private String personMiddleName;
	private String personLastName;
	private String organizationName;
	private String customerGroupId;
	private String addressCountryRegionId;
	private String salesCurrencyCode;
	private String salesTaxGroup;
	private String addressLocationRoles;
	private String addressDescription;
	private String addressState;
	private String addressCity;
	private String addressZipCode;
	private String addressStreet;
	private String primaryContactPhoneDescription;
	private String primaryContactPhone;
	private String primaryContactEmailDescription;
	private String primaryContactEmail;
	/**
	 * Neither invoiceAccount nor partyNumber is a constructor parameter; they remain null, and so
	 * absent from output, unless a setter or Jackson fills them.
	 */
	private String partyNumber;
	
	/**
	 * Leaves every field null, including the group, tax group and currency defaults that only the
	 * other constructor supplies.
	 */
	public D365Contact() {
		//init for read
	}	
	
	/**
	 * Sets eighteen fields from the arguments plus three constants: customerGroupId MARINA,
	 * salesTaxGroup ALL and salesCurrencyCode AUD. A contact built here therefore serializes those
	 * three keys unless a setter later replaces or nulls them.
	 */
	public D365Contact(String dataAreaId, String customerAccount, String partyType, String personFirstName,
			String personMiddleName, String personLastName, String organizationName, String addressCountryRegionId,
			String addressLocationRoles, String addressDescription, String addressState, String addressCity,
			String addressZipCode, String addressStreet, String primaryContactPhoneDescription,
			String primaryContactPhone, String primaryContactEmailDescription, String primaryContactEmail) {
		super();
		this.dataAreaId = dataAreaId;
		// These defaults live only in this constructor, so changing them here affects only
		// contacts built in code, not ones read from JSON.
		this.customerGroupId = "MARINA";
		this.salesTaxGroup = "ALL";
		this.salesCurrencyCode = "AUD";
		this.customerAccount = customerAccount;
		this.partyType = partyType;
		this.personFirstName = personFirstName;
		this.personMiddleName = personMiddleName;
		this.personLastName = personLastName;
		this.organizationName = organizationName;
		this.addressCountryRegionId = addressCountryRegionId;
		this.addressLocationRoles = addressLocationRoles;
		this.addressDescription = addressDescription;
		this.addressState = addressState;
		this.addressCity = addressCity;
		this.addressZipCode = addressZipCode;
		this.addressStreet = addressStreet;
		this.primaryContactPhoneDescription = primaryContactPhoneDescription;
		this.primaryContactPhone = primaryContactPhone;
		this.primaryContactEmailDescription = primaryContactEmailDescription;
		this.primaryContactEmail = primaryContactEmail;
	}

	/**
	 * The only key left in lower camel case; every other property is renamed with a leading
	 * capital, so the JSON spelling depends on these explicit names rather than on the getter
	 * names.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("dataAreaId")
	public String getDataAreaId() {
		return dataAreaId;
	}

	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}

	/**
	 * Since the rename sits on the getter, Jackson applies CustomerAccount to reading as well; a
	 * lowercase customerAccount key in input would be skipped as unknown.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("CustomerAccount")
	public String getCustomerAccount() {
		return customerAccount;
	}

	public void setCustomerAccount(String customerAccount) {
		this.customerAccount = customerAccount;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("InvoiceAccount")
	public String getInvoiceAccount() {
		return invoiceAccount;
	}

	public void setInvoiceAccount(String invoiceAccount) {
		this.invoiceAccount = invoiceAccount;
	}

	/**
	 * Nothing here ties partyType to which name fields are filled; person and organization names
	 * are each serialized whenever they are non-null.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PartyType")
	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PersonFirstName")
	public String getPersonFirstName() {
		return personFirstName;
	}

	public void setPersonFirstName(String personFirstName) {
		this.personFirstName = personFirstName;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PersonMiddleName")
	public String getPersonMiddleName() {
		return personMiddleName;
	}

	public void setPersonMiddleName(String personMiddleName) {
		this.personMiddleName = personMiddleName;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PersonLastName")
	public String getPersonLastName() {
		return personLastName;
	}

	public void setPersonLastName(String personLastName) {
		this.personLastName = personLastName;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("OrganizationName")
	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	/**
	 * Holds MARINA only when built by the long constructor; after deserialization it holds
	 * whatever the payload sent, or null.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("CustomerGroupId")
	public String getCustomerGroupId() {
		return customerGroupId;
	}

	public void setCustomerGroupId(String customerGroupId) {
		this.customerGroupId = customerGroupId;
	}
	
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("AddressCountryRegionId")
	public String getAddressCountryRegionId() {
		return addressCountryRegionId;
	}

	public void setAddressCountryRegionId(String addressCountryRegionId) {
		this.addressCountryRegionId = addressCountryRegionId;
	}

	/**
	 * AUD is only the constructor default; setSalesCurrencyCode overrides it, and setting null
	 * removes the key from output.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("SalesCurrencyCode")
	public String getSalesCurrencyCode() {
		return salesCurrencyCode;
	}

	public void setSalesCurrencyCode(String salesCurrencyCode) {
		this.salesCurrencyCode = salesCurrencyCode;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("SalesTaxGroup")
	public String getSalesTaxGroup() {
		return salesTaxGroup;
	}

	public void setSalesTaxGroup(String salesTaxGroup) {
		this.salesTaxGroup = salesTaxGroup;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("AddressLocationRoles")
	public String getAddressLocationRoles() {
		return addressLocationRoles;
	}

	public void setAddressLocationRoles(String addressLocationRoles) {
		this.addressLocationRoles = addressLocationRoles;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("AddressDescription")
	public String getAddressDescription() {
		return addressDescription;
	}

	public void setAddressDescription(String addressDescription) {
		this.addressDescription = addressDescription;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("AddressState")
	public String getAddressState() {
		return addressState;
	}

	public void setAddressState(String addressState) {
		this.addressState = addressState;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("AddressCity")
	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("AddressZipCode")
	public String getAddressZipCode() {
		return addressZipCode;
	}

	public void setAddressZipCode(String addressZipCode) {
		this.addressZipCode = addressZipCode;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("AddressStreet")
	public String getAddressStreet() {
		return addressStreet;
	}

	public void setAddressStreet(String addressStreet) {
		this.addressStreet = addressStreet;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PrimaryContactPhoneDescription")
	public String getPrimaryContactPhoneDescription() {
		return primaryContactPhoneDescription;
	}

	public void setPrimaryContactPhoneDescription(String primaryContactPhoneDescription) {
		this.primaryContactPhoneDescription = primaryContactPhoneDescription;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PrimaryContactPhone")
	public String getPrimaryContactPhone() {
		return primaryContactPhone;
	}

	public void setPrimaryContactPhone(String primaryContactPhone) {
		this.primaryContactPhone = primaryContactPhone;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PrimaryContactEmailDescription")
	public String getPrimaryContactEmailDescription() {
		return primaryContactEmailDescription;
	}

	public void setPrimaryContactEmailDescription(String primaryContactEmailDescription) {
		this.primaryContactEmailDescription = primaryContactEmailDescription;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PrimaryContactEmail")
	public String getPrimaryContactEmail() {
		return primaryContactEmail;
	}

	public void setPrimaryContactEmail(String primaryContactEmail) {
		this.primaryContactEmail = primaryContactEmail;
	}

	/**
	 * Absent from both constructors, so it is populated only through this setter, called either
	 * directly or by Jackson while reading.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("PartyNumber")
	public String getPartyNumber() {
		return partyNumber;
	}

	public void setPartyNumber(String partyNumber) {
		this.partyNumber = partyNumber;
	}
}
