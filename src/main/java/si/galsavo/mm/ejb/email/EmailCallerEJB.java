/*
 * Asynchronous entry point that sends one email with attachments to a list of recipient ids. The
 * ids are cut into sublists of at most 100, each passed to EmailsEJBLocal in its own call; a null
 * or empty list goes through unchanged in one call.
 */
package si.galsavo.mm.ejb.email;

import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class EmailCallerEJB implements EmailCallerEJBLocal {

	private static final int NUMBER_OF_OWNERS_TO_SPLIT_IN_ONE_TRANSACTION = 100;
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private EmailsEJBLocal emailsEJB;
	
	@Asynchronous
	@Override
	public void insertEmailWithAttachmentsAndSend(MarinaProxy marinaProxy, Email email,
			List<EmailsAttach> emailAttachments, List<Long> idKupciList) {
		// The asynchronous work gets its own MarinaProxy built from the caller's; null stays null.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		if(Utils.isNullOrEmpty(idKupciList)) {
			emailsEJB.insertEmailWithAttachmentsAndSend(marinaProxy, email, emailAttachments, idKupciList);
		} else {
			// One more than the full chunks: 250 ids give 3 rounds, 200 ids also give 3.
			int numberOfTransactions = idKupciList.size() / NUMBER_OF_OWNERS_TO_SPLIT_IN_ONE_TRANSACTION + 1;
			for(int i = 0; i < numberOfTransactions; i++) {
				int indexFrom = i * NUMBER_OF_OWNERS_TO_SPLIT_IN_ONE_TRANSACTION;
				int indexTo;
				if(i == numberOfTransactions - 1) {
					// The last round ends at the remainder: for 250 ids, 200 + 50 = 250; for 200
					// ids, 200 + 0 = 200.
					indexTo = (numberOfTransactions - 1) * NUMBER_OF_OWNERS_TO_SPLIT_IN_ONE_TRANSACTION + 
							idKupciList.size() % NUMBER_OF_OWNERS_TO_SPLIT_IN_ONE_TRANSACTION;
				} else {
					indexTo = (i + 1) * NUMBER_OF_OWNERS_TO_SPLIT_IN_ONE_TRANSACTION;
				}
				// Skips the empty last round that occurs when the size is an exact multiple of
				// 100.
				if(indexFrom != indexTo) {
					List<Long> idKupciSublist = idKupciList.subList(indexFrom, indexTo);
					emailsEJB.insertEmailWithAttachmentsAndSend(marinaProxy, email, emailAttachments, idKupciSublist);
				}
			}
		}
	}
}
