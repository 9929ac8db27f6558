package si.galsavo.mm.intrf.sensipro;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;

/**
 * The SensiPro pedestals of a location: an electricity or a water meter is named by its id.
 */
@Local
public interface SensiproAttachmentEJBLocal {

	AttachmentData getAttachmentData(String electricityId, String waterId, String locationId) throws Exception;

	String setAttachmentOn(String electricityId, String waterId, String locationId) throws Exception;

	String setAttachmentOff(String electricityId, String waterId, String locationId) throws Exception;

	List<AttachmentData> getAllAttachmentData(String locationId) throws Exception;

	List<AttachmentCodebookData> getAttachmentCodebookData(String locationId) throws Exception;
}
