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
    "cancelTransactionWithCAKResult",
    "anything"
})
@XmlRootElement(name = "CancelTransactionWithCAKResponse")
public class CancelTransactionWithCAKResponse {

    // Boolean rather than boolean so an absent result element stays null instead of reading as
    // false.
    @XmlElement(name = "CancelTransactionWithCAKResult")
    protected Boolean cancelTransactionWithCAKResult;
    // Receives extra child elements of the response; lax keeps unknown ones as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the cancelTransactionWithCAKResult property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCancelTransactionWithCAKResult() {
        // Callers must null-check before unboxing; auto-unboxing a null throws
        // NullPointerException.
        return cancelTransactionWithCAKResult;
    }

    /**
     * Sets the value of the cancelTransactionWithCAKResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCancelTransactionWithCAKResult(Boolean value) {
        this.cancelTransactionWithCAKResult = value;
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
        // Returns the live list, so changes are seen on the next marshal.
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
