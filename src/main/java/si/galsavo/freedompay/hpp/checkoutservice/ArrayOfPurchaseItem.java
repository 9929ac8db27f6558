/*
 * Wraps a repeated PurchaseItem element sequence for the checkout service XML, with no catch-all
 * for other children.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPurchaseItem", propOrder = {
    "purchaseItem"
})
public class ArrayOfPurchaseItem {

    @XmlElement(name = "PurchaseItem", nillable = true)
    protected List<PurchaseItem> purchaseItem;

    // Never returns null: the list is created on the first call and that same list is returned
    // afterwards for callers to fill.
    public List<PurchaseItem> getPurchaseItem() {
        if (purchaseItem == null) {
            purchaseItem = new ArrayList<PurchaseItem>();
        }
        return this.purchaseItem;
    }

}
