package si.galsavo.freedompay.hpp.tempuri;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder puts the result first, extra elements after; names must match fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "createVerificationTransactionResult",
    "anything"
})
@XmlRootElement(name = "CreateVerificationTransactionResponse")
public class CreateVerificationTransactionResponse {

    // The element name is case-sensitive and must match the response; the field stays null when
    // the element is absent.
    @XmlElementRef(name = "CreateVerificationTransactionResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> createVerificationTransactionResult;
    // With lax, elements known to the JAXB context are unmarshalled into objects, others kept as
    // DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the createVerificationTransactionResult property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse }{@code >}
     *     
     */
    public JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> getCreateVerificationTransactionResult() {
        // Check both the wrapper and its getValue() for null before use.
        return createVerificationTransactionResult;
    }

    /**
     * Sets the value of the createVerificationTransactionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse }{@code >}
     *     
     */
    public void setCreateVerificationTransactionResult(JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> value) {
        this.createVerificationTransactionResult = value;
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
