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
 * Anonymous type; propOrder puts the result before any extra elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "createTransactionResult",
    "anything"
})
@XmlRootElement(name = "CreateTransactionResponse")
public class CreateTransactionResponse {

    // The checkoutservice type is written fully qualified because its simple name is the same as
    // this class's name. Null means the response had no CreateTransactionResult element.
    @XmlElementRef(name = "CreateTransactionResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> createTransactionResult;
    // Extra child elements gather here; with lax, unknown ones stay as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the createTransactionResult property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse }{@code >}
     *     
     */
    public JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> getCreateTransactionResult() {
        // Both the wrapper and its getValue() can be null; check before reading.
        return createTransactionResult;
    }

    /**
     * Sets the value of the createTransactionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse }{@code >}
     *     
     */
    public void setCreateTransactionResult(JAXBElement<si.galsavo.freedompay.hpp.checkoutservice.CreateTransactionResponse> value) {
        this.createTransactionResult = value;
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
