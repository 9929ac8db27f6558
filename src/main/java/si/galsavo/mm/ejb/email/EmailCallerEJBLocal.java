/*
 * Local EJB view of EmailCallerEJB's asynchronous send, which splits idKupciList into sublists
 * before handing them on.
 */
package si.galsavo.mm.ejb.email;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface EmailCallerEJBLocal {

	void insertEmailWithAttachmentsAndSend(MarinaProxy marinaProxy, Email email,
			List<EmailsAttach> emailAttachments, List<Long> idKupciList);
}
