/*
 * Holds a token creation section for JAXB: type, disableVerification, posData and dynExp are
 * written as child elements named after the fields in no fixed order, run as an attribute, and
 * unmatched elements go to anything.
 */
package si.galsavo.freedompay.freeway.service;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TokenCreateService", propOrder = {})
public class TokenCreateService {

	protected String type;
	// Kept as a String rather than a boolean, so whatever text the XML holds passes through
	// unchanged, and null means the element is omitted.
	protected String disableVerification;
	protected String posData;
	protected String dynExp;
	@XmlAttribute(name = "run")
	protected String run;
	@XmlAnyElement(lax = true)
	protected List<Object> anything;

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getDisableVerification() {
		return disableVerification;
	}

	public void setDisableVerification(String value) {
		this.disableVerification = value;
	}

	public String getPosData() {
		return posData;
	}

	public void setPosData(String value) {
		this.posData = value;
	}

	public String getDynExp() {
		return dynExp;
	}

	public void setDynExp(String value) {
		this.dynExp = value;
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
