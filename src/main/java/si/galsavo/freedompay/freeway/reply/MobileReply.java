package si.galsavo.freedompay.freeway.reply;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MobileReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MobileReply", propOrder = {})
public class MobileReply {

    // Every value, including tipAmount and appliedDiscountAmount, stays as the reply's text. No
    // number or flag parsing happens here, so a blank or malformed value reaches callers
    // unchanged.
    protected String tipProvided;
    protected String tipAmount;
    protected String paymentSessionId;
    protected String paySeq;
    protected String nextPaySeq;
    protected String barData;
    protected String appliedDiscountAmount;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /*
     * Gets the value of the tipProvided property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTipProvided() {
        // tipProvided is a string, not a boolean. It is null when the element is absent, so a test
        // on it must handle null and the exact spelling the reply uses.
        return tipProvided;
    }

    /**
     * Sets the value of the tipProvided property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTipProvided(String value) {
        this.tipProvided = value;
    }

    /**
     * Gets the value of the tipAmount property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTipAmount() {
        // Parsing this text as a double can round; for example, 0.1 plus 0.2 gives
        // 0.30000000000000004. BigDecimal keeps the written decimal places.
        return tipAmount;
    }

    /**
     * Sets the value of the tipAmount property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTipAmount(String value) {
        this.tipAmount = value;
    }

    /**
     * Gets the value of the paymentSessionId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPaymentSessionId() {
        return paymentSessionId;
    }

    /**
     * Sets the value of the paymentSessionId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPaymentSessionId(String value) {
        this.paymentSessionId = value;
    }

    /**
     * Gets the value of the paySeq property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPaySeq() {
        return paySeq;
    }

    /**
     * Sets the value of the paySeq property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPaySeq(String value) {
        this.paySeq = value;
    }

    /**
     * Gets the value of the nextPaySeq property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNextPaySeq() {
        // paySeq and nextPaySeq are separate elements, and nothing here links them or checks one
        // against the other.
        return nextPaySeq;
    }

    /**
     * Sets the value of the nextPaySeq property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNextPaySeq(String value) {
        this.nextPaySeq = value;
    }

    /**
     * Gets the value of the barData property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBarData() {
        return barData;
    }

    /**
     * Sets the value of the barData property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBarData(String value) {
        this.barData = value;
    }

    /**
     * Gets the value of the appliedDiscountAmount property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAppliedDiscountAmount() {
        return appliedDiscountAmount;
    }

    /**
     * Sets the value of the appliedDiscountAmount property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAppliedDiscountAmount(String value) {
        this.appliedDiscountAmount = value;
    }

    /**
     * Gets the elements not bound to any other property.
     * The returned reference is the live list, not a snapshot.
     */
    public List<Object> getAnything() {
        // This is null when no unbound element was present, because the field has no initialiser.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
