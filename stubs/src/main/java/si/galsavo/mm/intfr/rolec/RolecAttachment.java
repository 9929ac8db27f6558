/*
 * Stand-in for the connection to the Rolec pedestals, a system outside the program that can't be had here.
 * Deployed with the program, it reaches no such system: every call fails with "not connected",
 * which InterfaceRest answers as an error.
 */
package si.galsavo.mm.intfr.rolec;

import java.util.List;

import javax.ejb.Stateless;

import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;

@Stateless
public class RolecAttachment {

	private static final String NOT_CONNECTED = "Rolec is not connected";

	public AttachmentData getAttachmentData(String param3, String param4) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	public String setAttachmentOn(String param3, String param4) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	public String setAttachmentOff(String param3, String param4) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	public List<AttachmentData> getAllAttachmentData() throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	public List<AttachmentCodebookData> getAttachmentCodebookData(String stringId, String param3) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}
}
