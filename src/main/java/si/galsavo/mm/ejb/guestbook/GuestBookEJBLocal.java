/*
 * Local interface of the guest-register bean: two availability checks, sending one date's records
 * to the reporting service, and exporting them as an XML file.
 */
package si.galsavo.mm.ejb.guestbook;

import java.time.LocalDate;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface GuestBookEJBLocal {

	boolean hasGuestBook();
	boolean canExportToAjpes();
	void prepareAndSendGuestBook(MarinaProxy marinaProxy, LocalDate dateFrom) throws Exception;
	FileByteData prepareAndGetGuestBookFileData(MarinaProxy marinaProxy, LocalDate dateFrom) throws Exception;

}
