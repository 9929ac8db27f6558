package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.DiscountMeta;

/**
 * <p>
 * Java class for ArrayOfDiscountMeta complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfDiscountMeta">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://www.freedompay.com/freeway}discount" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *         <any processContents='lax' minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfDiscountMeta", propOrder = { "discount", "anything" })
public class ArrayOfDiscountMeta {

  // Null entries marshal as nil discount elements, so the position of each entry in the sequence
  // is kept.
  @XmlElement(nillable = true)
  protected List<DiscountMeta> discount;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Lazily creates the list and hands back the same instance each time. With no setter, this is
  // the only way to fill it.
  public List<DiscountMeta> getDiscount() {
    if (discount == null) {
      discount = new ArrayList<DiscountMeta>();
    }
    return this.discount;
  }

  // Can return null. Lax wildcard entries are bound objects for known elements and DOM elements
  // otherwise.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
