/*
 * A JAXB holder for a credit reply, with plain accessors and no validation. It shares the capture
 * reply's trailing fields and adds balance, authorization and chip-data fields. The empty
 * propOrder lets children arrive in any order, and field access means the setters are bypassed
 * during unmarshalling. Only reasonCode is converted to a number; every other value, including
 * each amount and balance, stays as received text. Unmatched elements collect in the lax anything
 * list.
 */
package si.galsavo.freedompay.freeway.reply;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds these fields directly, so setters are not a hook for validating unmarshalled data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCCreditReply", propOrder = {

})
public class CCCreditReply {

	// maxAccountBalance and accountBalance are separate strings; this class never compares them,
	// so any limit check belongs to the caller.
	protected String maxAccountBalance;
	protected String accountBalance;
	protected String accountBalanceCurrency;
	// authorizationCode and chipData are opaque text passed through without decoding.
	protected String authorizationCode;
	protected String chipData;
	protected String purchasingLevel3Enabled;
	protected String directBillCode;
	// The direct-bill amount, the partial amount and the amount are unrelated text fields here;
	// parse them before summing or comparing.
	protected String directBillAmount;
	protected String enhancedDataEnabled;
	protected String partialAmount;
	protected String amount;
	protected String processorResponseCode;
	protected String processorResponseMessage;
	protected String processorTransactionID;
	// BigInteger cannot overflow and is null when the element is absent, so check for null before
	// unboxing or comparing.
	protected BigInteger reasonCode;
	protected String reconciliationID;
	protected String requestDateTime;
	protected String forwardCode;
	protected String settlementDate;
	protected String conversionRate;
	// Lax matching keeps unknown elements: as JAXB objects when the context knows them, otherwise
	// as DOM elements.
	@XmlAnyElement(lax=true)
	protected List<Object> anything;

	public String getMaxAccountBalance() {
		return maxAccountBalance;
	}

	public void setMaxAccountBalance(String value) {
		this.maxAccountBalance = value;
	}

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

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public void setAuthorizationCode(String value) {
		this.authorizationCode = value;
	}

	public String getChipData() {
		return chipData;
	}

	public void setChipData(String value) {
		this.chipData = value;
	}

	public String getPurchasingLevel3Enabled() {
		return purchasingLevel3Enabled;
	}

	public void setPurchasingLevel3Enabled(String value) {
		this.purchasingLevel3Enabled = value;
	}

	public String getDirectBillCode() {
		return directBillCode;
	}

	public void setDirectBillCode(String value) {
		this.directBillCode = value;
	}

	public String getDirectBillAmount() {
		return directBillAmount;
	}

	public void setDirectBillAmount(String value) {
		this.directBillAmount = value;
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

	// Returns the live list, possibly null, not a copy.
	public List<Object> getAnything() {
		return anything;
	}

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}
}
