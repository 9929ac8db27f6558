/*
 * JAXB model of a device's userCheck XML reply, with the status, activation, lock and retry timing
 * fields that HIKResponseError formats into its message.
 */
package si.galsavo.mm.util.hikvision;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "userCheck")
public class XmlUserCheckResponse {
	public String statusValue;
	public String statusString;
	public boolean isActivated;
	public String lockStatus;
	public int unlockTime;
	public int retryLoginTime;
	public String subStatusCode;
}
