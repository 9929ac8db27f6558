package si.galsavo.freedompay.freeway.reply;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TORReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TORReply", propOrder = {})
public class TORReply {

    // Field access binds each field to the element of the same, case-sensitive name, and the
    // setters are not called while parsing. If processorTransactionID were renamed to
    // processorTransactionId, that element would stop binding here and would be collected in
    // anything through the lax wildcard instead. The empty propOrder leaves child order free.
    // VoidReply repeats these fields without a shared base type, so a field added here does not
    // appear there.
    protected String enhancedDataEnabled;
    // Both amounts are kept as text. Nothing compares partialAmount with amount or checks their
    // format.
    protected String partialAmount;
    protected String amount;
    protected String processorResponseCode;
    protected String processorResponseMessage;
    protected String processorTransactionID;
    // reasonCode is the only numeric field. Its text is converted to BigInteger, so "007" becomes
    // 7, while the processor codes stay strings and keep "007" as written.
    protected BigInteger reasonCode;
    protected String reconciliationID;
    protected String requestDateTime;
    protected String forwardCode;
    protected String settlementDate;
    protected String conversionRate;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /*
     * Gets the value of the enhancedDataEnabled property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEnhancedDataEnabled() {
        return enhancedDataEnabled;
    }

    /**
     * Sets the value of the enhancedDataEnabled property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEnhancedDataEnabled(String value) {
        this.enhancedDataEnabled = value;
    }

    /**
     * Gets the value of the partialAmount property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPartialAmount() {
        return partialAmount;
    }

    /**
     * Sets the value of the partialAmount property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPartialAmount(String value) {
        this.partialAmount = value;
    }

    /**
     * Gets the value of the amount property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAmount(String value) {
        this.amount = value;
    }

    /**
     * Gets the value of the processorResponseCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProcessorResponseCode() {
        return processorResponseCode;
    }

    /**
     * Sets the value of the processorResponseCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProcessorResponseCode(String value) {
        this.processorResponseCode = value;
    }

    /**
     * Gets the value of the processorResponseMessage property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProcessorResponseMessage() {
        return processorResponseMessage;
    }

    /**
     * Sets the value of the processorResponseMessage property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProcessorResponseMessage(String value) {
        this.processorResponseMessage = value;
    }

    /**
     * Gets the value of the processorTransactionID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProcessorTransactionID() {
        return processorTransactionID;
    }

    /**
     * Sets the value of the processorTransactionID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProcessorTransactionID(String value) {
        this.processorTransactionID = value;
    }

    /**
     * Gets the value of the reasonCode property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getReasonCode() {
        // BigInteger has no upper bound. Compare with equals or compareTo rather than ==, and note
        // that intValue drops the high bits of a value beyond int range.
        return reasonCode;
    }

    /**
     * Sets the value of the reasonCode property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setReasonCode(BigInteger value) {
        this.reasonCode = value;
    }

    /**
     * Gets the value of the reconciliationID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getReconciliationID() {
        return reconciliationID;
    }

    /**
     * Sets the value of the reconciliationID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setReconciliationID(String value) {
        this.reconciliationID = value;
    }

    /**
     * Gets the value of the requestDateTime property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRequestDateTime() {
        // requestDateTime and settlementDate are plain strings, so no date parsing or time zone
        // handling takes place.
        return requestDateTime;
    }

    /**
     * Sets the value of the requestDateTime property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRequestDateTime(String value) {
        this.requestDateTime = value;
    }

    /**
     * Gets the value of the forwardCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getForwardCode() {
        return forwardCode;
    }

    /**
     * Sets the value of the forwardCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setForwardCode(String value) {
        this.forwardCode = value;
    }

    /**
     * Gets the value of the settlementDate property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSettlementDate() {
        return settlementDate;
    }

    /**
     * Sets the value of the settlementDate property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSettlementDate(String value) {
        this.settlementDate = value;
    }

    /**
     * Gets the value of the conversionRate property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getConversionRate() {
        return conversionRate;
    }

    /**
     * Sets the value of the conversionRate property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setConversionRate(String value) {
        this.conversionRate = value;
    }

    /**
     * Gets the elements not bound to any other property.
     * The returned reference is the live list, not a snapshot.
     */
    public List<Object> getAnything() {
        // This is null when the reply had no unbound element, because the field has no
        // initialiser.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        // The given list is stored by reference, so later changes to it show up in this reply.
        this.anything = anything;
    }
}
