package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.array.ArrayOfString;

/**
 * JAXB binds the fields directly, so the field names are the XML element names. The empty
 * propOrder leaves element order open. Null fields, including failedRequests, are left out of the
 * XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FraudCheckService", propOrder = {
})
public class FraudCheckService {

    protected String referenceId;
    protected String option;
    // This is a data element named "order" and has nothing to do with the element ordering set by
    // propOrder.
    protected String order;
    // A threshold held as text, so it is sent as written; nothing here compares it or checks its
    // range.
    protected String voidThreshold;
    protected String authData;
    protected String captchaData;
    // A count held as a String, so it is not parsed here. Nothing keeps it in step with the number
    // of entries in failedRequests.
    protected String failCount;
    // Marshalled as a nested element with its own binding rather than as a plain text value. A
    // null reference omits it.
    protected ArrayOfString failedRequests;
    // Serialized as the "run" attribute; null leaves it out.
    @XmlAttribute(name = "run")
    protected String run;
    // Captures unmatched child elements, as bound objects when known to the JAXBContext and as DOM
    // elements otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the referenceId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getReferenceId() {
        return referenceId;
    }

    /**
     * Sets the value of the referenceId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setReferenceId(String value) {
        this.referenceId = value;
    }

    /**
     * Gets the value of the option property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOption() {
        return option;
    }

    /**
     * Sets the value of the option property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOption(String value) {
        this.option = value;
    }

    /**
     * Gets the value of the order property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOrder(String value) {
        this.order = value;
    }

    /**
     * Gets the value of the voidThreshold property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVoidThreshold() {
        return voidThreshold;
    }

    /**
     * Sets the value of the voidThreshold property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setVoidThreshold(String value) {
        this.voidThreshold = value;
    }

    /**
     * Gets the value of the authData property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAuthData() {
        return authData;
    }

    /**
     * Sets the value of the authData property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAuthData(String value) {
        this.authData = value;
    }

    /**
     * Gets the value of the captchaData property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCaptchaData() {
        return captchaData;
    }

    /**
     * Sets the value of the captchaData property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCaptchaData(String value) {
        this.captchaData = value;
    }

    /**
     * Gets the value of the failCount property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFailCount() {
        return failCount;
    }

    /**
     * Sets the value of the failCount property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFailCount(String value) {
        this.failCount = value;
    }

    /**
     * Gets the value of the failedRequests property.
     *
     * @return possible object is {@link ArrayOfString }
     *
     */
    public ArrayOfString getFailedRequests() {
        return failedRequests;
    }

    /**
     * Sets the value of the failedRequests property.
     *
     * @param value allowed object is {@link ArrayOfString }
     *
     */
    public void setFailedRequests(ArrayOfString value) {
        this.failedRequests = value;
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
        // Returns the live list, not a copy, and it may be null.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
