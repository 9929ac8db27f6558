/*
 * Binds the InvoiceItem XML type for JAXB, mixing elements that are always written with ones that
 * may be left out. JAXB reads and writes the fields directly, so the accessors are plain and do no
 * checks.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceItem", propOrder = {
    "displayOrder",
    "freewayItemType",
    "isVisible",
    "label",
    "value",
    "anything"
})
public class InvoiceItem {

    @XmlElement(name = "DisplayOrder")
    protected Integer displayOrder;
    @XmlElementRef(name = "FreewayItemType", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> freewayItemType;
    // A primitive boolean, so IsVisible is always written and defaults to false. An item built
    // without calling setIsVisible(true) is marshalled as not visible.
    @XmlElement(name = "IsVisible")
    protected boolean isVisible;
    // Label and Value are required and nillable, so a null here is written as an xsi:nil element
    // rather than left out.
    @XmlElement(name = "Label", required = true, nillable = true)
    protected String label;
    @XmlElement(name = "Value", required = true, nillable = true)
    protected String value;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    // An Integer, so null means no DisplayOrder element was sent or set. Unboxing it without a
    // check throws a NullPointerException.
    public Integer getDisplayOrder() {
        return displayOrder;
    }
    public void setDisplayOrder(Integer value) {
        this.displayOrder = value;
    }

    public JAXBElement<String> getFreewayItemType() {
        return freewayItemType;
    }
    public void setFreewayItemType(JAXBElement<String> value) {
        this.freewayItemType = value;
    }

    public boolean isIsVisible() {
        return isVisible;
    }
    public void setIsVisible(boolean value) {
        this.isVisible = value;
    }

    public String getLabel() {
        return label;
    }
    public void setLabel(String value) {
        this.label = value;
    }

    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public List<Object> getAnything() {
        return anything;
    }
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}
