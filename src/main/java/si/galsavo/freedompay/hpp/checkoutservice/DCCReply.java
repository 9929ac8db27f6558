/*
 * Binds the DCCReply XML type for JAXB, mixing text elements wrapped in JAXBElement with decimal
 * elements held as BigDecimal. The wrapped strings can be absent or nil, while the BigDecimal
 * fields are simply omitted when null. JAXB works on the fields directly, so the accessors are
 * plain reads and writes. Child elements that match no field collect in the catch-all list.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the order of elements in marshalled XML and must name each of the nine bound
 * fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DCCReply", propOrder = {
    "currencyCode",
    "currencySymbol",
    "disclosureText",
    "foreignAmount",
    "formattedCurrency",
    "margin",
    "rate",
    "rateSource",
    "anything"
})
public class DCCReply {

    @XmlElementRef(name = "CurrencyCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> currencyCode;
    @XmlElementRef(name = "CurrencySymbol", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> currencySymbol;
    @XmlElementRef(name = "DisclosureText", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> disclosureText;
    // BigDecimal keeps the exact decimal value, including its scale, so an amount parsed from
    // 12.50 is written back as 12.50 rather than as a binary double approximation. A null field
    // leaves ForeignAmount out of the XML.
    @XmlElement(name = "ForeignAmount")
    protected BigDecimal foreignAmount;
    @XmlElementRef(name = "FormattedCurrency", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> formattedCurrency;
    @XmlElement(name = "Margin")
    protected BigDecimal margin;
    // Rate and Margin use the same decimal handling. Unlike the wrapped fields, they cannot be
    // sent as nil, only omitted.
    @XmlElement(name = "Rate")
    protected BigDecimal rate;
    @XmlElementRef(name = "RateSource", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> rateSource;
    // Catch-all for unmatched elements: names the context knows are unmarshalled to objects, and
    // unknown ones are kept as DOM Element nodes.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    public JAXBElement<String> getCurrencyCode() {
        return currencyCode;
    }
    public void setCurrencyCode(JAXBElement<String> value) {
        this.currencyCode = value;
    }

    public JAXBElement<String> getCurrencySymbol() {
        return currencySymbol;
    }
    public void setCurrencySymbol(JAXBElement<String> value) {
        this.currencySymbol = value;
    }

    public JAXBElement<String> getDisclosureText() {
        return disclosureText;
    }
    public void setDisclosureText(JAXBElement<String> value) {
        this.disclosureText = value;
    }

    public BigDecimal getForeignAmount() {
        return foreignAmount;
    }
    public void setForeignAmount(BigDecimal value) {
        this.foreignAmount = value;
    }

    public JAXBElement<String> getFormattedCurrency() {
        return formattedCurrency;
    }
    public void setFormattedCurrency(JAXBElement<String> value) {
        this.formattedCurrency = value;
    }

    public BigDecimal getMargin() {
        return margin;
    }
    public void setMargin(BigDecimal value) {
        this.margin = value;
    }

    // Returns null when the Rate element was absent, so check for null before doing arithmetic
    // with it.
    public BigDecimal getRate() {
        return rate;
    }
    public void setRate(BigDecimal value) {
        this.rate = value;
    }

    public JAXBElement<String> getRateSource() {
        return rateSource;
    }
    public void setRateSource(JAXBElement<String> value) {
        this.rateSource = value;
    }

    public List<Object> getAnything() {
        return anything;
    }
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
