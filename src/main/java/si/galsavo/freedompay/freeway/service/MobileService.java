package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields, so renaming a field renames its XML element. The empty propOrder leaves
 * element order open. Every value is a String sent as given, and null fields are omitted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MobileService", propOrder = {
})
public class MobileService {

    // featureFlags1 and featureFlags2 are separate strings. Any flag encoding inside them is not
    // interpreted or checked here.
    protected String featureFlags1;
    protected String featureFlags2;
    protected String functionCode;
    protected String checkId;
    protected String acceptTip;
    protected String openTab;
    protected String paymentSessionId;
    protected String mhaCallbackKey;
    // qrseq, confirmPaySeq and paySeq are independent strings. Nothing here ties a confirmation
    // sequence to a payment sequence.
    protected String qrseq;
    protected String barData;
    // barData and barType are set separately, and nothing here checks that a type accompanies the
    // data.
    protected String barType;
    protected String confirmPaySeq;
    protected String paySeq;
    // An amount held as text, so its formatting is the caller's; it is not parsed, rounded or
    // range-checked here.
    protected String appliedDiscountAmount;
    // Written as the "run" attribute of this element; a null value omits the attribute.
    @XmlAttribute(name = "run")
    protected String run;
    // Unmatched child elements land here. Lax binding turns elements known to the JAXBContext into
    // objects and keeps the others as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the featureFlags1 property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFeatureFlags1() {
        return featureFlags1;
    }

    /**
     * Sets the value of the featureFlags1 property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFeatureFlags1(String value) {
        this.featureFlags1 = value;
    }

    /**
     * Gets the value of the featureFlags2 property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFeatureFlags2() {
        return featureFlags2;
    }

    /**
     * Sets the value of the featureFlags2 property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFeatureFlags2(String value) {
        this.featureFlags2 = value;
    }

    /**
     * Gets the value of the functionCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFunctionCode() {
        return functionCode;
    }

    /**
     * Sets the value of the functionCode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFunctionCode(String value) {
        this.functionCode = value;
    }

    /**
     * Gets the value of the checkId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCheckId() {
        return checkId;
    }

    /**
     * Sets the value of the checkId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCheckId(String value) {
        this.checkId = value;
    }

    /**
     * Gets the value of the acceptTip property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAcceptTip() {
        return acceptTip;
    }

    /**
     * Sets the value of the acceptTip property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAcceptTip(String value) {
        this.acceptTip = value;
    }

    /**
     * Gets the value of the openTab property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOpenTab() {
        return openTab;
    }

    /**
     * Sets the value of the openTab property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOpenTab(String value) {
        this.openTab = value;
    }

    /**
     * Gets the value of the paymentSessionId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPaymentSessionId() {
        return paymentSessionId;
    }

    /**
     * Sets the value of the paymentSessionId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPaymentSessionId(String value) {
        this.paymentSessionId = value;
    }

    /**
     * Gets the value of the mhaCallbackKey property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMhaCallbackKey() {
        return mhaCallbackKey;
    }

    /**
     * Sets the value of the mhaCallbackKey property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMhaCallbackKey(String value) {
        this.mhaCallbackKey = value;
    }

    /**
     * Gets the value of the qrseq property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getQrseq() {
        return qrseq;
    }

    /**
     * Sets the value of the qrseq property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setQrseq(String value) {
        this.qrseq = value;
    }

    /**
     * Gets the value of the barData property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBarData() {
        return barData;
    }

    /**
     * Sets the value of the barData property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBarData(String value) {
        this.barData = value;
    }

    /**
     * Gets the value of the barType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBarType() {
        return barType;
    }

    /**
     * Sets the value of the barType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBarType(String value) {
        this.barType = value;
    }

    /**
     * Gets the value of the confirmPaySeq property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getConfirmPaySeq() {
        return confirmPaySeq;
    }

    /**
     * Sets the value of the confirmPaySeq property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setConfirmPaySeq(String value) {
        this.confirmPaySeq = value;
    }

    /**
     * Gets the value of the paySeq property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPaySeq() {
        return paySeq;
    }

    /**
     * Sets the value of the paySeq property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPaySeq(String value) {
        this.paySeq = value;
    }

    /**
     * Gets the value of the appliedDiscountAmount property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAppliedDiscountAmount() {
        return appliedDiscountAmount;
    }

    /**
     * Sets the value of the appliedDiscountAmount property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAppliedDiscountAmount(String value) {
        this.appliedDiscountAmount = value;
    }

    /**
     * Gets the value of the run property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRun() {
        return run;
    }

    /**
     * Sets the value of the run property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRun(String value) {
        this.run = value;
    }

    /**
     * Gets the value of the anything property.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Object }
     *
     */
    public List<Object> getAnything() {
        // Returns the live field, not a copy. It may be null because this getter never creates a
        // list.
        return anything;
    }

    // Keeps the caller's list by reference, so later changes to it are marshalled.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
