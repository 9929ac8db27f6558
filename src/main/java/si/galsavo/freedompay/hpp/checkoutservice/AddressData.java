/*
 * Models a postal address for the checkout service XML, with each part (city, country code, name,
 * postal code, state and two street lines) held in a JAXBElement so an element can be absent,
 * present with text, or present but marked nil. JAXB writes them in the propOrder sequence under
 * the checkout models namespace and collects unknown children in anything. The accessors return
 * and replace the wrappers themselves, so callers read a value through getValue and supply a new
 * wrapper to change one.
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
 * Unlike the freeway service classes, propOrder here fixes the element order, so reordering the
 * names in this list changes the XML sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressData", propOrder = {
    "city",
    "countryCode",
    "name",
    "postalCode",
    "state",
    "street1",
    "street2",
    "anything"
})
public class AddressData {

    // A null field means the City element is not written at all, since required is false; a
    // JAXBElement whose nil flag is set writes it with xsi:nil instead.
    @XmlElementRef(name = "City", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> city;
    @XmlElementRef(name = "CountryCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> countryCode;
    @XmlElementRef(name = "Name", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> name;
    @XmlElementRef(name = "PostalCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> postalCode;
    @XmlElementRef(name = "State", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> state;
    @XmlElementRef(name = "Street1", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> street1;
    @XmlElementRef(name = "Street2", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> street2;
    // Listed last in propOrder, so extra elements are expected after the named address parts.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    // Returns the wrapper, not the string, so callers must check the wrapper for null before
    // calling getValue on it.
    public JAXBElement<String> getCity() {
        return city;
    }

    public void setCity(JAXBElement<String> value) {
        this.city = value;
    }

    public JAXBElement<String> getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(JAXBElement<String> value) {
        this.countryCode = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public JAXBElement<String> getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(JAXBElement<String> value) {
        this.postalCode = value;
    }

    public JAXBElement<String> getState() {
        return state;
    }

    public void setState(JAXBElement<String> value) {
        this.state = value;
    }

    public JAXBElement<String> getStreet1() {
        return street1;
    }

    public void setStreet1(JAXBElement<String> value) {
        this.street1 = value;
    }

    public JAXBElement<String> getStreet2() {
        return street2;
    }

    public void setStreet2(JAXBElement<String> value) {
        this.street2 = value;
    }

    public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
