package si.galsavo.freedompay.freeway.reply;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FraudCheckReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FraudCheckReply", propOrder = {})
public class FraudCheckReply {

    // Every value, score included, is kept as the reply's text. Nothing is parsed or
    // range-checked, so a non-numeric score arrives unchanged, and an absent element leaves its
    // field null.
    protected String referenceId;
    protected String action;
    protected String order;
    protected String score;
    protected String scoreData;
    // Unbound children land here, as bound objects when the JAXBContext knows their names and as
    // DOM Elements otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /*
     * Gets the value of the referenceId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getReferenceId() {
        return referenceId;
    }

    /**
     * Sets the value of the referenceId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setReferenceId(String value) {
        this.referenceId = value;
    }

    /**
     * Gets the value of the action property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAction(String value) {
        this.action = value;
    }

    /**
     * Gets the value of the order property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOrder(String value) {
        this.order = value;
    }

    /**
     * Gets the value of the score property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getScore() {
        return score;
    }

    /**
     * Sets the value of the score property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setScore(String value) {
        this.score = value;
    }

    /**
     * Gets the value of the scoreData property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getScoreData() {
        return scoreData;
    }

    /**
     * Sets the value of the scoreData property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setScoreData(String value) {
        this.scoreData = value;
    }

    /**
     * Gets the elements not bound to any other property.
     * The returned reference is the live list, not a snapshot.
     */
    public List<Object> getAnything() {
        // This is null when the reply had no unbound element, because the field has no
        // initialiser.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        // The caller's list is stored itself, so later changes to it show up in this reply and are
        // marshalled with it.
        this.anything = anything;
    }
}
