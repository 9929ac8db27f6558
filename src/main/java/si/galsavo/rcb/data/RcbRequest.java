/*
 * JAXB root TKKPG wrapping one Request element; the no-argument constructor lets JAXB create
 * instances, and the other sets the payload directly.
 */
package si.galsavo.rcb.data;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TKKPG")
public class RcbRequest {

	private RcbRequestData data;

	public RcbRequest() {
	}

	public RcbRequest(RcbRequestData data) {
		super();
		this.data = data;
	}

	@XmlElement(name = "Request")
	public RcbRequestData getData() {
		return data;
	}

	public void setData(RcbRequestData data) {
		this.data = data;
	}
}
