/*
 * Extends CheckoutResponse with a CheckoutUrl element, a TransactionId element and its own list of
 * unmatched elements, all bound by field in propOrder sequence.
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
@XmlType(name = "CreateTransactionResponse", propOrder = {
    "checkoutUrl",
    "transactionId",
    "anything"
})
public class CreateTransactionResponse extends CheckoutResponse {

    @XmlElementRef(name = "CheckoutUrl", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> checkoutUrl;
    // Neither wrapped nor nillable, so null here omits TransactionId on marshal, and an absent
    // element reads back as null.
    @XmlElement(name = "TransactionId")
    protected String transactionId;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    public JAXBElement<String> getCheckoutUrl() {
        return checkoutUrl;
    }


    public void setCheckoutUrl(JAXBElement<String> value) {
        this.checkoutUrl = value;
    }


    public String getTransactionId() {
        return transactionId;
    }


    public void setTransactionId(String value) {
        this.transactionId = value;
    }

    // Overrides the base accessors, so calls through a CheckoutResponse reference read and replace
    // this subclass's list rather than any list the base type keeps.
    @Override
    public List<Object> getAnything() {
        return anything;
    }

    @Override
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
