package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.ItemPromos;

/**
 * <p>
 * Java class for ArrayOfItemPromos complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfItemPromos">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://www.freedompay.com/freeway}item" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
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
@XmlType(name = "ArrayOfItemPromos", propOrder = { "item", "anything" })
public class ArrayOfItemPromos {

  // Null entries stay in the output as nil item elements rather than being skipped.
  @XmlElement(nillable = true)
  protected List<ItemPromos> item;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Gives the live list, created on first call. There is no setter, so entries are added through
  // this reference.
  public List<ItemPromos> getItem() {
    if (item == null) {
      item = new ArrayList<ItemPromos>();
    }
    return this.item;
  }

  // May be null. Holds any extra elements after the items, bound when their type is known.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
