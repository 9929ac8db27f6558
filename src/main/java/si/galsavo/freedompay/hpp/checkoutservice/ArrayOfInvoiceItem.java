/*
 * Holds a repeated InvoiceItem element sequence plus a catch-all list for the checkout service
 * XML.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfInvoiceItem", propOrder = {
    "invoiceItem",
    "anything"
})
public class ArrayOfInvoiceItem {

    @XmlElement(name = "InvoiceItem", nillable = true)
    protected List<InvoiceItem> invoiceItem;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    // Lazily creates an empty list so it never returns null; changes to the returned list are what
    // JAXB later writes, since no setter exists.
    public List<InvoiceItem> getInvoiceItem() {
        if (invoiceItem == null) {
            invoiceItem = new ArrayList<InvoiceItem>();
        }
        return this.invoiceItem;
    }

    // Unlike the item list, this one is not created on demand and may be null.
    public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}
