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
 * Java class for ArrayOfString2 complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfString2">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="missingField" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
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
@XmlType(name = "ArrayOfString2", propOrder = { "missingField", "anything" })
public class ArrayOfString2 {

  // A null string becomes a missingField element with xsi:nil, distinct from an empty string.
  @XmlElement(nillable = true)
  protected List<String> missingField;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Returns the live list, created empty on first call. With no setter, edits go through it.
  public List<String> getMissingField() {
    if (missingField == null) {
      missingField = new ArrayList<String>();
    }
    return this.missingField;
  }

  // Can be null. Holds any elements matched by the lax wildcard.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
