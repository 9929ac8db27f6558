/*
 * Stand-in for the connection to the MarinaSync pedestals, a system outside the program that can't be had here.
 * Deployed with the program, it reaches no such system: every call fails with "not connected",
 * which InterfaceRest answers as an error.
 */
package si.galsavo.mm.intfr.marinasync;

import java.util.List;

import javax.ejb.Stateless;

import si.galsavo.mm.utils.data.AttachmentData;

@Stateless
public class MarinaSyncAttachment {

	private static final String NOT_CONNECTED = "MarinaSync is not connected";

	public AttachmentData getAttachmentData(String stringId, String param3, String param4) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	public List<AttachmentData> getAllAttachmentData() throws Exception {
		throw new Exception(NOT_CONNECTED);
	}
}
