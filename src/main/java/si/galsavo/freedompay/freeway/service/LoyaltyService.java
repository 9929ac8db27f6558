package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so each field name is its XML element name. The empty propOrder
 * leaves element order open, and a null field is not written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoyaltyService", propOrder = {
})
public class LoyaltyService {

    protected String cardType;
    // Kept as a String, so leading zeros and the exact digits survive unchanged. Nothing here
    // checks its length or format.
    protected String cardNumber;
    protected String appId;
    // idBlock and idKsn are independent strings. Nothing here requires that both be set together.
    protected String idBlock;
    protected String idKsn;
    // Serialized as the "run" attribute rather than as a child element; null leaves it out.
    @XmlAttribute(name = "run")
    protected String run;
    // Collects unmatched child elements, as bound objects when known and as DOM elements
    // otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the cardType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * Sets the value of the cardType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCardType(String value) {
        this.cardType = value;
    }

    /**
     * Gets the value of the cardNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Sets the value of the cardNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCardNumber(String value) {
        this.cardNumber = value;
    }

    /**
     * Gets the value of the appId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Sets the value of the appId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAppId(String value) {
        this.appId = value;
    }

    /**
     * Gets the value of the idBlock property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIdBlock() {
        return idBlock;
    }

    /**
     * Sets the value of the idBlock property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setIdBlock(String value) {
        this.idBlock = value;
    }

    /**
     * Gets the value of the idKsn property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIdKsn() {
        return idKsn;
    }

    /**
     * Sets the value of the idKsn property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setIdKsn(String value) {
        this.idKsn = value;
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
        // The stored list is returned as is, so it can be null and changes to it are marshalled.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
