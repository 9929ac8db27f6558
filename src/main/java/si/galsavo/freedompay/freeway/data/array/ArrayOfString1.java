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
 * Java class for ArrayOfString1 complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfString1">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="invalidField" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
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
@XmlType(name = "ArrayOfString1", propOrder = { "invalidField", "anything" })
public class ArrayOfString1 {

  // Null strings are written as nil invalidField elements, which keeps them distinct from empty
  // strings.
  @XmlElement(nillable = true)
  protected List<String> invalidField;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Lazily creates the list and returns it live. Callers add field names through this reference.
  public List<String> getInvalidField() {
    if (invalidField == null) {
      invalidField = new ArrayList<String>();
    }
    return this.invalidField;
  }

  // Returns null unless wildcard content was unmarshalled or explicitly set.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
