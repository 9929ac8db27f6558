/*
 * Holds the billing party as ten plain strings. JAXB reads these straight from the fields, and
 * there are no getters. Setters assign the value as given, with no trimming or checks. An empty
 * string writes an empty element, while null writes none.
 */
package si.galsavo.freedompay.freeway.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Billing party of a request. Each field is written as the element of its own name; a null field
 * writes nothing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillTo", propOrder = {

})
public class BillTo {

    // Element names follow the field names exactly, so renaming a field changes the XML that is
    // sent; for example, customerID keeps its capital ID.
    protected String customerID;
    protected String firstName;
    protected String lastName;
    protected String street1;
    protected String city;
    protected String state;
    protected String postalCode;
    protected String country;
    protected String phoneNumber;
    protected String email;


    public void setCustomerID(String value) {
        this.customerID = value;
    }


    public void setFirstName(String value) {
        this.firstName = value;
    }


    public void setLastName(String value) {
        this.lastName = value;
    }


    public void setStreet1(String value) {
        this.street1 = value;
    }


    public void setCity(String value) {
        this.city = value;
    }


    public void setState(String value) {
        this.state = value;
    }


    public void setPostalCode(String value) {
        this.postalCode = value;
    }


    public void setCountry(String value) {
        this.country = value;
    }


    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }


    public void setEmail(String value) {
        this.email = value;
    }

}
