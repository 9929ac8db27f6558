package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.LoyaltyProgramData;

/**
 * <p>
 * Java class for ArrayOfLoyaltyProgramData complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfLoyaltyProgramData">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://www.freedompay.com/freeway}program" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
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
@XmlType(name = "ArrayOfLoyaltyProgramData", propOrder = { "program", "anything" })
public class ArrayOfLoyaltyProgramData {

  // With nillable set, each null entry is written as a program element marked xsi:nil, so
  // positions survive marshalling.
  @XmlElement(nillable = true)
  protected List<LoyaltyProgramData> program;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Lazily creates and returns the live list; edits to the returned list change this object
  // directly.
  public List<LoyaltyProgramData> getProgram() {
    if (program == null) {
      program = new ArrayList<LoyaltyProgramData>();
    }
    return this.program;
  }

  // Returns null unless wildcard elements were unmarshalled or a list was supplied through the
  // setter.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
