/*
 * Binds a TOR section to XML by field, with run as an attribute and every child element kept in
 * anything because no named child elements exist; the getter hands back that list itself, which
 * stays null until set or filled by JAXB.
 */
package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TORService", propOrder = {})
public class TORService {

	@XmlAttribute(name = "run")
	protected String run;
	@XmlAnyElement(lax = true)
	protected List<Object> anything;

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
