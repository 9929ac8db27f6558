package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Element names equal field names, and child order is free.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EfvOptions", propOrder = {

})
public class EfvOptions {

    protected String options;
    // force is text, not a boolean, so any value is passed through unchanged.
    protected String force;
    protected String forceCode;
    protected String forceMessage;
    // Unrecognised children are collected here instead of being rejected.
    @XmlAnyElement(lax=true)
    protected List<Object> anything;

    public String getOptions() {
        return options;
    }

    public void setOptions(String value) {
        this.options = value;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String value) {
        this.force = value;
    }

    public String getForceCode() {
        return forceCode;
    }

    public void setForceCode(String value) {
        this.forceCode = value;
    }

    public String getForceMessage() {
        return forceMessage;
    }

    public void setForceMessage(String value) {
        this.forceMessage = value;
    }

    /**
     * Gets the value of the anything property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnything().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAnything() {
        // May return null; no list is created on demand.
        return anything;
    }

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}


}
