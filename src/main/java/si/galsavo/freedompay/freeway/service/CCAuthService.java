package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so renaming a field renames its XML element unless an explicit
 * name is given. The empty propOrder leaves element order open. Every value is a String, so
 * amounts, counts and flags are sent exactly as set, with no parsing or range check here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCAuthService", propOrder = {
})
public class CCAuthService {

    // A null field is left out of the XML, so an option that is never set is simply not sent.
    protected String transType;
    protected String allowPartial;
    protected String returnBalance;
    protected String authType;
    protected String verbalAuthCode;
    // The explicit name keeps the element as lowercase "ecom3ds". The field can be renamed without
    // changing the XML, but removing this annotation would send "ecom3Ds".
    @XmlElement(name = "ecom3ds")
    protected String ecom3Ds;
    protected String cavv;
    protected String xid;
    // Kept as text, so its format, such as the number of decimal places, is whatever the caller
    // supplies. Nothing here converts or checks it.
    protected String origAuthAmount;
    protected String enableAVS;
    protected String offline;
    protected String offlineCode;
    protected String estimated;
    // installmentNumber and installmentCount are separate strings. Nothing here checks that the
    // number falls within the count, or that both are set together.
    protected String installmentNumber;
    protected String installmentCount;
    protected String billPayment;
    protected String recurring;
    protected String commerceIndicator;
    // partialPaymentId, lastPaymentFlag and industryDatatype also appear in the capture and credit
    // services. A request needs them on whichever service element it sends.
    protected String partialPaymentId;
    protected String lastPaymentFlag;
    protected String industryDatatype;
    // Written as the "run" attribute of this element; a null value omits the attribute.
    @XmlAttribute(name = "run")
    protected String run;
    // Collects unmatched child elements. With lax, those known to the JAXBContext become bound
    // objects and the others stay DOM elements.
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
     * Gets the value of the allowPartial property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAllowPartial() {
        return allowPartial;
    }

    /**
     * Sets the value of the allowPartial property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAllowPartial(String value) {
        this.allowPartial = value;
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
     * Gets the value of the authType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAuthType() {
        return authType;
    }

    /**
     * Sets the value of the authType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAuthType(String value) {
        this.authType = value;
    }

    /**
     * Gets the value of the verbalAuthCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVerbalAuthCode() {
        return verbalAuthCode;
    }

    /**
     * Sets the value of the verbalAuthCode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setVerbalAuthCode(String value) {
        this.verbalAuthCode = value;
    }

    /**
     * Gets the value of the ecom3Ds property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEcom3Ds() {
        return ecom3Ds;
    }

    /**
     * Sets the value of the ecom3Ds property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEcom3Ds(String value) {
        this.ecom3Ds = value;
    }

    /**
     * Gets the value of the cavv property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCavv() {
        return cavv;
    }

    /**
     * Sets the value of the cavv property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCavv(String value) {
        this.cavv = value;
    }

    /**
     * Gets the value of the xid property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getXid() {
        return xid;
    }

    /**
     * Sets the value of the xid property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setXid(String value) {
        this.xid = value;
    }

    /**
     * Gets the value of the origAuthAmount property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOrigAuthAmount() {
        return origAuthAmount;
    }

    /**
     * Sets the value of the origAuthAmount property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOrigAuthAmount(String value) {
        this.origAuthAmount = value;
    }

    /**
     * Gets the value of the enableAVS property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEnableAVS() {
        return enableAVS;
    }

    /**
     * Sets the value of the enableAVS property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEnableAVS(String value) {
        this.enableAVS = value;
    }

    /**
     * Gets the value of the offline property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOffline() {
        return offline;
    }

    /**
     * Sets the value of the offline property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOffline(String value) {
        this.offline = value;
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
     * Gets the value of the estimated property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEstimated() {
        return estimated;
    }

    /**
     * Sets the value of the estimated property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEstimated(String value) {
        this.estimated = value;
    }

    /**
     * Gets the value of the installmentNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getInstallmentNumber() {
        return installmentNumber;
    }

    /**
     * Sets the value of the installmentNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setInstallmentNumber(String value) {
        this.installmentNumber = value;
    }

    /**
     * Gets the value of the installmentCount property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getInstallmentCount() {
        return installmentCount;
    }

    /**
     * Sets the value of the installmentCount property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setInstallmentCount(String value) {
        this.installmentCount = value;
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
        // Returns the live field, not a copy, and may be null because this getter never creates a
        // list. Callers must set a list before adding to it.
        return anything;
    }

    // The list is stored by reference, so later changes the caller makes to it show up when the
    // object is marshalled.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
