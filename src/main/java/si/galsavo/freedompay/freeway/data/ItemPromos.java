package si.galsavo.freedompay.freeway.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Item promos container
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemPromos", propOrder = {"promo", "anything"})
public class ItemPromos {

    // propOrder lists only element properties, and the three attributes below are not part of it.
    // Promo codes are written first, one promo element per entry.
    protected List<String> promo;
    // id stays text here, so "007" keeps its leading zeros, whereas ItemDiscounts reads its id as
    // an integer.
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "tag")
    protected String tag;
    // reasonCode is one attribute for the whole element, shared by every promo code in the list.
    @XmlAttribute(name = "reasonCode")
    protected String reasonCode;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Promotion codes - the list is created empty on first access
     */
    public List<String> getPromo() {
        // Created here on first call and there is no setter, so callers must add to the returned
        // list. An empty list writes no promo elements.
        if (promo == null) {
            promo = new ArrayList<String>();
        }
        return this.promo;
    }

    /**
     * Gets the value of the id property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the tag property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setTag(String value) {
        this.tag = value;
    }

    /**
     * Gets the value of the reasonCode property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getReasonCode() {
        return reasonCode;
    }

    /**
     * Sets the value of the reasonCode property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setReasonCode(String value) {
        this.reasonCode = value;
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

    // Keeps the passed list itself. Null removes every extra element from the next marshal.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
