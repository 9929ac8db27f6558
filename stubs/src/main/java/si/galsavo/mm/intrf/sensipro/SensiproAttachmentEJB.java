/*
 * Stand-in for the connection to the SensiPro pedestals, a system outside the program that can't be had here.
 * Deployed with the program, it reaches no such system: every call fails with "not connected",
 * which InterfaceRest answers as an error.
 */
package si.galsavo.mm.intrf.sensipro;

import java.util.List;

import javax.ejb.Stateless;

import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;

@Stateless
public class SensiproAttachmentEJB implements SensiproAttachmentEJBLocal {

	private static final String NOT_CONNECTED = "SensiPro is not connected";

	@Override
	public AttachmentData getAttachmentData(String electricityId, String waterId, String locationId) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	@Override
	public String setAttachmentOn(String electricityId, String waterId, String locationId) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	@Override
	public String setAttachmentOff(String electricityId, String waterId, String locationId) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	@Override
	public List<AttachmentData> getAllAttachmentData(String locationId) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}

	@Override
	public List<AttachmentCodebookData> getAttachmentCodebookData(String locationId) throws Exception {
		throw new Exception(NOT_CONNECTED);
	}
}
