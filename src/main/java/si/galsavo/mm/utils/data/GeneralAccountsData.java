/*
 * Holds account codes for one location, each as a String: customer and foreign customer accounts,
 * transit tax, rounding, material, services, the two discount accounts and payments. Each account
 * getter carries a FormProperties annotation with caption keys and FieldType.TEXT_FIELD;
 * nnlocationId has none. The constants give each property's field name. No constructor is
 * declared, so the implicit no-argument one leaves every field null.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

public class GeneralAccountsData {
	/**
	 * Each constant's text equals the name of its field and of the property behind its getter, so
	 * a rename must change both.
	 */
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CUSTOMERS_ACCOUNT = "customersAccount";
	public static final String CUSTOMERS_ACCOUNT_FOREIGN = "customersAccountForeign";
	public static final String TRANSIT_TAX_ACCOUNT = "transitTaxAccount";
	public static final String ROUNDING_ACCOUNT = "roundingAccount";
	public static final String MATERIAL_ACCOUNT = "materialAccount";
	public static final String SERVICES_ACCOUNT = "servicesAccount";
	public static final String MATERIAL_DISCOUNT_ACCOUNT = "materialDiscountAccount";
	public static final String SERVICES_DISCOUNT_ACCOUNT = "servicesDiscountAccount";
	public static final String PAYMENTS_ACCOUNT = "paymentsAccount";

	/**
	 * This is the one property whose getter has no FormProperties annotation.
	 */
	private Long nnlocationId;
	private String customersAccount;
	private String customersAccountForeign;
	private String transitTaxAccount;
	public String roundingAccount;
	public String materialAccount;
	public String servicesAccount;
	public String materialDiscountAccount;
	public String servicesDiscountAccount;
	public String paymentsAccount;

	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@FormProperties(captionKey = "CUSTOMER_NS", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD)
	public String getCustomersAccount() {
		return customersAccount;
	}

	/**
	 * Stores the argument unchanged into customersAccount; no trimming or validation happens here.
	 */
	public void setCustomersAccount(String customersAccountSlo) {
		this.customersAccount = customersAccountSlo;
	}

	@FormProperties(captionKey = "FOREIGN_A_1PM", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD)
	public String getCustomersAccountForeign() {
		return customersAccountForeign;
	}

	public void setCustomersAccountForeign(String customersAccountForeign) {
		this.customersAccountForeign = customersAccountForeign;
	}

	/**
	 * This is the only annotated getter with a single caption key; the rest pair a first key with
	 * ACCOUNT_NS or ACCOUNT_DISCOUNT.
	 */
	@FormProperties(captionKey = "TRANSIT_TAX_ACCOUNT", fieldType = FieldType.TEXT_FIELD)
	public String getTransitTaxAccount() {
		return transitTaxAccount;
	}

	public void setTransitTaxAccount(String transitTaxAccount) {
		this.transitTaxAccount = transitTaxAccount;
	}

	@FormProperties(captionKey = "ROUNDING_NS", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD)
	public String getRoundingAccount() {
		return roundingAccount;
	}

	public void setRoundingAccount(String roundingAccount) {
		this.roundingAccount = roundingAccount;
	}

	@FormProperties(captionKey = "MATERIAL_NS", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD)
	public String getMaterialAccount() {
		return materialAccount;
	}

	public void setMaterialAccount(String materialAccount) {
		this.materialAccount = materialAccount;
	}

	@FormProperties(captionKey = "SERVICE_NS", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD)
	public String getServicesAccount() {
		return servicesAccount;
	}

	public void setServicesAccount(String servicesAccount) {
		this.servicesAccount = servicesAccount;
	}

	/**
	 * Shares MATERIAL_NS with the material account and differs only in its second key,
	 * ACCOUNT_DISCOUNT; the services pair follows the same pattern with SERVICE_NS.
	 */
	@FormProperties(captionKey = "MATERIAL_NS", captionKey1 = "ACCOUNT_DISCOUNT", fieldType = FieldType.TEXT_FIELD)
	public String getMaterialDiscountAccount() {
		return materialDiscountAccount;
	}

	public void setMaterialDiscountAccount(String materialDiscountAccount) {
		this.materialDiscountAccount = materialDiscountAccount;
	}

	@FormProperties(captionKey = "SERVICE_NS", captionKey1 = "ACCOUNT_DISCOUNT", fieldType = FieldType.TEXT_FIELD)
	public String getServicesDiscountAccount() {
		return servicesDiscountAccount;
	}

	public void setServicesDiscountAccount(String servicesDiscountAccount) {
		this.servicesDiscountAccount = servicesDiscountAccount;
	}

	/**
	 * All nine annotated getters use FieldType.TEXT_FIELD, so each account is taken as free text,
	 * and this class applies no format check.
	 */
	@FormProperties(captionKey = "PAYMENT_NP", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD)
	public String getPaymentsAccount() {
		return paymentsAccount;
	}

	public void setPaymentsAccount(String paymentsAccount) {
		this.paymentsAccount = paymentsAccount;
	}

}
