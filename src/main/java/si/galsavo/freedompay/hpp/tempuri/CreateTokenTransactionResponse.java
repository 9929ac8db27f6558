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
 * Anonymous type, reachable only through its root element; propOrder names must be field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "createTokenTransactionResult",
    "anything"
})
@XmlRootElement(name = "CreateTokenTransactionResponse")
public class CreateTokenTransactionResponse {

    // The capitalised element name must match the response exactly, as XML names are
    // case-sensitive; null means the element was missing.
    @XmlElementRef(name = "CreateTokenTransactionResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<CreateTransactionResponse> createTokenTransactionResult;
    // Lax: known elements are unmarshalled into objects, unknown ones are kept as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the createTokenTransactionResult property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CreateTransactionResponse }{@code >}
     *     
     */
    public JAXBElement<CreateTransactionResponse> getCreateTokenTransactionResult() {
        // Check the wrapper and its getValue() for null before use.
        return createTokenTransactionResult;
    }

    /**
     * Sets the value of the createTokenTransactionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CreateTransactionResponse }{@code >}
     *     
     */
    public void setCreateTokenTransactionResult(JAXBElement<CreateTransactionResponse> value) {
        this.createTokenTransactionResult = value;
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
