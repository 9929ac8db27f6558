/*
 * Stand-in for the connection to the Plus Marine pedestals, a system outside the program that can't be had here.
 * Deployed with the program, it reaches no such system: every call fails with "not connected",
 * which InterfaceRest answers as an error.
 */
package si.galsavo.mm.intrf.plusmarine;

import java.util.List;

import javax.ejb.Stateless;

import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;

@Stateless
public class PlusMarineAttachment {

	private static final String NOT_CONNECTED = "Plus Marine is not connected";

	public AttachmentData getAttachmentData(String stringId, String param1, String param2) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	public List<AttachmentData> getAllAttachmentData(String param1, String param2) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	public List<AttachmentCodebookData> getAttachmentCodebookData(String stringId, String param3, String param1, String param2) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}
}
