package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.DiscountInfo;

/**
 * <p>
 * Java class for ArrayOfDiscountInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfDiscountInfo">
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
@XmlType(name = "ArrayOfDiscountInfo", propOrder = { "discount", "anything" })
public class ArrayOfDiscountInfo {

  // A null entry is written as an empty discount element marked xsi:nil rather than being dropped,
  // so the list length survives a round trip.
  @XmlElement(nillable = true)
  protected List<DiscountInfo> discount;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Creates the list on first use and returns it live; changes made through it show up when the
  // object is marshalled.
  public List<DiscountInfo> getDiscount() {
    if (discount == null) {
      discount = new ArrayList<DiscountInfo>();
    }
    return this.discount;
  }

  // Returns null unless set, or unless unmarshalling met elements outside the declared sequence.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
