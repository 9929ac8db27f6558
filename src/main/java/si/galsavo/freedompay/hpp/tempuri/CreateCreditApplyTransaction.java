package si.galsavo.freedompay.hpp.tempuri;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.hpp.checkoutservice.CreateCreditApplyTransactionRequest;

/**
 * Anonymous type bound only as the CreateCreditApplyTransaction root element; propOrder entries
 * must match field names exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transaction",
    "anything"
})
@XmlRootElement(name = "CreateCreditApplyTransaction")
public class CreateCreditApplyTransaction {

    // The request object goes inside a transaction element in the tempuri.org namespace; a null
    // field omits it from the message.
    @XmlElementRef(name = "transaction", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<CreateCreditApplyTransactionRequest> transaction;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the transaction property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CreateCreditApplyTransactionRequest }{@code >}
     *     
     */
    public JAXBElement<CreateCreditApplyTransactionRequest> getTransaction() {
        // Returns the wrapper; the CreateCreditApplyTransactionRequest itself is its getValue(),
        // which may be null when nil.
        return transaction;
    }

    /**
     * Sets the value of the transaction property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CreateCreditApplyTransactionRequest }{@code >}
     *     
     */
    public void setTransaction(JAXBElement<CreateCreditApplyTransactionRequest> value) {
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
        // Live list: entries added here are marshalled after transaction.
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
