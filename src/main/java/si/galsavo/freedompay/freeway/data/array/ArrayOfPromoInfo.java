package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.PromoInfo;

/**
 * <p>
 * Java class for ArrayOfPromoInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfPromoInfo">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://www.freedompay.com/freeway}promo" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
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
@XmlType(name = "ArrayOfPromoInfo", propOrder = { "promo", "anything" })
public class ArrayOfPromoInfo {

  // A null in this list is written as a nil promo element, so the list length is kept on output.
  @XmlElement(nillable = true)
  protected List<PromoInfo> promo;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Builds the list on first access and returns it live. There is no setter for this list.
  public List<PromoInfo> getPromo() {
    if (promo == null) {
      promo = new ArrayList<PromoInfo>();
    }
    return this.promo;
  }

  // May return null, since only the setter or unmarshalling creates this list.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
