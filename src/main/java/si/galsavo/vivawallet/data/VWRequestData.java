/*
 * Holds the fields of a Viva Wallet checkout request, which Jackson serializes into the JSON body
 * through the annotated getters. Two routing values are kept out of that JSON.
 * getResponseFromRequest reads apiUrl and the HTTP method of apiEndpoint to send the request, so
 * both must be set before a call. Wrapper types let any option stay null when it is not chosen.
 */
package si.galsavo.vivawallet.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class VWRequestData {

	private String sourceCode;
	private String customerTrns;
	private String merchantTrns;
	/**
	 * Both amount fields take whole cents; VivaWalletUtils.convertAmountToVivaWalletAmount turns a
	 * decimal such as 12.99 into 1299 for them.
	 */
	private BigDecimal amount;		//amount in cents, 1234 is interpreted as $12.34
	private BigDecimal tipAmount;	//amount in cents
	
	private Integer maxInstallments;
	private Boolean preauth;
	private Boolean allowRecurring;
	private Boolean paymentNotification;
	private Boolean disableExactAmount;
	private Boolean disableCash;
	private Boolean disableWallet;
	private VWCustomerData customer;
	private Integer paymentTimeout; 
	
	private ApiEndpoint apiEndpoint;
	private String apiUrl;
	
	@JsonProperty("sourceCode")
	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	@JsonProperty("customerTrns")
	public String getCustomerTrns() {
		return customerTrns;
	}

	public void setCustomerTrns(String customerTrns) {
		this.customerTrns = customerTrns;
	}

	@JsonProperty("merchantTrns")
	public String getMerchantTrns() {
		return merchantTrns;
	}

	public void setMerchantTrns(String merchantTrns) {
		this.merchantTrns = merchantTrns;
	}

	@JsonProperty("amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@JsonProperty("tipAmount")
	public BigDecimal getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(BigDecimal tipAmount) {
		this.tipAmount = tipAmount;
	}	

	@JsonProperty("paymentTimeout")
	public Integer getPaymentTimeout() {
		return paymentTimeout;
	}

	public void setPaymentTimeout(Integer paymentTimeout) {
		this.paymentTimeout = paymentTimeout;
	}	
	
	@JsonProperty("maxInstallments")
	public Integer getMaxInstallments() {
		return maxInstallments;
	}

	public void setMaxInstallments(Integer maxInstallments) {
		this.maxInstallments = maxInstallments;
	}

	@JsonProperty("preauth")
	public Boolean getPreauth() {
		return preauth;
	}

	public void setPreauth(Boolean preauth) {
		this.preauth = preauth;
	}

	@JsonProperty("allowRecurring")
	public Boolean getAllowRecurring() {
		return allowRecurring;
	}

	public void setAllowRecurring(Boolean allowRecurring) {
		this.allowRecurring = allowRecurring;
	}

	@JsonProperty("paymentNotification")
	public Boolean getPaymentNotification() {
		return paymentNotification;
	}

	public void setPaymentNotification(Boolean paymentNotification) {
		this.paymentNotification = paymentNotification;
	}

	@JsonProperty("disableExactAmount")
	public Boolean getDisableExactAmount() {
		return disableExactAmount;
	}

	public void setDisableExactAmount(Boolean disableExactAmount) {
		this.disableExactAmount = disableExactAmount;
	}

	@JsonProperty("disableCash")
	public Boolean getDisableCash() {
		return disableCash;
	}

	public void setDisableCash(Boolean disableCash) {
		this.disableCash = disableCash;
	}

	@JsonProperty("disableWallet")
	public Boolean getDisableWallet() {
		return disableWallet;
	}

	public void setDisableWallet(Boolean disableWallet) {
		this.disableWallet = disableWallet;
	}

	@JsonProperty("customer")
	public VWCustomerData getCustomer() {
		return customer;
	}

	public void setCustomer(VWCustomerData customer) {
		this.customer = customer;
	}

	/**
	 * Excluded from serialization, but getResponseFromRequest calls getMethod on this value, so it
	 * must not be null when the request is sent.
	 */
	@JsonIgnore
	public ApiEndpoint getApiEndpoint() {
		return apiEndpoint;
	}

	public void setApiEndpoint(ApiEndpoint apiEndpoint) {
		this.apiEndpoint = apiEndpoint;
	}

	/**
	 * getResponseFromRequest uses this value as given for the request address; nothing in this
	 * class combines it with the endpoint's urlEndpoint.
	 */
	@JsonIgnore
	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	/**
	 * Pairs each supported operation with its HTTP verb and relative path: ORDERS is sent with
	 * POST and TRANSACTIONS with GET.
	 */
	public static enum ApiEndpoint {
		ORDERS("POST", "checkout/v2/orders"),
		TRANSACTIONS("GET", "checkout/v2/transactions");
		
		private final String method;	//POST, GET, itd
		private final String urlEndpoint;	//checkout/v2/orders, itd
		
		private ApiEndpoint(String method, String urlEndpoint) {
			this.method = method;
			this.urlEndpoint = urlEndpoint;
		}
		
		public String getMethod() {
			return method;
		}
		
		public String getUrlEndpoint() {
			return urlEndpoint;
		}
	}
}
