/*
 * Carries a session section for JAXB binding with only a run attribute and a catch-all list for
 * whatever child elements arrive, with fields bound directly and child order left open by the
 * empty propOrder.
 */
package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SessionService", propOrder = {

})
public class SessionService {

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
