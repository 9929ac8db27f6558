package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so renaming a field renames its XML element. The empty propOrder
 * leaves element order open, and null fields are not written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiscountService", propOrder = {})
public class DiscountService {

    protected String scenarioCode;
    // A single string. Any structure inside it is left to the caller and is not split or checked
    // here.
    protected String options;
    // Serialized as the "run" attribute of this element; null leaves it out.
    @XmlAttribute(name = "run")
    protected String run;
    // Collects unmatched child elements. Lax binding maps known ones to objects and keeps the rest
    // as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the scenarioCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getScenarioCode() {
        return scenarioCode;
    }

    /**
     * Sets the value of the scenarioCode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setScenarioCode(String value) {
        this.scenarioCode = value;
    }

    /**
     * Gets the value of the options property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOptions() {
        return options;
    }

    /**
     * Sets the value of the options property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setOptions(String value) {
        this.options = value;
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
