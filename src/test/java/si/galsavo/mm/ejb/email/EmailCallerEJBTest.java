/*
 * Sends emails through insertEmailWithAttachmentsAndSend and checks the stored Email rows, their
 * attachments and the TimerEmail queue. A single recipient is sent at once: with SMTP pointed at a
 * closed local port, the stored copy ends in ERROR with a message, and an invalid address ends in
 * ERROR flagged as checked. With separate emails per recipient, comma-separated recipients each
 * get their own stored copy and attachment. These copies are queued under one timer id and not yet
 * sent.
 */
package si.galsavo.mm.ejb.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.NnemailStatus.EmailStatus;
import si.galsavo.mm.entities.TimerEmail;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Sending an email from the send form: each recipient gets a copy with the attachments;
 * one recipient is sent at once and the outcome is kept on the email, several are queued on one
 * timer. The mail server here is a closed port on this machine.
 */
@ExtendWith(EjbExtension.class)
class EmailCallerEJBTest {

	@EJB
	private EmailCallerEJBLocal emailCallerEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void emailToOneRecipientIsSentAndItsFailureKeptOnIt() {
		// Host, port and no authentication are set and reloaded before sending, so the send goes
		// to the local port and fails.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_SMTP_HOST, "127.0.0.1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_SMTP_PORT, "9");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.EMAIL_SMTP_AUTH, "0");
		settingsEJB.loadSettings();
		Email email = email("ana@example.com");

		emailCallerEJB.insertEmailWithAttachmentsAndSend(marinaProxy, email, Arrays.asList(attachment()), null);
		em.flush();

		List<Email> stored = stored();
		assertEquals(1, stored.size());
		// The passed Email keeps a null id, so what is stored is a copy and not this object.
		assertNull(email.getIdEmail());
		assertEquals(EmailStatus.ERROR.getCode(), stored.get(0).getStatus());
		assertNotNull(stored.get(0).getStatusMessage());
		// The one attachment is stored against the copy's id.
		assertEquals(1L, attachmentsOf(stored.get(0)));
	}

	@Test
	void emailWithAnInvalidRecipientIsNotSent() {
		// An invalid recipient must leave the stored row in ERROR with CheckedError Y; this test
		// sets no SMTP settings.
		emailCallerEJB.insertEmailWithAttachmentsAndSend(marinaProxy, email("not an address"), null, null);
		em.flush();

		Email stored = stored().get(0);
		assertEquals(EmailStatus.ERROR.getCode(), stored.getStatus());
		assertEquals("Y", stored.getCheckedError());
	}

	@Test
	void emailToSeveralRecipientsIsQueuedAsOneCopyEachOnOneTimer() {
		// Two addresses in one comma-separated field must become one copy each, in the order
		// written.
		Email email = email("ana@example.com, bob@example.com");
		email.setSeparateEmailForEachRecipient("Y");
		email.setStatus(EmailStatus.NOT_SENT.getCode());
		emailCallerEJB.insertEmailWithAttachmentsAndSend(marinaProxy, email, Arrays.asList(attachment()), null);
		em.flush();

		List<Email> stored = stored();
		assertEquals(2, stored.size());
		assertEquals("ana@example.com", stored.get(0).getPrejemnik());
		assertEquals("bob@example.com", stored.get(1).getPrejemnik());
		List<TimerEmail> queued = em.createQuery("SELECT t FROM TimerEmail t ORDER BY t.idEmail", TimerEmail.class).getResultList();
		assertEquals(2, queued.size());
		// Both queued rows share one timer data id, so one timer sends them together.
		assertEquals(queued.get(0).getIdTimerData(), queued.get(1).getIdTimerData());
		// The send timer takes both copies, as the send form hands them on.
		assertEquals(2, em.createNamedQuery(TimerEmail.QUERY_NAME_GET_NOT_SENT_EMIALS_BY_ID_TIMER_DATA, Email.class)
				.setParameter("idTimerData", queued.get(0).getIdTimerData()).getResultList().size());
		for (Email copy : stored) {
			assertEquals(1L, attachmentsOf(copy));
			// No sending date yet, as the copies wait on the timer.
			assertEquals(null, copy.getDatumPosiljanja());
		}
	}

	private Email email(String recipients) {
		Email email = new Email();
		email.setPosiljatelj("marina@example.com");
		email.setPrejemnik(recipients);
		email.setZadeva("Invoice");
		email.setTekst("Please find the invoice attached.");
		return email;
	}

	private EmailsAttach attachment() {
		EmailsAttach attachment = new EmailsAttach();
		attachment.setFilename("invoice.txt");
		attachment.setFiledata("invoice".getBytes());
		return attachment;
	}

	/**
	 * Ordered by id, so the copies can be matched to recipients by position.
	 */
	private List<Email> stored() {
		return em.createQuery("SELECT e FROM Email e ORDER BY e.idEmail", Email.class).getResultList();
	}

	/**
	 * Counts the attachment rows whose IdEmail is the given email's id.
	 */
	private long attachmentsOf(Email email) {
		return em.createQuery("SELECT COUNT(a) FROM EmailsAttach a WHERE a.idEmail = :id", Long.class)
				.setParameter("id", email.getIdEmail()).getSingleResult();
	}
}
