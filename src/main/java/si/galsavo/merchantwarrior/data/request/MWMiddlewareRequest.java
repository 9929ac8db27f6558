/*
 * Holds nineteen string fields, each with a getter and setter that store and return the value
 * unchanged, with no parsing, trimming or checks. Credentials, wallet data, customer details and
 * custom fields travel together in this one object. The customer fields match those of
 * MWCustomerData but leave out the first name and the IP address. The validation URL and domain
 * name match the Apple Pay fields of MWCustomData.
 */
package si.galsavo.merchantwarrior.data.request;

/**
 * Request that a hosted form posts to the middleware path: the method is getMerchantSession or
 * processCard, and the other fields are read by MerchantWarriorUtils into a direct API request.
 * The amount is text, as posted.
 */
public class MWMiddlewareRequest {

	/**
	 * Any string is accepted; nothing here checks it against the two method names.
	 */
	private String method;
	private String merchantUUID;
	/**
	 * Kept as plain text next to the other posted fields and returned by its getter unchanged.
	 */
	private String apiKey;
	private String validationURL;
	private String domainName;
	/**
	 * Kept exactly as posted: "10.5" stays "10.5", with no parsing or rounding, unlike the amounts
	 * of POSRequest.
	 */
	private String transactionAmount;
	private String transactionCurrency;
	private String transactionProduct;
	/**
	 * Stored as received, with no decoding.
	 */
	private String digitalWalletToken;
	private String customerName;
	private String customerCountry;
	private String customerState;
	private String customerCity;
	private String customerAddress;
	private String customerPostCode;
	private String customerPhone;
	private String customerEmail;
	/**
	 * Only two custom fields exist here, so there is no slot for the custom3 that MWCustomData
	 * has.
	 */
	private String custom1;
	private String custom2;

	/**
	 * Leaves every field null until its setter runs.
	 */
	public MWMiddlewareRequest() {
		
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMerchantUUID() {
		return merchantUUID;
	}

	public void setMerchantUUID(String merchantUUID) {
		this.merchantUUID = merchantUUID;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getValidationURL() {
		return validationURL;
	}

	public void setValidationURL(String validationURL) {
		this.validationURL = validationURL;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public String getTransactionCurrency() {
		return transactionCurrency;
	}

	public void setTransactionCurrency(String transactionCurrency) {
		this.transactionCurrency = transactionCurrency;
	}

	public String getTransactionProduct() {
		return transactionProduct;
	}

	public void setTransactionProduct(String transactionProduct) {
		this.transactionProduct = transactionProduct;
	}

	public String getDigitalWalletToken() {
		return digitalWalletToken;
	}

	public void setDigitalWalletToken(String digitalWalletToken) {
		this.digitalWalletToken = digitalWalletToken;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCountry() {
		return customerCountry;
	}

	public void setCustomerCountry(String customerCountry) {
		this.customerCountry = customerCountry;
	}

	public String getCustomerState() {
		return customerState;
	}

	public void setCustomerState(String customerState) {
		this.customerState = customerState;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getCustomerPostCode() {
		return customerPostCode;
	}

	public void setCustomerPostCode(String customerPostCode) {
		this.customerPostCode = customerPostCode;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getCustom1() {
		return custom1;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public String getCustom2() {
		return custom2;
	}

	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

}
