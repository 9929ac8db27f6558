/*
 * Wraps a product list for a vend control section bound by JAXB field access, where products
 * becomes a child element holding a VendProductList and anything keeps other child elements;
 * unlike the other service classes here it has no run attribute.
 */
package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.VendProductList;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VendControlService", propOrder = {

})
public class VendControlService {

	protected VendProductList products;
	@XmlAnyElement(lax = true)
	protected List<Object> anything;

	public VendProductList getProducts() {
		return products;
	}

	public void setProducts(VendProductList value) {
		this.products = value;
	}

	public List<Object> getAnything() {
		return anything;
	}

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
