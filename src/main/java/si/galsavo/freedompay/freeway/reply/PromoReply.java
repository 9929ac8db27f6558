package si.galsavo.freedompay.freeway.reply;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.InvoicePromos;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItemPromos;
import si.galsavo.freedompay.freeway.data.array.ArrayOfPromoInfo;

/**
 * <p>Java class for PromoReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PromoReply", propOrder = {})
public class PromoReply {

    // Field access binds each field to the element of the same name, and the setters are not
    // called while parsing. The empty propOrder leaves child order free. An element with a renamed
    // name ends up in anything.
    protected BigInteger reasonCode;
    protected String mixedPromosAllowed;
    protected String requestDateTime;
    protected ArrayOfPromoInfo promos;
    // invoice is a single object, unlike the list wrappers promos and items. Each of the three is
    // null when its element is absent.
    protected InvoicePromos invoice;
    protected ArrayOfItemPromos items;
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
        // A reply value of "0100" is read as 100. Compare with equals or compareTo, because ==
        // tests identity.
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
     * Gets the value of the mixedPromosAllowed property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMixedPromosAllowed() {
        // mixedPromosAllowed is text, not a boolean, so it may be null or any spelling the reply
        // used.
        return mixedPromosAllowed;
    }

    /**
     * Sets the value of the mixedPromosAllowed property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMixedPromosAllowed(String value) {
        this.mixedPromosAllowed = value;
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
     * Gets the value of the promos property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfPromoInfo }
     *
     */
    public ArrayOfPromoInfo getPromos() {
        return promos;
    }

    /**
     * Sets the value of the promos property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfPromoInfo }
     *
     */
    public void setPromos(ArrayOfPromoInfo value) {
        this.promos = value;
    }

    /**
     * Gets the value of the invoice property.
     *
     * @return
     *     possible object is
     *     {@link InvoicePromos }
     *
     */
    public InvoicePromos getInvoice() {
        return invoice;
    }

    /**
     * Sets the value of the invoice property.
     *
     * @param value
     *     allowed object is
     *     {@link InvoicePromos }
     *
     */
    public void setInvoice(InvoicePromos value) {
        this.invoice = value;
    }

    /**
     * Gets the value of the items property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfItemPromos }
     *
     */
    public ArrayOfItemPromos getItems() {
        return items;
    }

    /**
     * Sets the value of the items property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfItemPromos }
     *
     */
    public void setItems(ArrayOfItemPromos value) {
        this.items = value;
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
        this.anything = anything;
    }
}
