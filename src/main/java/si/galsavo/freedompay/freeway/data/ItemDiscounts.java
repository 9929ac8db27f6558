package si.galsavo.freedompay.freeway.data;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.array.ArrayOfDiscountInfo;

/**
 * Item discounts container
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemDiscounts", propOrder = {})
public class ItemDiscounts {

    // The discounts wrapper is a child element. With the empty propOrder it may come before or
    // after any extra elements.
    protected ArrayOfDiscountInfo discounts;
    // Written as an attribute and parsed as an integer, unlike the text id in ItemPromos. A value
    // such as "007" comes back as 7.
    @XmlAttribute(name = "id")
    protected BigInteger id;
    // tag is an attribute too, so it sits on the element's start tag rather than in its content.
    @XmlAttribute(name = "tag")
    protected String tag;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * List of DiscountInfo
     */
    public ArrayOfDiscountInfo getDiscounts() {
        return discounts;
    }

    /**
     * Sets the value of the discounts property.
     *
     * @param value
     *        allowed object is
     *        {@link ArrayOfDiscountInfo }
     *
     */
    public void setDiscounts(ArrayOfDiscountInfo value) {
        this.discounts = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return
     *         possible object is
     *         {@link BigInteger }
     *
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *        allowed object is
     *        {@link BigInteger }
     *
     */
    public void setId(BigInteger value) {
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

    // Stores the caller's list without copying. Null leaves only the known fields in the output.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
