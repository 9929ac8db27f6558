/*
 * A JAXB holder for a capture reply, with plain accessors and no validation. The empty propOrder
 * accepts children in any order, and field access means unmarshalling sets the fields without
 * calling the setters. Every value except reasonCode stays as received text. Elements with no
 * matching field go to the lax anything list.
 */
package si.galsavo.freedompay.freeway.reply;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access puts the JAXB mapping on the fields, so renaming a field changes the element name
 * it binds to unless an annotation is added.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCCaptureReply", propOrder = {

})
public class CCCaptureReply {

	// The enabled flags are strings, not booleans, so callers must compare the exact text the
	// service sends.
	protected String purchasingLevel3Enabled;
	protected String directBillCode;
	// directBillAmount, partialAmount and amount are independent text values; no arithmetic or
	// consistency check happens here.
	protected String directBillAmount;
	protected String enhancedDataEnabled;
	protected String partialAmount;
	protected String amount;
	protected String processorResponseCode;
	protected String processorResponseMessage;
	protected String processorTransactionID;
	// BigInteger holds any integer length without overflow, and is null when the reply omits the
	// element.
	protected BigInteger reasonCode;
	protected String reconciliationID;
	protected String requestDateTime;
	protected String forwardCode;
	protected String settlementDate;
	protected String conversionRate;
	// Lax matching turns elements known to the JAXB context into objects and leaves the rest as
	// DOM elements.
	@XmlAnyElement(lax=true)
	protected List<Object> anything;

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
