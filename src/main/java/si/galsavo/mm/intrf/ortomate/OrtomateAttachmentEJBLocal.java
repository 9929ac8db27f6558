/*
 * Local EJB contract for reading Ortomate meter data, either for one meter id or for a whole
 * location, plus the meter codebook.
 */
package si.galsavo.mm.intrf.ortomate;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;

@Local
public interface OrtomateAttachmentEJBLocal {

	AttachmentData getAttachmentData(String meterId, String locationId) throws Exception;

	List<AttachmentData> getAllAttachmentData(String locationId) throws Exception;

	List<AttachmentCodebookData> getAttachmentCodebookData(String locationId) throws Exception;

}
