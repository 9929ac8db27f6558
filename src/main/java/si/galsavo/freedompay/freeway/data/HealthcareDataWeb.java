package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Healthcare data
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HealthcareDataWeb", propOrder = {})
public class HealthcareDataWeb {

    // Access is by field, so each field binds to a child element of the same name, and renaming a
    // field renames the element in the message. A null field is left out of the output instead of
    // being written empty.
    protected String totalAmount;
    // Amounts are kept as text. Nothing in this class parses or checks them, so "12.50" and
    // "12,50" both pass through unchanged.
    protected String rx;
    protected String vision;
    protected String clinic;
    protected String dental;
    // Lax matching: a child element with no matching field is kept here. It becomes a bound object
    // if the context knows a root element of that name, otherwise a DOM Element, and it is written
    // back on marshal.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the totalAmount property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Sets the value of the totalAmount property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setTotalAmount(String value) {
        this.totalAmount = value;
    }

    /**
     * Gets the value of the rx property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getRx() {
        return rx;
    }

    /**
     * Sets the value of the rx property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setRx(String value) {
        this.rx = value;
    }

    /**
     * Gets the value of the vision property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getVision() {
        return vision;
    }

    /**
     * Sets the value of the vision property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setVision(String value) {
        this.vision = value;
    }

    /**
     * Gets the value of the clinic property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getClinic() {
        return clinic;
    }

    /**
     * Sets the value of the clinic property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setClinic(String value) {
        this.clinic = value;
    }

    /**
     * Gets the value of the dental property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getDental() {
        return dental;
    }

    /**
     * Sets the value of the dental property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setDental(String value) {
        this.dental = value;
    }

    /**
     * Gets the value of the anything property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * The list is not created on access and may be null.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * {@link org.w3c.dom.Element }
     *
     */
    public List<Object> getAnything() {
        return anything;
    }

    // Stores the caller's list itself, not a copy, so later changes to that list show up in the
    // next marshal. Passing null drops every extra element.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
