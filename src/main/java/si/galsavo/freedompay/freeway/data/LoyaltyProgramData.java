package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Loyalty program data
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoyaltyProgramData", propOrder = {})
public class LoyaltyProgramData {

    // Each field binds to a child element of the same name, and the empty propOrder accepts them
    // in any order. An absent element leaves its field null.
    protected String name;
    // spent, earned and balance are independent text values. The class does no arithmetic on them,
    // so any relation between them is the sender's to keep.
    protected String spent;
    protected String earned;
    protected String balance;
    // receipt is carried as one string and written back exactly as set.
    protected String receipt;
    // Child elements with no matching field are stored here and written out again on marshal.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the name property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the spent property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getSpent() {
        return spent;
    }

    /**
     * Sets the value of the spent property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setSpent(String value) {
        this.spent = value;
    }

    /**
     * Gets the value of the earned property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getEarned() {
        return earned;
    }

    /**
     * Sets the value of the earned property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setEarned(String value) {
        this.earned = value;
    }

    /**
     * Gets the value of the balance property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getBalance() {
        return balance;
    }

    /**
     * Sets the value of the balance property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setBalance(String value) {
        this.balance = value;
    }

    /**
     * Gets the value of the receipt property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getReceipt() {
        return receipt;
    }

    /**
     * Sets the value of the receipt property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setReceipt(String value) {
        this.receipt = value;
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

    // Stores the given list without copying. Later changes to it show up in the output.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
