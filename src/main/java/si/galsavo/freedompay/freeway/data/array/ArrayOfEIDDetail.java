package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.EIDDetail;

/**
 * <p>
 * Java class for ArrayOfEIDDetail complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfEIDDetail">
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
@XmlType(name = "ArrayOfEIDDetail", propOrder = { "discount", "anything" })
public class ArrayOfEIDDetail {

  // Nillable, so a null in this list becomes an element flagged xsi:nil instead of vanishing on
  // output.
  @XmlElement(nillable = true)
  protected List<EIDDetail> discount;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Returns the backing list, built empty when first asked for. Adding to it is how entries get
  // set.
  public List<EIDDetail> getDiscount() {
    if (discount == null) {
      discount = new ArrayList<EIDDetail>();
    }
    return this.discount;
  }

  // Not lazily created: expect null when no wildcard content was read or set.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
