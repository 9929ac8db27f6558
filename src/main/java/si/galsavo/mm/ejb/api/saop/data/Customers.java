/*
 * Root element for a customer search result, holding the repeated Customer elements with no
 * wrapper element around them.
 */
package si.galsavo.mm.ejb.api.saop.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Customers")
@XmlAccessorType(XmlAccessType.FIELD)
public class Customers {

	@XmlElement(name = "Customer")
	private List<Customer> customers;

	/**
	 * A missing list is replaced by an empty one, so a response with no Customer elements yields
	 * an empty list, never null.
	 */
	public List<Customer> getCustomers() {
		if (customers == null) {
			customers = new ArrayList<>();
		}
		return customers;
	}

	public void setCustomers(List<Customer> customers) {
		this.customers = customers;
	}
}
