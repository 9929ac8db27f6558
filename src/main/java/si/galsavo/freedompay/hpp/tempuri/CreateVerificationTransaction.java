package si.galsavo.freedompay.hpp.tempuri;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.hpp.checkoutservice.CreateVerificationTransactionRequest;

/**
 * Anonymous type bound only under its root element; each propOrder entry must match a field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transaction",
    "anything"
})
@XmlRootElement(name = "CreateVerificationTransaction")
public class CreateVerificationTransaction {

    // A null field leaves the transaction element out; a JAXBElement with nil set sends it as
    // xsi:nil.
    @XmlElementRef(name = "transaction", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<CreateVerificationTransactionRequest> transaction;
    // Unmatched child elements go here; lax keeps unknown ones as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the transaction property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CreateVerificationTransactionRequest }{@code >}
     *     
     */
    public JAXBElement<CreateVerificationTransactionRequest> getTransaction() {
        // Returns the wrapper; the CreateVerificationTransactionRequest is its getValue().
        return transaction;
    }

    /**
     * Sets the value of the transaction property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CreateVerificationTransactionRequest }{@code >}
     *     
     */
    public void setTransaction(JAXBElement<CreateVerificationTransactionRequest> value) {
        this.transaction = value;
    }

    /**
     * Gets the value of the anything property.
     * 
     * @return
     *     possible object is
     *     {@link List }{@code <}{@link Object }{@code >}
     *     
     */
    public List<Object> getAnything() {
        return this.anything;
    }

    /**
     * Sets the value of the anything property.
     * 
     * @param anything
     *     allowed object is
     *     {@link List }{@code <}{@link Object }{@code >}
     *     
     */
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
