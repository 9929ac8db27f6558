package si.galsavo.freedompay.freeway.data.array;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.NetworkCustomData;

/**
 * <p>
 * Java class for ArrayOfNetworkCustomData complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="ArrayOfNetworkCustomData">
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
@XmlType(name = "ArrayOfNetworkCustomData", propOrder = { "program", "anything" })
public class ArrayOfNetworkCustomData {

  // Nillable entries keep their slot: a null is written as a program element flagged xsi:nil.
  @XmlElement(nillable = true)
  protected List<NetworkCustomData> program;
  @XmlAnyElement(lax = true)
  protected List<Object> anything;

  // Returns the same live list every call, creating it empty the first time. Entries are added
  // through it.
  public List<NetworkCustomData> getProgram() {
    if (program == null) {
      program = new ArrayList<NetworkCustomData>();
    }
    return this.program;
  }

  // Returns null when no extra elements were read and nothing was set.
  public List<Object> getAnything() {
    return anything;
  }

  public void setAnything(List<Object> anything) {
    this.anything = anything;
  }

}
