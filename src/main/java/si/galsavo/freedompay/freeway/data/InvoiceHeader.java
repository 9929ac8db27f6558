package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Invoice header
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceHeader", propOrder = {})
public class InvoiceHeader {

    // Each field maps to a child element named after it, and the empty propOrder lets those
    // elements come in any order. A null field is simply not written.
    protected String invoiceNumber;
    // invoiceDate and purchaserOrderDate are plain text. No date format is parsed or enforced, so
    // the caller must supply the form the receiver expects.
    protected String invoiceDate;
    protected String merchantDescriptor;
    protected String merchantDescriptorContact;
    // The URL is not parsed, so a malformed value is written unchanged.
    protected String merchantDescriptorUrl;
    protected String purchaserCode;
    protected String purchaserOrderDate;
    // goodsIndicator and eidIndicator are strings, not booleans. The value goes out exactly as
    // set.
    protected String goodsIndicator;
    protected String customerPO;
    // Stored as free text with no check against a set of allowed values.
    protected String productCodeStandard;
    protected String eidIndicator;
    // Unknown child elements are collected here rather than rejected, so extra content in a
    // received header is not lost.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the invoiceNumber property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Sets the value of the invoiceNumber property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setInvoiceNumber(String value) {
        // Kept as a String so leading zeros survive: "00042" stays "00042" instead of becoming 42.
        this.invoiceNumber = value;
    }

    /**
     * Gets the value of the invoiceDate property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * Sets the value of the invoiceDate property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setInvoiceDate(String value) {
        this.invoiceDate = value;
    }

    /**
     * Gets the value of the merchantDescriptor property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getMerchantDescriptor() {
        return merchantDescriptor;
    }

    /**
     * Sets the value of the merchantDescriptor property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setMerchantDescriptor(String value) {
        this.merchantDescriptor = value;
    }

    /**
     * Gets the value of the merchantDescriptorContact property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getMerchantDescriptorContact() {
        return merchantDescriptorContact;
    }

    /**
     * Sets the value of the merchantDescriptorContact property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setMerchantDescriptorContact(String value) {
        this.merchantDescriptorContact = value;
    }

    /**
     * Gets the value of the merchantDescriptorUrl property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getMerchantDescriptorUrl() {
        return merchantDescriptorUrl;
    }

    /**
     * Sets the value of the merchantDescriptorUrl property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setMerchantDescriptorUrl(String value) {
        this.merchantDescriptorUrl = value;
    }

    /**
     * Gets the value of the purchaserCode property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getPurchaserCode() {
        return purchaserCode;
    }

    /**
     * Sets the value of the purchaserCode property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setPurchaserCode(String value) {
        this.purchaserCode = value;
    }

    /**
     * Gets the value of the purchaserOrderDate property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getPurchaserOrderDate() {
        return purchaserOrderDate;
    }

    /**
     * Sets the value of the purchaserOrderDate property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setPurchaserOrderDate(String value) {
        this.purchaserOrderDate = value;
    }

    /**
     * Gets the value of the goodsIndicator property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getGoodsIndicator() {
        return goodsIndicator;
    }

    /**
     * Sets the value of the goodsIndicator property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setGoodsIndicator(String value) {
        this.goodsIndicator = value;
    }

    /**
     * Gets the value of the customerPO property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getCustomerPO() {
        return customerPO;
    }

    /**
     * Sets the value of the customerPO property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setCustomerPO(String value) {
        this.customerPO = value;
    }

    /**
     * Gets the value of the productCodeStandard property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getProductCodeStandard() {
        return productCodeStandard;
    }

    /**
     * Sets the value of the productCodeStandard property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setProductCodeStandard(String value) {
        this.productCodeStandard = value;
    }

    /**
     * Gets the value of the eidIndicator property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getEidIndicator() {
        return eidIndicator;
    }

    /**
     * Sets the value of the eidIndicator property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setEidIndicator(String value) {
        this.eidIndicator = value;
    }

    /**
     * Gets the value of the anything property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * The list is not created on access and may be null.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * {@link org.w3c.dom.Element }
     *
     */
    public List<Object> getAnything() {
        return anything;
    }

    // Replaces the list reference outright. The same list object is marshalled later, so edits the
    // caller makes afterwards are included.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
