package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.ItemDiscounts;

/**
 * <p>
 * Java class for ArrayOfItemDiscounts complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfItemDiscounts">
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
@XmlType(name = "ArrayOfItemDiscounts", propOrder = { "item", "anything" })
public class ArrayOfItemDiscounts {

  // A null list entry is written as an item element carrying xsi:nil, keeping the list length
  // intact.
  @XmlElement(nillable = true)
  protected List<ItemDiscounts> item;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // First call creates an empty list; later calls return the same live instance, which callers
  // modify in place.
  public List<ItemDiscounts> getItem() {
    if (item == null) {
      item = new ArrayList<ItemDiscounts>();
    }
    return this.item;
  }

  // Returns null until wildcard content is unmarshalled or a list is set here.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
