/*
 * JAXB binding for an XML ResponseStatus element: request URL, numeric status code, status text
 * and sub-status code.
 */
package si.galsavo.mm.util.hikvision;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ResponseStatus")
public class XmlStatusResponse {
	@XmlElement(name = "requestURL")
	public String requestUrl; 
	public int statusCode;
	public String statusString;
	public String subStatusCode;
}
