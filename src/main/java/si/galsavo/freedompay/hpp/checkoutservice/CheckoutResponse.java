/*
 * Serves as the base reply type for the checkout service, holding a ResponseMessage and extra
 * elements that subclasses inherit.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CheckoutResponse", propOrder = {
    "responseMessage",
    "anything"
})
@XmlSeeAlso({
    // Listing the subclasses makes a JAXB context built for this class know them too, so a reply
    // typed as one of them can be read into the right subclass.
    TransactionDetailsResponse.class,
    CreateTransactionResponse.class,
    CaptureResponse.class
})
public class CheckoutResponse {

    // Null omits the element when written; a wrapper with its nil flag set writes it marked nil.
    @XmlElementRef(name = "ResponseMessage", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> responseMessage;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    public JAXBElement<String> getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(JAXBElement<String> value) {
        this.responseMessage = value;
    }

    public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
