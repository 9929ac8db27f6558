package si.galsavo.freedompay.hpp.tempuri;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cancelTransactionResult",
    "anything"
})
@XmlRootElement(name = "CancelTransactionResponse")
public class CancelTransactionResponse {

    // Element names are case-sensitive; this one must match the response's capitalised name
    // exactly.
    @XmlElement(name = "CancelTransactionResult")
    protected Boolean cancelTransactionResult;
    // Unmatched child elements are collected here; with lax, ones known to the JAXB context are
    // unmarshalled to objects, others are kept as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the cancelTransactionResult property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCancelTransactionResult() {
        // Returns null when the response had no result element, so check before unboxing to
        // boolean.
        return cancelTransactionResult;
    }

    /**
     * Sets the value of the cancelTransactionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCancelTransactionResult(Boolean value) {
        this.cancelTransactionResult = value;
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
