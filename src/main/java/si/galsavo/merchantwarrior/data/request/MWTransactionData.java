/*
 * Mutable holder for the transaction fields of a request: amounts, currency, product, identifiers,
 * status, flags and an expiry. Three constructors give three starting shapes: an empty object, a
 * lookup by transaction ID with the query and extended flags turned on, and a new charge with
 * amount, currency and product. Everything else is filled by setters, and any field never set
 * stays null.
 */
package si.galsavo.merchantwarrior.data.request;

import java.math.BigDecimal;
import java.time.LocalDateTime;

public class MWTransactionData {

	/**
	 * Amounts are BigDecimal so values such as 10.10 keep their exact decimal digits; no scale or
	 * rounding is applied here.
	 */
	private BigDecimal transactionAmount;
	private BigDecimal captureAmount;
	private BigDecimal refundAmount;
	private String transactionCurrency;
	private String transactionProduct;
	private String transactionID;
	private String transactionReferenceID;
	private String transactionStatus;
	private String linkReferenceID;
	private String simulateType;
	private String digitalWalletToken;
	/**
	 * Date and time without a zone; any conversion to a zone is up to whoever reads it.
	 */
	private LocalDateTime expiry;
	/**
	 * The flags are boxed Boolean, so each has three states: true, false, or null when never set.
	 * Unboxing a null one into a boolean throws NullPointerException.
	 */
	private Boolean extended;
	private Boolean surcharge;
	private Boolean query;
	private BigDecimal invoiceAmount;
	private BigDecimal commissionAmount;
	private BigDecimal commissionPercentage;
	
	public MWTransactionData() {
		
	}
	
	/**
	 * Builds a lookup by ID: query and extended become true, while amount, currency and the other
	 * fields stay null.
	 */
	public MWTransactionData(String transactionID) {
		query = true;
		extended = true;
		this.transactionID = transactionID;
	}
	
	/**
	 * Sets only amount, currency and product; the query, extended and surcharge flags remain null,
	 * not false.
	 */
	public MWTransactionData(BigDecimal transactionAmount, String transactionCurrency, String transactionProduct) {
		this.transactionAmount = transactionAmount;
		this.transactionCurrency = transactionCurrency;
		this.transactionProduct = transactionProduct;
	}

	public BigDecimal getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(BigDecimal transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public BigDecimal getCaptureAmount() {
		return captureAmount;
	}

	public void setCaptureAmount(BigDecimal captureAmount) {
		this.captureAmount = captureAmount;
	}

	public BigDecimal getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(BigDecimal refundAmount) {
		this.refundAmount = refundAmount;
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

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getTransactionReferenceID() {
		return transactionReferenceID;
	}

	public void setTransactionReferenceID(String transactionReferenceID) {
		this.transactionReferenceID = transactionReferenceID;
	}

	public String getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public String getLinkReferenceID() {
		return linkReferenceID;
	}

	public void setLinkReferenceID(String linkReferenceID) {
		this.linkReferenceID = linkReferenceID;
	}

	public String getSimulateType() {
		return simulateType;
	}

	public void setSimulateType(String simulateType) {
		this.simulateType = simulateType;
	}

	public String getDigitalWalletToken() {
		return digitalWalletToken;
	}

	public void setDigitalWalletToken(String digitalWalletToken) {
		this.digitalWalletToken = digitalWalletToken;
	}

	public LocalDateTime getExpiry() {
		return expiry;
	}

	public void setExpiry(LocalDateTime expiry) {
		this.expiry = expiry;
	}

	/**
	 * Non-null only after the ID constructor or a call to setExtended.
	 */
	public Boolean getExtended() {
		return extended;
	}

	public void setExtended(Boolean extended) {
		this.extended = extended;
	}

	public Boolean getSurcharge() {
		return surcharge;
	}

	public void setSurcharge(Boolean surcharge) {
		this.surcharge = surcharge;
	}

	/**
	 * True after the ID constructor, otherwise null unless setQuery was called.
	 */
	public Boolean getQuery() {
		return query;
	}

	public void setQuery(Boolean query) {
		this.query = query;
	}

	public BigDecimal getInvoiceAmount() {
		return invoiceAmount;
	}

	public void setInvoiceAmount(BigDecimal invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}

	public BigDecimal getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(BigDecimal commissionAmount) {
		this.commissionAmount = commissionAmount;
	}

	public BigDecimal getCommissionPercentage() {
		return commissionPercentage;
	}

	public void setCommissionPercentage(BigDecimal commissionPercentage) {
		this.commissionPercentage = commissionPercentage;
	}

}
