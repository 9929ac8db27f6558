package si.galsavo.freedompay.freeway.reply;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.array.ArrayOfDiscountInfo;
import si.galsavo.freedompay.freeway.data.array.ArrayOfDiscountMeta;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItemDiscounts;

/**
 * <p>Java class for DiscountReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiscountReply", propOrder = {})
public class DiscountReply {

    // Field access binds each field to the child element of the same, case-sensitive name. JAXB
    // fills these fields directly while unmarshalling and does not call the setters. The empty
    // propOrder leaves child order free.
    protected BigInteger reasonCode;
    protected String requestDateTime;
    protected String discountKey;
    // Each wrapper is null when its element is absent. A present but empty element gives a wrapper
    // with no entries, so the two cases differ.
    protected ArrayOfDiscountMeta discounts;
    protected ArrayOfDiscountInfo invoiceDiscounts;
    protected ArrayOfItemDiscounts items;
    // Lax matching: an unbound child whose name the JAXBContext knows becomes that class, and any
    // other child stays a DOM Element. The list can hold both kinds.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /*
     * Gets the value of the reasonCode property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getReasonCode() {
        // A reply value of "0100" is read as 100. Compare with equals or compareTo, not ==.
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
     * Gets the value of the requestDateTime property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRequestDateTime() {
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
     * Gets the value of the discountKey property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDiscountKey() {
        return discountKey;
    }

    /**
     * Sets the value of the discountKey property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDiscountKey(String value) {
        this.discountKey = value;
    }

    /**
     * Gets the value of the discounts property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfDiscountMeta }
     *
     */
    public ArrayOfDiscountMeta getDiscounts() {
        return discounts;
    }

    /**
     * Sets the value of the discounts property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfDiscountMeta }
     *
     */
    public void setDiscounts(ArrayOfDiscountMeta value) {
        this.discounts = value;
    }

    /**
     * Gets the value of the invoiceDiscounts property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfDiscountInfo }
     *
     */
    public ArrayOfDiscountInfo getInvoiceDiscounts() {
        return invoiceDiscounts;
    }

    /**
     * Sets the value of the invoiceDiscounts property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfDiscountInfo }
     *
     */
    public void setInvoiceDiscounts(ArrayOfDiscountInfo value) {
        this.invoiceDiscounts = value;
    }

    /**
     * Gets the value of the items property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfItemDiscounts }
     *
     */
    public ArrayOfItemDiscounts getItems() {
        return items;
    }

    /**
     * Sets the value of the items property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfItemDiscounts }
     *
     */
    public void setItems(ArrayOfItemDiscounts value) {
        this.items = value;
    }

    /**
     * Gets the elements not bound to any other property.
     * The returned reference is the live list, not a snapshot.
     */
    public List<Object> getAnything() {
        // This is null on a new instance. It stays null after unmarshalling when no unbound
        // element was present.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
