/*
 * Carries a checkout service request body of a client authentication key, a transaction id and any
 * extra elements, written in that order.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CheckoutRequest", propOrder = {
    "clientAuthenticationKey",
    "transactionId",
    "anything"
})
public class CheckoutRequest {

    // Wrapped in a JAXBElement so a missing key and a nil key stay distinct; the getter returns
    // the wrapper, and callers pass a new one to change it.
    @XmlElementRef(name = "ClientAuthenticationKey", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> clientAuthenticationKey;
    // Plain String, so null simply omits the TransactionId element; JAXB does no format check on
    // the text.
    @XmlElement(name = "TransactionId")
    protected String transactionId;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    public JAXBElement<String> getClientAuthenticationKey() {
        return clientAuthenticationKey;
    }

    public void setClientAuthenticationKey(JAXBElement<String> value) {
        this.clientAuthenticationKey = value;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String value) {
        this.transactionId = value;
    }

    public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
