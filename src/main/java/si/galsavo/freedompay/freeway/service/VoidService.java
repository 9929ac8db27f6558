/*
 * Describes a void section for JAXB binding: reason is a child element, run is an attribute, and
 * unknown children go to anything.
 */
package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VoidService", propOrder = {

})
public class VoidService {

	// Stays null unless set, and a null field is left out of the written XML rather than written
	// empty.
	protected String reason;
	@XmlAttribute(name = "run")
	protected String run;
	@XmlAnyElement(lax = true)
	protected List<Object> anything;

	public String getReason() {
		return reason;
	}

	public void setReason(String value) {
		this.reason = value;
	}

	public String getRun() {
		return run;
	}

	public void setRun(String value) {
		this.run = value;
	}

	public List<Object> getAnything() {
		return anything;
	}

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
