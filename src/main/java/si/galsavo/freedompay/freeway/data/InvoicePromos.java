package si.galsavo.freedompay.freeway.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Invoice promos array
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoicePromos", propOrder = {
    "promo",
    "anything"
})
public class InvoicePromos {

    // Each entry becomes its own promo element. ["A", "B"] writes two promo elements in list
    // order, ahead of any extra elements.
    protected List<String> promo;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Invoice promotions - the list is created empty on first access
     */
    public List<String> getPromo() {
        // The list is created here and there is no setter, so callers add codes through the
        // returned list.
        if (promo == null) {
            promo = new ArrayList<String>();
        }
        return this.promo;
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

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
