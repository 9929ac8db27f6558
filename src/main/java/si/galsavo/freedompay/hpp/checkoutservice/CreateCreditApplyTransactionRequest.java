/*
 * Carries one XML request message that JAXB writes and reads through its fields, in the element
 * order fixed by propOrder. Optional elements sit in JAXBElement wrappers, so a null field leaves
 * the element out, while a wrapper marked nil writes it as nil. StoreId and TerminalId are plain
 * strings that are written as nil when null. The accessors only pass references in and out, so the
 * object is a mutable holder filled by a caller before marshalling or by JAXB on unmarshal.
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

/**
 * With field access, the annotations on the fields define the mapping, not the accessors. Every
 * mapped field must appear in propOrder, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateCreditApplyTransactionRequest", propOrder = {
    "cssid",
    "clientAuthenticationKey",
    "dynExp",
    "dynExpMonth",
    "dynExpYear",
    "storeId",
    "terminalId",
    "timeoutMinutes",
    "tokenType",
    "anything"
})
public class CreateCreditApplyTransactionRequest {

    // For an element reference, the name written comes from the QName inside the JAXBElement, so a
    // wrapper set here must carry the CSSID name in this namespace.
    @XmlElementRef(name = "CSSID", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> cssid;
    @XmlElementRef(name = "ClientAuthenticationKey", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> clientAuthenticationKey;
    @XmlElementRef(name = "DynExp", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Boolean> dynExp;
    @XmlElementRef(name = "DynExpMonth", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Short> dynExpMonth;
    @XmlElementRef(name = "DynExpYear", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Short> dynExpYear;
    // Required and nillable, so a null value is still written, as an element marked xsi:nil,
    // rather than left out.
    @XmlElement(name = "StoreId", required = true, nillable = true)
    protected String storeId;
    @XmlElement(name = "TerminalId", required = true, nillable = true)
    protected String terminalId;
    @XmlElementRef(name = "TimeoutMinutes", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> timeoutMinutes;
    @XmlElementRef(name = "TokenType", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> tokenType;
    // On unmarshal, lax mode keeps child elements that match no field here: as bound objects when
    // the context knows their name, and as DOM elements otherwise. On marshal they are written
    // last.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    // Null means the element was absent. A wrapper whose isNil() is true means it was present but
    // nil, and its getValue() then returns null.
    public JAXBElement<String> getCSSID() {
        return cssid;
    }


    public void setCSSID(JAXBElement<String> value) {
        this.cssid = value;
    }


    public JAXBElement<String> getClientAuthenticationKey() {
        return clientAuthenticationKey;
    }


    public void setClientAuthenticationKey(JAXBElement<String> value) {
        this.clientAuthenticationKey = value;
    }


    public JAXBElement<Boolean> getDynExp() {
        return dynExp;
    }


    public void setDynExp(JAXBElement<Boolean> value) {
        this.dynExp = value;
    }


    public JAXBElement<Short> getDynExpMonth() {
        return dynExpMonth;
    }


    public void setDynExpMonth(JAXBElement<Short> value) {
        this.dynExpMonth = value;
    }


    public JAXBElement<Short> getDynExpYear() {
        return dynExpYear;
    }


    public void setDynExpYear(JAXBElement<Short> value) {
        this.dynExpYear = value;
    }


    public String getStoreId() {
        return storeId;
    }


    public void setStoreId(String value) {
        this.storeId = value;
    }


    public String getTerminalId() {
        return terminalId;
    }


    public void setTerminalId(String value) {
        this.terminalId = value;
    }


    public JAXBElement<Integer> getTimeoutMinutes() {
        return timeoutMinutes;
    }


    public void setTimeoutMinutes(JAXBElement<Integer> value) {
        this.timeoutMinutes = value;
    }


    public JAXBElement<Integer> getTokenType() {
        return tokenType;
    }


    public void setTokenType(JAXBElement<Integer> value) {
        this.tokenType = value;
    }


    // Returns the stored list itself, not a copy, so changes to it change what is marshalled. It
    // is null until setAnything or JAXB assigns one.
    public List<Object> getAnything() {
        return anything;
    }


    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
