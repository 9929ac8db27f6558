package si.galsavo.freedompay.freeway.reply;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.array.ArrayOfLoyaltyProgramData;

/**
 * <p>Java class for LoyaltyReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoyaltyReply", propOrder = {})
public class LoyaltyReply {

    protected String name;
    // This is null when the programs element is absent. A present but empty element gives a
    // wrapper with no entries.
    protected ArrayOfLoyaltyProgramData programs;
    // Unbound children land here, as bound objects when the JAXBContext knows their names and as
    // DOM Elements otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /*
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the programs property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfLoyaltyProgramData }
     *
     */
    public ArrayOfLoyaltyProgramData getPrograms() {
        return programs;
    }

    /**
     * Sets the value of the programs property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfLoyaltyProgramData }
     *
     */
    public void setPrograms(ArrayOfLoyaltyProgramData value) {
        this.programs = value;
    }

    /**
     * Gets the elements not bound to any other property.
     * The returned reference is the live list, not a snapshot.
     */
    public List<Object> getAnything() {
        // This is null until at least one unbound element has been read.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
