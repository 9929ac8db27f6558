package si.galsavo.freedompay.freeway.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VendProductList complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="VendProductList">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://www.freedompay.com/freeway}product" maxOccurs="unbounded" minOccurs="0"/>
 *         <any processContents='lax' minOccurs="0"/>
 *       </sequence>
 *       <attribute name="options" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VendProductList", propOrder = { "product", "anything" })
public class VendProductList {

	// With no @XmlElement, entries map to repeated "product" elements named after the field.
	protected List<VendProduct> product;
	@XmlAttribute(name = "options")
	protected String options;
	@XmlAnyElement(lax = true)
	protected List<Object> anything;

	// Returns the live list, creating it empty on first call. There is no setter, so callers add
	// products to this reference directly.
	public List<VendProduct> getProduct() {
		if (product == null) {
			product = new ArrayList<VendProduct>();
		}
		return this.product;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String value) {
		this.options = value;
	}

	// May return null, because this list is never created lazily, unlike the product list.
	public List<Object> getAnything() {
		return anything;
	}

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
