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

/**
 * Same as GetTransaction plus a client authentication key. Element order is transactionId,
 * clientAuthenticationKey, then any extra elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transactionId",
    "clientAuthenticationKey",
    "anything"
})
@XmlRootElement(name = "GetTransactionWithCAK")
public class GetTransactionWithCAK {

    // This shares the transactionId name with five other request wrappers, and ObjectFactory tells
    // them apart only by scope. Create it with createGetTransactionWithCAKTransactionId.
    @XmlElementRef(name = "transactionId", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> transactionId;
    // The key travels as plain element text. Both fields are optional, and a null field leaves its
    // element out.
    @XmlElementRef(name = "clientAuthenticationKey", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<String> clientAuthenticationKey;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the transactionId property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getTransactionId() {
        return transactionId;
    }

    /**
     * Sets the value of the transactionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setTransactionId(JAXBElement<String> value) {
        this.transactionId = value;
    }

    /**
     * Gets the value of the clientAuthenticationKey property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getClientAuthenticationKey() {
        return clientAuthenticationKey;
    }

    /**
     * Sets the value of the clientAuthenticationKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setClientAuthenticationKey(JAXBElement<String> value) {
        // The element is stored as given, so its declared scope should be GetTransactionWithCAK.
        // Use createGetTransactionWithCAKClientAuthenticationKey to get one.
        this.clientAuthenticationKey = value;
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
