/*
 * Response wrapper for the report submission call, holding the single string result element the
 * service sends back; JAXB binds the field directly.
 */
package si.galsavo.mm.ejb.guestbook.ws.client.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "oddajPorociloResult" })
@XmlRootElement(name = "oddajPorociloResponse")
public class OddajPorociloResponse {

	// Stays null when the response carries no result element.
	protected String oddajPorociloResult;

	public String getOddajPorociloResult() {
		return oddajPorociloResult;
	}

	public void setOddajPorociloResult(String value) {
		this.oddajPorociloResult = value;
	}

}
