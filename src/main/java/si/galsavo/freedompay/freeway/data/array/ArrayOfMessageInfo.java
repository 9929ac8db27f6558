package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.MessageInfo;

/**
 * <p>
 * Java class for ArrayOfMessageInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfMessageInfo">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://www.freedompay.com/freeway}message" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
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
@XmlType(name = "ArrayOfMessageInfo", propOrder = { "message", "anything" })
public class ArrayOfMessageInfo {

  // A null entry becomes a message element with xsi:nil, rather than disappearing from the
  // sequence.
  @XmlElement(nillable = true)
  protected List<MessageInfo> message;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Creates the list empty on first call and returns it live. With no setter, callers add messages
  // here.
  public List<MessageInfo> getMessage() {
    if (message == null) {
      message = new ArrayList<MessageInfo>();
    }
    return this.message;
  }

  // Can be null. Unknown trailing elements land here as DOM elements, and known ones as bound
  // objects.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
