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
 * Response wrapper for GetTransactionWithCAK. It carries the same TransactionDetailsResponse
 * payload as GetTransactionResponse under a different element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getTransactionWithCAKResult",
    "anything"
})
@XmlRootElement(name = "GetTransactionWithCAKResponse")
public class GetTransactionWithCAKResponse {

    // The element name must match the GetTransactionWithCAKResult declaration scoped to this class
    // in ObjectFactory.
    @XmlElementRef(name = "GetTransactionWithCAKResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<TransactionDetailsResponse> getTransactionWithCAKResult;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the getTransactionWithCAKResult property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link TransactionDetailsResponse }{@code >}
     *     
     */
    public JAXBElement<TransactionDetailsResponse> getGetTransactionWithCAKResult() {
        // Null when the response had no result element. Check it before calling getValue().
        return getTransactionWithCAKResult;
    }

    /**
     * Sets the value of the getTransactionWithCAKResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link TransactionDetailsResponse }{@code >}
     *     
     */
    public void setGetTransactionWithCAKResult(JAXBElement<TransactionDetailsResponse> value) {
        this.getTransactionWithCAKResult = value;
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
        // Creates an empty list on first access if none was set or unmarshalled.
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
