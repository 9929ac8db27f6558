package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields, so field names are element names. The empty propOrder leaves element
 * order open. A null field is omitted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DccService", propOrder = {
})
public class DccService {

    protected String bin;
    // Kept as text, so the amount is sent exactly as formatted by the caller; nothing here parses
    // or range-checks it.
    protected String amount;
    // Written as the "run" attribute, not as a child element; null omits it.
    @XmlAttribute(name = "run")
    protected String run;
    // Unmatched child elements go here, as bound objects when known to the JAXBContext and as DOM
    // elements otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the bin property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBin() {
        return bin;
    }

    /**
     * Sets the value of the bin property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBin(String value) {
        this.bin = value;
    }

    /**
     * Gets the value of the amount property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAmount(String value) {
        this.amount = value;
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
