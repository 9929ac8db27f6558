/*
 * Extends CheckoutResponse with capture results: an authorization decision, billing address, DCC
 * details, the freeway reply and flags for DCC opt-in, authorization and capture. JAXB writes the
 * inherited ResponseMessage first and then these elements in the propOrder sequence. Optional
 * string and object parts are JAXBElement wrappers so absent and nil can differ, while the three
 * flags are Boolean wrappers that read as null when missing.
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
@XmlType(name = "CaptureResponse", propOrder = {
    "authorizationDecision",
    "billingAddress",
    "dccInfo",
    "dccOptIn",
    "freewayResponse",
    "wasAuthorized",
    "wasCaptured",
    "anything"
})
public class CaptureResponse extends CheckoutResponse {

    // Null here omits the element; callers read the decision text through getValue after checking
    // the wrapper.
    @XmlElementRef(name = "AuthorizationDecision", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> authorizationDecision;
    // Reuses AddressData, so the address keeps its own fixed child order and catch-all list inside
    // this element.
    @XmlElementRef(name = "BillingAddress", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<AddressData> billingAddress;
    @XmlElementRef(name = "DCCInfo", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<DCCReply> dccInfo;
    // Plain XmlElement rather than a wrapper, so null only means absent and a nil element cannot
    // be told apart from it.
    @XmlElement(name = "DCCOptIn")
    protected Boolean dccOptIn;
    @XmlElementRef(name = "FreewayResponse", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<FreewayReply> freewayResponse;
    @XmlElement(name = "WasAuthorized")
    protected Boolean wasAuthorized;
    @XmlElement(name = "WasCaptured")
    protected Boolean wasCaptured;
    // This subclass declares its own anything field, and the overriding accessors below read and
    // write it instead of the list in CheckoutResponse.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    public JAXBElement<String> getAuthorizationDecision() {
        return authorizationDecision;
    }

    public void setAuthorizationDecision(JAXBElement<String> value) {
        this.authorizationDecision = value;
    }

    public JAXBElement<AddressData> getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(JAXBElement<AddressData> value) {
        this.billingAddress = value;
    }

    public JAXBElement<DCCReply> getDCCInfo() {
        return dccInfo;
    }

    public void setDCCInfo(JAXBElement<DCCReply> value) {
        this.dccInfo = value;
    }

    // Returns a Boolean that may be null, so test it before unboxing in a condition.
    public Boolean isDCCOptIn() {
        return dccOptIn;
    }

    public void setDCCOptIn(Boolean value) {
        this.dccOptIn = value;
    }

    public JAXBElement<FreewayReply> getFreewayResponse() {
        return freewayResponse;
    }

    public void setFreewayResponse(JAXBElement<FreewayReply> value) {
        this.freewayResponse = value;
    }

    public Boolean isWasAuthorized() {
        return wasAuthorized;
    }

    public void setWasAuthorized(Boolean value) {
        this.wasAuthorized = value;
    }

    public Boolean isWasCaptured() {
        return wasCaptured;
    }

    public void setWasCaptured(Boolean value) {
        this.wasCaptured = value;
    }

    @Override
    public List<Object> getAnything() {
        return anything;
    }

    @Override
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
