package si.galsavo.freedompay.hpp.tempuri;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionRequest;

/**
 * Field access: binding reads the fields directly, so propOrder must list field names, and
 * renaming one breaks JAXB context creation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transaction",
    "anything"
})
@XmlRootElement(name = "CreateTransaction")
public class CreateTransaction {

    // Omitted from the request when null. The element declaration for this name and namespace must
    // be registered with the JAXB context.
    @XmlElementRef(name = "transaction", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<CreateTransactionRequest> transaction;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the transaction property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CreateTransactionRequest }{@code >}
     *     
     */
    public JAXBElement<CreateTransactionRequest> getTransaction() {
        // Returns the wrapper; the CreateTransactionRequest is its getValue().
        return transaction;
    }

    /**
     * Sets the value of the transaction property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CreateTransactionRequest }{@code >}
     *     
     */
    public void setTransaction(JAXBElement<CreateTransactionRequest> value) {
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
        // The stored list is returned directly; changes are marshalled with the object.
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
