/*
 * Holds the fields of a payment request as a plain JSON data object, with no validation, defaults
 * or derived values. Every field starts as null and changes only through its own setter. The
 * @JsonProperty on each getter sets the snake_case key Jackson uses, so getOrderNumber() is
 * written as "order_number" and not "orderNumber". The two nested enums only pair a constant with
 * the lowercase code a caller copies into the matching String field.
 */
package si.galsavo.monri.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MonriPaymentRequest {

	/**
	 * transactionType is sent as getCode(), for example "authorize", not the constant name
	 * "AUTHORIZE".
	 */
	public enum MonriTransactionType {
		AUTHORIZE("authorize"),
		PURCHASE("purchase");

		/**
		 * Set once by the constructor and never changed, so every constant always returns the same
		 * code.
		 */
		private final String code;

		private MonriTransactionType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
	
	/**
	 * scenario uses the same rule: send getCode(), such as "add_payment_method", not the enum
	 * name.
	 */
	public enum MonriScenarioType {
		CHARGE("charge"),
		ADD_PAYMENT_METHOD("add_payment_method");

		/**
		 * Same pattern as the transaction type code: fixed per constant at construction.
		 */
		private final String code;

		private MonriScenarioType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * These are plain Strings, so nothing here restricts them to the enum codes. Callers are
	 * expected to pass getCode() values.
	 */
	private String transactionType; //authorize, purchase
	/**
	 * Boxed so an unset amount stays null instead of turning into 0.
	 */
	private Long amount;
	private String currency;
	/**
	 * Boxed like amount, so null (not set) stays distinct from 0 installments.
	 */
	private Integer numberOfInstallments;
	private String orderNumber;
	private String orderInfo;
	private String language;
	private String scenario; //charge, add_payment_method
	/**
	 * Sent as a free-form String; nothing here checks that it has a UUID format.
	 */
	private String customerUuid;
	
	/**
	 * Each ch-prefixed field maps to a key with a "ch_" prefix, for example chZip to "ch_zip".
	 */
	private String chFullName; //cardholder data
	private String chAddress;
	private String chCity;
	private String chZip;
	private String chCountry;
	private String chPhone;
	private String chEmail;
	private String comment;
	/**
	 * The three override URLs are plain Strings and are sent exactly as set, with no format check.
	 */
	private String successUrlOverride;
	private String cancelUrlOverride;
	private String callbackUrlOverride;
	
	/**
	 * Boxed Booleans keep "not set" (null) distinct from false in the JSON.
	 */
	private Boolean tokenizePanOffered;
	private Boolean tokenizePan;
	private Boolean moto;
	/**
	 * Like the other token fields, it is only carried through; nothing in this class creates or
	 * reads its contents.
	 */
	private String panToken;
	private List<String> supportedPaymentMethods;
	private String ip;
	private String authenticityToken;
	/**
	 * Nothing in this class computes the digest from the other fields; it must be set by the
	 * caller or it stays null.
	 */
	private String digest;
	
	/**
	 * The key comes from this annotation on the getter, so renaming the method keeps the JSON key
	 * "transaction_type" as long as the annotation stays.
	 */
	@JsonProperty("transaction_type")
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	
	@JsonProperty("amount")
	public Long getAmount() {
		return amount;
	}
	public void setAmount(Long amount) {
		this.amount = amount;
	}
	
	@JsonProperty("currency")
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	/**
	 * Without this annotation Jackson would use the camelCase name "numberOfInstallments" taken
	 * from the getter.
	 */
	@JsonProperty("number_of_installments")
	public Integer getNumberOfInstallments() {
		return numberOfInstallments;
	}
	public void setNumberOfInstallments(Integer numberOfInstallments) {
		this.numberOfInstallments = numberOfInstallments;
	}
	
	@JsonProperty("order_number")
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	
	@JsonProperty("order_info")
	public String getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	
	@JsonProperty("language")
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	
	@JsonProperty("scenario")
	public String getScenario() {
		return scenario;
	}
	public void setScenario(String scenario) {
		this.scenario = scenario;
	}
	
	/**
	 * Maps to "customer_uuid"; the key keeps the "uuid" spelling from the field name, only changed
	 * to snake_case.
	 */
	@JsonProperty("customer_uuid")
	public String getCustomerUuid() {
		return customerUuid;
	}
	public void setCustomerUuid(String customerUuid) {
		this.customerUuid = customerUuid;
	}
	
	@JsonProperty("ch_full_name")
	public String getChFullName() {
		return chFullName;
	}
	public void setChFullName(String chFullName) {
		this.chFullName = chFullName;
	}
	
	@JsonProperty("ch_address")
	public String getChAddress() {
		return chAddress;
	}
	public void setChAddress(String chAddress) {
		this.chAddress = chAddress;
	}
	
	@JsonProperty("ch_city")
	public String getChCity() {
		return chCity;
	}
	public void setChCity(String chCity) {
		this.chCity = chCity;
	}
	
	@JsonProperty("ch_zip")
	public String getChZip() {
		return chZip;
	}
	public void setChZip(String chZip) {
		this.chZip = chZip;
	}
	
	@JsonProperty("ch_country")
	public String getChCountry() {
		return chCountry;
	}
	public void setChCountry(String chCountry) {
		this.chCountry = chCountry;
	}
	
	@JsonProperty("ch_phone")
	public String getChPhone() {
		return chPhone;
	}
	public void setChPhone(String chPhone) {
		this.chPhone = chPhone;
	}
	
	@JsonProperty("ch_email")
	public String getChEmail() {
		return chEmail;
	}
	public void setChEmail(String chEmail) {
		this.chEmail = chEmail;
	}
	
	@JsonProperty("comment")
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@JsonProperty("success_url_override")
	public String getSuccessUrlOverride() {
		return successUrlOverride;
	}
	public void setSuccessUrlOverride(String successUrlOverride) {
		this.successUrlOverride = successUrlOverride;
	}
	
	@JsonProperty("cancel_url_override")
	public String getCancelUrlOverride() {
		return cancelUrlOverride;
	}
	public void setCancelUrlOverride(String cancelUrlOverride) {
		this.cancelUrlOverride = cancelUrlOverride;
	}
	
	@JsonProperty("callback_url_override")
	public String getCallbackUrlOverride() {
		return callbackUrlOverride;
	}
	public void setCallbackUrlOverride(String callbackUrlOverride) {
		this.callbackUrlOverride = callbackUrlOverride;
	}
	
	/**
	 * Returns the boxed value as is, so a null field is passed to Jackson as null and not as
	 * false.
	 */
	@JsonProperty("tokenize_pan_offered")
	public Boolean getTokenizePanOffered() {
		return tokenizePanOffered;
	}
	public void setTokenizePanOffered(Boolean tokenizePanOffered) {
		this.tokenizePanOffered = tokenizePanOffered;
	}
	
	@JsonProperty("tokenize_pan")
	public Boolean getTokenizePan() {
		return tokenizePan;
	}
	public void setTokenizePan(Boolean tokenizePan) {
		this.tokenizePan = tokenizePan;
	}
	
	@JsonProperty("moto")
	public Boolean getMoto() {
		return moto;
	}
	public void setMoto(Boolean moto) {
		this.moto = moto;
	}
	
	@JsonProperty("pan_token")
	public String getPanToken() {
		return panToken;
	}
	public void setPanToken(String panToken) {
		this.panToken = panToken;
	}
	
	/**
	 * Serialized as a JSON array of strings; null is written as null, not as an empty array.
	 */
	@JsonProperty("supported_payment_methods")
	public List<String> getSupportedPaymentMethods() {
		return supportedPaymentMethods;
	}
	/**
	 * Stores the caller's list object itself, so later changes to that list show up when this
	 * request is serialized.
	 */
	public void setSupportedPaymentMethods(List<String> supportedPaymentMethods) {
		this.supportedPaymentMethods = supportedPaymentMethods;
	}
	
	@JsonProperty("ip")
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	@JsonProperty("authenticity_token")
	public String getAuthenticityToken() {
		return authenticityToken;
	}
	/**
	 * Plain assignment with no check, like every other setter here; blank or null values are
	 * accepted.
	 */
	public void setAuthenticityToken(String authenticityToken) {
		this.authenticityToken = authenticityToken;
	}
	
	@JsonProperty("digest")
	public String getDigest() {
		return digest;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}

}
