package si.galsavo.freedompay.freeway.reply;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.VendProductList;

/**
 * <p>Java class for VendControlReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VendControlReply", propOrder = {})
public class VendControlReply {

    // products is null when the element is absent. The unmarshaller fills the field without
    // calling setProducts.
    protected VendProductList products;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /*
     * Gets the value of the products property.
     *
     * @return
     *     possible object is
     *     {@link VendProductList }
     *
     */
    public VendProductList getProducts() {
        return products;
    }

    /**
     * Sets the value of the products property.
     *
     * @param value
     *     allowed object is
     *     {@link VendProductList }
     *
     */
    public void setProducts(VendProductList value) {
        this.products = value;
    }

    /**
     * Gets the elements not bound to any other property.
     * The returned reference is the live list, not a snapshot.
     */
    public List<Object> getAnything() {
        // This is null when no unbound element was present.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        // The given list is stored by reference.
        this.anything = anything;
    }
}
