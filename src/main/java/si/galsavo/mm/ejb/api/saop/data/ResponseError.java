/*
 * One error entry returned by the remote API, read back when a request fails and carried by
 * SaopResponseError.
 */
package si.galsavo.mm.ejb.api.saop.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ResponseError")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResponseError {

	/**
	 * Level is kept as free text; no fixed set of values is checked here.
	 */
	@XmlElement(name = "Level")
	private String level;
	@XmlElement(name = "Message")
	private String message;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
