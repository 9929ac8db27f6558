/*
 * Wraps one RequestMessage as the Submit root element. The request child is marshalled first,
 * followed by any extra elements.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.message.RequestMessage;

/**
 * The empty type name makes this an anonymous type tied to the Submit element. Unlike the
 * unordered data classes, propOrder fixes request before anything.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"request",
    "anything"
})
@XmlRootElement(name = "Submit")
public class Submit {

    // Marshals as the request element. When left null, the element is omitted.
    protected RequestMessage request;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    public RequestMessage getRequest() {
        return request;
    }


    public void setRequest(RequestMessage value) {
        this.request = value;
    }

	public List<Object> getAnything() {
		return anything;
	}


	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}
