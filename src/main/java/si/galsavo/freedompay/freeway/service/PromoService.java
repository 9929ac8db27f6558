/*
 * Holds a promotion section for JAXB to read or write as XML. Each plain String field becomes a
 * child element of the same name, run becomes an attribute, and any other child element lands in
 * anything. The accessors only get and set, so a null field leaves its element out.
 */
package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads the fields directly rather than through the accessors, and the
 * empty propOrder leaves child elements in no fixed order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PromoService", propOrder = {

})
public class PromoService {

	protected String options;
	protected String action;
	protected String scenarioCode;
	protected String programCode;
	protected String quickPromo;
	protected String forceCode;
	protected String forceMessage;
	@XmlAttribute(name = "run")
	protected String run;
	// Unmatched child elements collect here; lax mode binds the ones the JAXB context knows as
	// objects and keeps the others as DOM elements.
	@XmlAnyElement(lax = true)
	protected List<Object> anything;

	public String getOptions() {
		return options;
	}

	public void setOptions(String value) {
		this.options = value;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String value) {
		this.action = value;
	}

	public String getScenarioCode() {
		return scenarioCode;
	}

	public void setScenarioCode(String value) {
		this.scenarioCode = value;
	}

	public String getProgramCode() {
		return programCode;
	}

	public void setProgramCode(String value) {
		this.programCode = value;
	}

	public String getQuickPromo() {
		return quickPromo;
	}

	public void setQuickPromo(String value) {
		this.quickPromo = value;
	}

	public String getForceCode() {
		return forceCode;
	}

	public void setForceCode(String value) {
		this.forceCode = value;
	}

	public String getForceMessage() {
		return forceMessage;
	}

	public void setForceMessage(String value) {
		this.forceMessage = value;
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
