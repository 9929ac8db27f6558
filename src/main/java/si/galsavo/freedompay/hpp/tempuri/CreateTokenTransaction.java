package si.galsavo.freedompay.hpp.tempuri;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.hpp.checkoutservice.CreateTokenTransactionRequest;

/**
 * JAXB uses the fields, not the accessors; each propOrder name must match a field or context
 * creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transaction",
    "anything"
})
@XmlRootElement(name = "CreateTokenTransaction")
public class CreateTokenTransaction {

    // A null field drops the transaction element; required=false permits that. Use a JAXBElement
    // with nil set to send it as xsi:nil.
    @XmlElementRef(name = "transaction", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<CreateTokenTransactionRequest> transaction;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the transaction property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CreateTokenTransactionRequest }{@code >}
     *     
     */
    public JAXBElement<CreateTokenTransactionRequest> getTransaction() {
        // Returns the stored wrapper, not a copy; getValue() gives the request.
        return transaction;
    }

    /**
     * Sets the value of the transaction property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CreateTokenTransactionRequest }{@code >}
     *     
     */
    public void setTransaction(JAXBElement<CreateTokenTransactionRequest> value) {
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
        // May be null when nothing was set or unmatched.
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
