/*
 * Stand-in for the connection to the PlusCloud pedestals, a system outside the program that can't be had here.
 * Deployed with the program, it reaches no such system: every call fails with "not connected",
 * which InterfaceRest answers as an error.
 */
package si.galsavo.mm.intrf.plusmarine;

import javax.ejb.Stateless;

import si.galsavo.mm.utils.data.AttachmentData;

@Stateless
public class PlusCloudAttachmentEJB implements PlusCloudAttachmentEJBLocal {

	private static final String NOT_CONNECTED = "PlusCloud is not connected";

	@Override
	public AttachmentData getAttachmentData(String meterType, String meterId) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	@Override
	public AttachmentData postUser(String stringId, String param1, String param2, String param3, String param4, String param5) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	@Override
	public AttachmentData postAuthentication(String stringId) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}
}
