package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields, so the field names are the element names. The empty propOrder allows any
 * element order, and a null field is left out of the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCCaptureService", propOrder = {
})
public class CCCaptureService {

    protected String purchasingLevel;
    protected String isSplitTransaction;
    // Kept as plain text, so its date format is whatever the caller supplies. Nothing here parses
    // or validates it.
    protected String businessDate;
    protected String partialPaymentId;
    protected String lastPaymentFlag;
    protected String industryDatatype;
    // Serialized as the "run" attribute, not as an element; null omits it.
    @XmlAttribute(name = "run")
    protected String run;
    // Unmatched child elements land here. Lax binding turns known ones into objects and keeps the
    // rest as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the purchasingLevel property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPurchasingLevel() {
        return purchasingLevel;
    }

    /**
     * Sets the value of the purchasingLevel property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPurchasingLevel(String value) {
        this.purchasingLevel = value;
    }

    /**
     * Gets the value of the isSplitTransaction property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIsSplitTransaction() {
        return isSplitTransaction;
    }

    /**
     * Sets the value of the isSplitTransaction property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setIsSplitTransaction(String value) {
        this.isSplitTransaction = value;
    }

    /**
     * Gets the value of the businessDate property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBusinessDate() {
        return businessDate;
    }

    /**
     * Sets the value of the businessDate property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBusinessDate(String value) {
        this.businessDate = value;
    }

    /**
     * Gets the value of the partialPaymentId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPartialPaymentId() {
        return partialPaymentId;
    }

    /**
     * Sets the value of the partialPaymentId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPartialPaymentId(String value) {
        this.partialPaymentId = value;
    }

    /**
     * Gets the value of the lastPaymentFlag property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLastPaymentFlag() {
        return lastPaymentFlag;
    }

    /**
     * Sets the value of the lastPaymentFlag property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLastPaymentFlag(String value) {
        this.lastPaymentFlag = value;
    }

    /**
     * Gets the value of the industryDatatype property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIndustryDatatype() {
        return industryDatatype;
    }

    /**
     * Sets the value of the industryDatatype property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setIndustryDatatype(String value) {
        this.industryDatatype = value;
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
        // Returns the stored list itself, which may be null; this getter does not create one.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
