package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields bind by name to child elements, in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DccInfo", propOrder = {

})
public class DccInfo {

    // All four values are strings, so no numeric or boolean parsing happens, and "1.2345" stays
    // exactly as received.
    protected String enabled;
    protected String exchangeRate;
    protected String foreignAmount;
    protected String foreignCurrency;
    // Extra elements from the server are retained rather than causing an error.
    @XmlAnyElement(lax=true)
    protected List<Object> anything;

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String value) {
        this.enabled = value;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String value) {
        this.exchangeRate = value;
    }

    public String getForeignAmount() {
        return foreignAmount;
    }

    public void setForeignAmount(String value) {
        this.foreignAmount = value;
    }

    public String getForeignCurrency() {
        return foreignCurrency;
    }

    public void setForeignCurrency(String value) {
        this.foreignCurrency = value;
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
        // Null until set or unmarshalled.
        return anything;
    }

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}


}
