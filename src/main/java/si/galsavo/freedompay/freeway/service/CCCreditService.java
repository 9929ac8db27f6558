package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so each field name is its element name. The empty propOrder
 * leaves element order open. All values are Strings and are sent unchecked; a null field is
 * omitted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCCreditService", propOrder = {
})
public class CCCreditService {

    // A free string with no set of allowed values enforced here. The value is passed through as
    // given.
    protected String transType;
    protected String offlineCode;
    protected String returnBalance;
    // Plain text, so whatever date format the caller uses goes out unchanged.
    protected String businessDate;
    protected String billPayment;
    protected String recurring;
    protected String commerceIndicator;
    // Shares its element name with the auth and capture services. The value must be set on the
    // service element that is actually sent.
    protected String partialPaymentId;
    protected String lastPaymentFlag;
    protected String industryDatatype;
    // Serialized as the "run" attribute; a null value leaves the attribute out.
    @XmlAttribute(name = "run")
    protected String run;
    // Captures child elements that match no field. With lax, known elements become bound objects
    // and others stay DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the transType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTransType() {
        return transType;
    }

    /**
     * Sets the value of the transType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTransType(String value) {
        this.transType = value;
    }

    /**
     * Gets the value of the offlineCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOfflineCode() {
        return offlineCode;
    }

    /**
     * Sets the value of the offlineCode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOfflineCode(String value) {
        this.offlineCode = value;
    }

    /**
     * Gets the value of the returnBalance property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getReturnBalance() {
        return returnBalance;
    }

    /**
     * Sets the value of the returnBalance property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setReturnBalance(String value) {
        this.returnBalance = value;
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
     * Gets the value of the billPayment property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBillPayment() {
        return billPayment;
    }

    /**
     * Sets the value of the billPayment property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBillPayment(String value) {
        this.billPayment = value;
    }

    /**
     * Gets the value of the recurring property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRecurring() {
        return recurring;
    }

    /**
     * Sets the value of the recurring property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRecurring(String value) {
        this.recurring = value;
    }

    /**
     * Gets the value of the commerceIndicator property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCommerceIndicator() {
        return commerceIndicator;
    }

    /**
     * Sets the value of the commerceIndicator property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCommerceIndicator(String value) {
        this.commerceIndicator = value;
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
        // The live list is returned, not a copy, and it can be null.
        return anything;
    }

    // Stored by reference, so the caller's later changes to the list affect marshalling.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
