/*
 * A JAXB holder for an admin reply: two processor response strings, plus a list that catches any
 * other child elements. The empty propOrder means the children may arrive in any order.
 */
package si.galsavo.freedompay.freeway.reply;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdminReply", propOrder = {

})
public class AdminReply {

	protected String processorResponseCode;
	protected String processorResponseMessage;
	// With lax=true, an unknown element whose name the JAXB context knows is unmarshalled into
	// that object; any other element is kept as a DOM element.
	@XmlAnyElement(lax=true)
	protected List<Object> anything;

	public String getProcessorResponseCode() {
		return processorResponseCode;
	}

	public void setProcessorResponseCode(String value) {
		this.processorResponseCode = value;
	}

	public String getProcessorResponseMessage() {
		return processorResponseMessage;
	}

	public void setProcessorResponseMessage(String value) {
		this.processorResponseMessage = value;
	}

	// Returns the live list, not a copy, and it may be null.
	public List<Object> getAnything() {
		return anything;
	}

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}
}
