/*
 * Holds card token data bound to XML with JAXB field access. It has four optional string elements,
 * each wrapped in a JAXBElement so that a null wrapper leaves the element out, plus a catch-all
 * list for child elements not matched by name. Accessors only read and replace fields.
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
 * Because anything is last in propOrder, any extra elements are written after the four named ones.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TokenInformation", propOrder = {
    "cardExpirationMonth",
    "cardExpirationYear",
    "token",
    "tokenExpiration",
    "anything"
})
public class TokenInformation {

    // Expiration month and year are strings, not numbers, so they pass through exactly as given,
    // with no range or format check here.
    @XmlElementRef(name = "CardExpirationMonth", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> cardExpirationMonth;
    @XmlElementRef(name = "CardExpirationYear", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> cardExpirationYear;
    @XmlElementRef(name = "Token", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> token;
    @XmlElementRef(name = "TokenExpiration", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> tokenExpiration;
    // With lax = true, unmatched child elements whose names the JAXB context knows are
    // unmarshalled into their bound types, and the rest are kept as DOM Element nodes. The list
    // stays null if no such elements arrive and it is never set.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    public JAXBElement<String> getCardExpirationMonth() {
        return cardExpirationMonth;
    }

    public void setCardExpirationMonth(JAXBElement<String> value) {
        this.cardExpirationMonth = value;
    }

    public JAXBElement<String> getCardExpirationYear() {
        return cardExpirationYear;
    }

    public void setCardExpirationYear(JAXBElement<String> value) {
        this.cardExpirationYear = value;
    }

    public JAXBElement<String> getToken() {
        return token;
    }

    public void setToken(JAXBElement<String> value) {
        this.token = value;
    }

    public JAXBElement<String> getTokenExpiration() {
        return tokenExpiration;
    }

    public void setTokenExpiration(JAXBElement<String> value) {
        this.tokenExpiration = value;
    }

    // Returns the field itself, not a copy, so changes made through it alter what is marshalled.
    public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> value) {
        this.anything = value;
    }

}
