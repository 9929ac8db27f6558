/*
 * Binds the FreewayReply XML type for JAXB. Every named element is optional and wrapped in a
 * JAXBElement. For each one, a null field means the element was absent, and a wrapper marked nil
 * means it was present but empty. All values are strings except the nested token data, and extra
 * child elements are kept in the catch-all list. JAXB reads and writes the fields directly, and
 * the accessors do no checking.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order and must list each bound field. Missing or extra entries stop
 * the JAXB context from being created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FreewayReply", propOrder = {
    "amount",
    "authorizationCode",
    "avsResponse",
    "cvvResponse",
    "decision",
    "freewayRequestId",
    "tokenInfo",
    "anything"
})
public class FreewayReply {

    // Amount is carried as text, not a number, so it keeps exactly the characters received and any
    // numeric parsing is up to the caller.
    @XmlElementRef(name = "Amount", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> amount;
    @XmlElementRef(name = "AuthorizationCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> authorizationCode;
    @XmlElementRef(name = "AvsResponse", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> avsResponse;
    @XmlElementRef(name = "CvvResponse", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> cvvResponse;
    @XmlElementRef(name = "Decision", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> decision;
    @XmlElementRef(name = "FreewayRequestId", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> freewayRequestId;
    // Holds the nested token data as a TokenInformation object inside the wrapper, under the
    // element name TokenInfo.
    @XmlElementRef(name = "TokenInfo", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<TokenInformation> tokenInfo;
    // Lax any-element: child elements that no field claims land here. They become bound objects
    // when the JAXB context knows them and DOM Element nodes otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    public JAXBElement<String> getAmount() {
        return amount;
    }
    public void setAmount(JAXBElement<String> value) {
        this.amount = value;
    }

    public JAXBElement<String> getAuthorizationCode() {
        return authorizationCode;
    }
    public void setAuthorizationCode(JAXBElement<String> value) {
        this.authorizationCode = value;
    }

    public JAXBElement<String> getAvsResponse() {
        return avsResponse;
    }
    public void setAvsResponse(JAXBElement<String> value) {
        this.avsResponse = value;
    }

    public JAXBElement<String> getCvvResponse() {
        return cvvResponse;
    }
    public void setCvvResponse(JAXBElement<String> value) {
        this.cvvResponse = value;
    }

    // The returned wrapper needs a null check first, and its getValue() yields null when the
    // Decision element came back nil.
    public JAXBElement<String> getDecision() {
        return decision;
    }
    public void setDecision(JAXBElement<String> value) {
        this.decision = value;
    }

    public JAXBElement<String> getFreewayRequestId() {
        return freewayRequestId;
    }
    public void setFreewayRequestId(JAXBElement<String> value) {
        this.freewayRequestId = value;
    }

    public JAXBElement<TokenInformation> getTokenInfo() {
        return tokenInfo;
    }
    public void setTokenInfo(JAXBElement<TokenInformation> value) {
        this.tokenInfo = value;
    }

    public List<Object> getAnything() {
        return anything;
    }
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
