/*
 * A JAXB holder for a card authorization reply, with plain getters and setters and no validation
 * or cross-field checks. Field access binds the fields directly, and the empty propOrder accepts
 * the child elements in any order. Every value except reasonCode is kept as the text that was
 * received, so amounts, rates and timestamps must be parsed by callers. Unrecognised child
 * elements collect in the anything list.
 */
package si.galsavo.freedompay.freeway.reply;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes these fields directly and bypasses the setters, so logic added to a setter
 * will not run during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCAuthReply", propOrder = {})
public class CCAuthReply {

	// Balance and APR are strings, so the service's formatting and decimal places survive. Parse
	// them before doing arithmetic.
	protected String accountBalance;
	protected String accountBalanceCurrency;
	protected String accountAPR;
	protected String authorizationCode;
	protected String authorizedDateTime;
	// Each code and its Raw counterpart are separate elements, filled independently; nothing here
	// derives one from the other.
	protected String avsCode;
	protected String avsCodeRaw;
	protected String cavvResponseCode;
	protected String cavvResponseCodeRaw;
	protected String cvCode;
	protected String cvCodeRaw;
	protected String authRequestID;
	protected String chipData;
	protected String enhancedDataEnabled;
	// partialAmount and amount are independent elements; this class does not compare them or
	// compute one from the other.
	protected String partialAmount;
	protected String amount;
	protected String processorResponseCode;
	protected String processorResponseMessage;
	protected String processorTransactionID;
	// The only numeric field. BigInteger cannot overflow however long the value is, and the field
	// stays null when the element is absent.
	protected BigInteger reasonCode;
	protected String reconciliationID;
	// Date and time values are not parsed, so their format is whatever the reply carried.
	protected String requestDateTime;
	protected String forwardCode;
	protected String settlementDate;
	protected String conversionRate;
	// Catches elements not mapped to a field above. Known JAXB types become objects and the rest
	// become DOM elements, so new reply elements are kept rather than lost.
	@XmlAnyElement(lax=true)
	protected List<Object> anything;

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String value) {
		this.accountBalance = value;
	}

	public String getAccountBalanceCurrency() {
		return accountBalanceCurrency;
	}

	public void setAccountBalanceCurrency(String value) {
		this.accountBalanceCurrency = value;
	}

	public String getAccountAPR() {
		return accountAPR;
	}

	public void setAccountAPR(String value) {
		this.accountAPR = value;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public void setAuthorizationCode(String value) {
		this.authorizationCode = value;
	}

	public String getAuthorizedDateTime() {
		return authorizedDateTime;
	}

	public void setAuthorizedDateTime(String value) {
		this.authorizedDateTime = value;
	}

	public String getAvsCode() {
		return avsCode;
	}

	public void setAvsCode(String value) {
		this.avsCode = value;
	}

	public String getAvsCodeRaw() {
		return avsCodeRaw;
	}

	public void setAvsCodeRaw(String value) {
		this.avsCodeRaw = value;
	}

	public String getCavvResponseCode() {
		return cavvResponseCode;
	}

	public void setCavvResponseCode(String value) {
		this.cavvResponseCode = value;
	}

	public String getCavvResponseCodeRaw() {
		return cavvResponseCodeRaw;
	}

	public void setCavvResponseCodeRaw(String value) {
		this.cavvResponseCodeRaw = value;
	}

	public String getCvCode() {
		return cvCode;
	}

	public void setCvCode(String value) {
		this.cvCode = value;
	}

	public String getCvCodeRaw() {
		return cvCodeRaw;
	}

	public void setCvCodeRaw(String value) {
		this.cvCodeRaw = value;
	}

	public String getAuthRequestID() {
		return authRequestID;
	}

	public void setAuthRequestID(String value) {
		this.authRequestID = value;
	}

	public String getChipData() {
		return chipData;
	}

	public void setChipData(String value) {
		this.chipData = value;
	}

	public String getEnhancedDataEnabled() {
		return enhancedDataEnabled;
	}

	public void setEnhancedDataEnabled(String value) {
		this.enhancedDataEnabled = value;
	}

	public String getPartialAmount() {
		return partialAmount;
	}

	public void setPartialAmount(String value) {
		this.partialAmount = value;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String value) {
		this.amount = value;
	}

	public String getProcessorResponseCode() {
		return processorResponseCode;
	}

	public void setProcessorResponseCode(String value) {
		this.processorResponseCode = value;
	}

	public String getProcessorResponseMessage() {
		return processorResponseMessage;
	}

	public void setProcessorResponseMessage(String value) {
		this.processorResponseMessage = value;
	}

	public String getProcessorTransactionID() {
		return processorTransactionID;
	}

	public void setProcessorTransactionID(String value) {
		this.processorTransactionID = value;
	}

	public BigInteger getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(BigInteger value) {
		this.reasonCode = value;
	}

	public String getReconciliationID() {
		return reconciliationID;
	}

	public void setReconciliationID(String value) {
		this.reconciliationID = value;
	}

	public String getRequestDateTime() {
		return requestDateTime;
	}

	public void setRequestDateTime(String value) {
		this.requestDateTime = value;
	}

	public String getForwardCode() {
		return forwardCode;
	}

	public void setForwardCode(String value) {
		this.forwardCode = value;
	}

	public String getSettlementDate() {
		return settlementDate;
	}

	public void setSettlementDate(String value) {
		this.settlementDate = value;
	}

	public String getConversionRate() {
		return conversionRate;
	}

	public void setConversionRate(String value) {
		this.conversionRate = value;
	}

	// Returns the live list, which may be null; changes to it change this reply.
	public List<Object> getAnything() {
		return anything;
	}

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}
}
