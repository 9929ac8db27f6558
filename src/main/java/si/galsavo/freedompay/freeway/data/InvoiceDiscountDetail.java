package si.galsavo.freedompay.freeway.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Invoice discounts detail array
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceDiscountDetail", propOrder = {
    "discount",
    "anything"
})
public class InvoiceDiscountDetail {

    // propOrder writes discount elements first, then extra ones. A new element field must be added
    // to propOrder, or building the JAXB context fails.
    protected List<EIDDetail> discount;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Invoice discounts - the list is created empty on first access
     */
    public List<EIDDetail> getDiscount() {
        // There is no setter, so callers fill the list through this getter. An empty list writes
        // no discount elements.
        if (discount == null) {
            discount = new ArrayList<>();
        }
        return this.discount;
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
