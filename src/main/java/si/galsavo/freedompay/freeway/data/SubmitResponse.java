/*
 * Unwraps the SubmitResponse root element into its ReplyMessage and keeps any other child elements
 * in anything.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.message.ReplyMessage;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"submitResult",
    "anything"
})
@XmlRootElement(name = "SubmitResponse")
public class SubmitResponse {

    // The element is named with a capital S, SubmitResult, unlike the field. Renaming the field
    // does not change the XML, but dropping this annotation would change the expected name to
    // submitResult and leave the reply null.
    @XmlElement(name = "SubmitResult")
    protected ReplyMessage submitResult;
    // Siblings of SubmitResult are kept here. With lax set, those known as root elements become
    // bound objects instead of DOM nodes.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    public ReplyMessage getSubmitResult() {
        return submitResult;
    }


    public void setSubmitResult(ReplyMessage value) {
        this.submitResult = value;
    }


	public List<Object> getAnything() {
		return anything;
	}


	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
