package si.galsavo.freedompay.hpp.tempuri;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.hpp.checkoutservice.TransactionDetailsResponse;

/**
 * Response wrapper for GetTransaction. On output, the result element comes before any extra
 * elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getTransactionResult",
    "anything"
})
@XmlRootElement(name = "GetTransactionResponse")
public class GetTransactionResponse {

    // The element name GetTransactionResult is capitalised and the field is not. The name must
    // match the declaration in ObjectFactory scoped to this class, or the result cannot be
    // resolved.
    @XmlElementRef(name = "GetTransactionResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<TransactionDetailsResponse> getTransactionResult;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the getTransactionResult property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link TransactionDetailsResponse }{@code >}
     *     
     */
    public JAXBElement<TransactionDetailsResponse> getGetTransactionResult() {
        // Null when the response had no result element. When it is present, getValue() carries the
        // TransactionDetailsResponse payload.
        return getTransactionResult;
    }

    /**
     * Sets the value of the getTransactionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link TransactionDetailsResponse }{@code >}
     *     
     */
    public void setGetTransactionResult(JAXBElement<TransactionDetailsResponse> value) {
        this.getTransactionResult = value;
    }

    /**
     * Gets the value of the anything property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnything().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAnything() {
        // The field is created here on first access unless setAnything or unmarshalling filled it.
        if (anything == null) {
            anything = new ArrayList<Object>();
        }
        return this.anything;
    }

    /**
     * Sets the value of the anything property.
     * 
     * @param anything
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
