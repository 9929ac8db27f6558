/*
 * Groups the tax lines of a purchase as repeated tax elements, keeping them in the order they
 * appear in the document.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxDetail", propOrder = {
	"tax",
    "anything"
})
public class TaxDetail {

    // Each repeated tax child becomes one TaxDetailItem, in document order.
    protected List<TaxDetailItem> tax;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    // Creates the list on the first call and then returns the live list, so callers add items
    // through it. There is no setter, and the result is never null.
    public List<TaxDetailItem> getTax() {
        if (tax == null) {
            tax = new ArrayList<>();
        }
        return this.tax;
    }

	public List<Object> getAnything() {
		return anything;
	}


	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
