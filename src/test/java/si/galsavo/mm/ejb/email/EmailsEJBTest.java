/*
 * Persists two received emails straight through the entity manager, one marked read and one not,
 * then queries the email EJB with one filter object. The count call and the list call share that
 * object, so the status set first still applies when the unread flag is added.
 */
package si.galsavo.mm.ejb.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.NnemailStatus.EmailStatus;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The email log: "show only unread" on the received mail keeps the mail not yet read.
 */
@ExtendWith(EjbExtension.class)
class EmailsEJBTest {

	@EJB
	private EmailsEJBLocal emailsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void showOnlyUnreadKeepsTheReceivedMailNotYetRead() {
		// The read marker takes "Y" or null, and these are the two cases the filter must tell
		// apart; null stands for not yet read.
		em.persist(receivedEmail("Read", "Y"));
		em.persist(receivedEmail("Unread", null));
		// The flush writes both rows before the EJB queries them.
		em.flush();
		VEmail filter = new VEmail();
		filter.setStatus(EmailStatus.RECEIVED_OK.getCode());

		// Both rows match on status alone, so the later drop to one row comes from the unread
		// flag.
		assertEquals(2L, emailsEJB.getEmailFilterResultsCount(marinaProxy, filter));
		filter.setShowOnlyUnread(true);
		List<VEmail> unread = emailsEJB.getEmailFilterResultList(marinaProxy, -1, -1, filter, null);
		assertEquals(1, unread.size());
		assertEquals("Unread", unread.get(0).getZadeva());
	}

	private Email receivedEmail(String subject, String read) {
		Email email = new Email();
		email.setZadeva(subject);
		email.setStatus(EmailStatus.RECEIVED_OK.getCode());
		email.setDatumKreiranja(LocalDateTime.now());
		email.setPrebrano(read);
		return email;
	}
}
