package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly and ignores these accessors, so each field name is also its XML
 * element name. The empty propOrder lets the child elements appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdminService", propOrder = {})
public class AdminService {

    protected String serviceType;
    protected String termCaps;
    // Written as an attribute on this element, not as a child element; a null value leaves the
    // attribute out.
    @XmlAttribute(name = "run")
    protected String run;
    // Holds child elements that match no field. With lax, elements known to the JAXBContext become
    // bound objects and the rest stay DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the serviceType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * Sets the value of the serviceType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setServiceType(String value) {
        this.serviceType = value;
    }

    /**
     * Gets the value of the termCaps property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTermCaps() {
        return termCaps;
    }

    /**
     * Sets the value of the termCaps property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTermCaps(String value) {
        this.termCaps = value;
    }

    /**
     * Gets the value of the run property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRun() {
        return run;
    }

    /**
     * Sets the value of the run property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRun(String value) {
        this.run = value;
    }

    /**
     * Gets the value of the anything property.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Object }
     *
     */
    public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
