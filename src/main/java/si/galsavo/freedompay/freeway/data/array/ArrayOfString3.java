package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ArrayOfString3 complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfString3">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="receiptMessage" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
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
@XmlType(name = "ArrayOfString3", propOrder = { "receiptMessage", "anything" })
public class ArrayOfString3 {

  // Null entries marshal as nil receiptMessage elements, keeping them apart from empty messages.
  @XmlElement(nillable = true)
  protected List<String> receiptMessage;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Creates the list on first use and returns the same instance afterwards. Callers add lines to
  // it.
  public List<String> getReceiptMessage() {
    if (receiptMessage == null) {
      receiptMessage = new ArrayList<String>();
    }
    return this.receiptMessage;
  }

  // May return null, because this list is only created by the setter or by unmarshalling.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
