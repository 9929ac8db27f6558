/*
 * Holds the CreditApplicationInformation XML type for JAXB. Each named element is optional and
 * wrapped in a JAXBElement, so it can be absent or nil, and a list keeps any unrecognised child
 * elements. JAXB binds the fields directly, and the accessors just hand references in and out.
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
 * Every field appears in propOrder, which also sets the element order on output. A new field needs
 * an entry here, or the JAXB context will not build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditApplicationInformation", propOrder = {
    "encPendingNbr",
    "statusFlag",
    "tokenInformation",
    "anything"
})
public class CreditApplicationInformation {

    @XmlElementRef(name = "EncPendingNbr", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> encPendingNbr;
    @XmlElementRef(name = "StatusFlag", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> statusFlag;
    // The nested token data is unmarshalled into a TokenInformation object held inside the
    // wrapper. Check the wrapper for null before reading it with getValue().
    @XmlElementRef(name = "TokenInformation", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<TokenInformation> tokenInformation;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    public JAXBElement<String> getEncPendingNbr() {
        return encPendingNbr;
    }
    public void setEncPendingNbr(JAXBElement<String> value) {
        this.encPendingNbr = value;
    }

    public JAXBElement<String> getStatusFlag() {
        return statusFlag;
    }
    public void setStatusFlag(JAXBElement<String> value) {
        this.statusFlag = value;
    }

    public JAXBElement<TokenInformation> getTokenInformation() {
        return tokenInformation;
    }
    public void setTokenInformation(JAXBElement<TokenInformation> value) {
        this.tokenInformation = value;
    }

    public List<Object> getAnything() {
        return anything;
    }
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
