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
 * propOrder fixes the result element first and any extra elements after it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "createCreditApplyTransactionResult",
    "anything"
})
@XmlRootElement(name = "CreateCreditApplyTransactionResponse")
public class CreateCreditApplyTransactionResponse {

    // Element name is capitalised and case-sensitive; it must match the response exactly. A null
    // field means the element was absent.
    @XmlElementRef(name = "CreateCreditApplyTransactionResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<CreateTransactionResponse> createCreditApplyTransactionResult;
    // Child elements not matched above end up here; lax keeps unknown ones as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the createCreditApplyTransactionResult property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CreateTransactionResponse }{@code >}
     *     
     */
    public JAXBElement<CreateTransactionResponse> getCreateCreditApplyTransactionResult() {
        // Both the wrapper and its getValue() may be null; check each.
        return createCreditApplyTransactionResult;
    }

    /**
     * Sets the value of the createCreditApplyTransactionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CreateTransactionResponse }{@code >}
     *     
     */
    public void setCreateCreditApplyTransactionResult(JAXBElement<CreateTransactionResponse> value) {
        this.createCreditApplyTransactionResult = value;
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
