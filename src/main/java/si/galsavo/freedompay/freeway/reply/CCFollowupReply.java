/*
 * A small JAXB holder for a follow-up reply: a reason code, processor response text, and a lax
 * catch-all list for any other elements, which may arrive in any order.
 */
package si.galsavo.freedompay.freeway.reply;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CCFollowupReply", propOrder = {

})
public class CCFollowupReply {

	// BigInteger avoids overflow on long values, and stays null when the element is missing.
	protected BigInteger reasonCode;
	protected String processorResponseCode;
	protected String processorResponseMessage;
	// Unmatched elements become JAXB objects when the context knows them and DOM elements
	// otherwise, so extra reply data is kept.
	@XmlAnyElement(lax=true)
	protected List<Object> anything;

	public BigInteger getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(BigInteger value) {
		this.reasonCode = value;
	}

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

	public List<Object> getAnything() {
		return anything;
	}

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}
}
