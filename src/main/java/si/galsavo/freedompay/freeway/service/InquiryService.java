package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields, so field names are element names. The empty propOrder allows any order,
 * and null fields are omitted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InquiryService", propOrder = {
})
public class InquiryService {

    protected String verifyMode;
    // One string. Any list or format inside it is the caller's to build, and nothing here splits
    // it.
    protected String fields;
    // Written as the "run" attribute of this element; null omits it.
    @XmlAttribute(name = "run")
    protected String run;
    // Unmatched child elements go here, bound to objects when known and kept as DOM elements
    // otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the verifyMode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVerifyMode() {
        return verifyMode;
    }

    /**
     * Sets the value of the verifyMode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setVerifyMode(String value) {
        this.verifyMode = value;
    }

    /**
     * Gets the value of the fields property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFields() {
        return fields;
    }

    /**
     * Sets the value of the fields property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFields(String value) {
        this.fields = value;
    }

    /**
     * Gets the value of the run property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRun() {
        return run;
    }

    /**
     * Sets the value of the run property.
     *
     * @param value allowed object is {@link String }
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
