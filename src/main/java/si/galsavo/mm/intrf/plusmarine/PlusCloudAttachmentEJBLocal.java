package si.galsavo.mm.intrf.plusmarine;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.AttachmentData;

/**
 * The PlusCloud pedestals: readings of a meter ("EL" or "WT") and the users of the system.
 */
@Local
public interface PlusCloudAttachmentEJBLocal {

	AttachmentData getAttachmentData(String meterType, String meterId) throws Exception;

	AttachmentData postUser(String stringId, String param1, String param2, String param3, String param4, String param5) throws Exception;

	AttachmentData postAuthentication(String stringId) throws Exception;
}
