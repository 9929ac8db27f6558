/*
 * Holds food and beverage subtotals as unchecked strings. They are never added together, so any
 * combined figure must be worked out by the caller. The two elements may appear in either order.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RestaurantData", propOrder = {

})
public class RestaurantData {

    protected String foodSubtotal;
    protected String beverageSubtotal;
    // Elements other than the two subtotals land here, so unexpected children do not break reading
    // the data.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    public String getFoodSubtotal() {
        return foodSubtotal;
    }


    public void setFoodSubtotal(String value) {
        this.foodSubtotal = value;
    }


    public String getBeverageSubtotal() {
        return beverageSubtotal;
    }


    public void setBeverageSubtotal(String value) {
        this.beverageSubtotal = value;
    }


    public List<Object> getAnything() {
		return anything;
	}


	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
