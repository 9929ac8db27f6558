/*
 * Checks, in the container that EjbExtension provides, that a sent mail linked to an owner through
 * EmailsEJB's reminder insert appears in that owner's filtered VKupciEmail list. The test writes
 * the rows with the injected EntityManager and EmailsEJB, then reads them back through
 * OwnerEmailEJB's list and count methods. Both methods select the owner by the kupciId of a
 * VKupciEmail filter.
 */
package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.email.EmailsEJBLocal;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnemailStatus.EmailStatus;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The owner's e-mails: a mail sent to an owner, linked to him as the program links it (a reminder row), is
 * listed in his Emails tab under its own id, by which it reopens; another owner's list stays empty.
 */
@ExtendWith(EjbExtension.class)
class OwnerEmailEJBTest {

	@EJB
	private OwnerEmailEJBLocal ownerEmailEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aMailSentToAnOwnerIsListedInHisEmails() {
		Kupci owner = owner("Novak");
		Kupci other = owner("Kranjc");
		Email email = new Email();
		email.setZadeva("Berth invoice");
		email.setPrejemnik("novak@example.com");
		email.setStatus(EmailStatus.SENT_OK.getCode());
		email.setDatumKreiranja(LocalDateTime.now());
		em.persist(email);
		// The email is persisted first so that its generated id exists. Only the first owner is
		// linked, so the second owner is the empty case.
		emailsEJB.insertRemindersFromEmailAndIdKupciList(marinaProxy, email.getIdEmail(), Arrays.asList(owner.getId()));
		// Flushed so that the mail and its link rows are in the database before the list query
		// reads them.
		em.flush();

		// Reads a first page of at most 10 rows for the linked owner. The row's id must equal the
		// email's own id.
		List<VKupciEmail> emails = ownerEmailEJB.getVKupciEmailFilterResultList(Locale.UK, 0, 10, filter(owner), null);
		assertEquals(1, emails.size());
		assertEquals(email.getIdEmail(), emails.get(0).getId());
		assertEquals("Berth invoice", emails.get(0).getEmailZadeva());
		// The unlinked owner's count is zero, which shows the filter keeps to kupciId.
		assertEquals(0L, ownerEmailEJB.getVKupciEmailFilterResultsCount(Locale.UK, filter(other)));
	}

	private Kupci owner(String surname) {
		Kupci owner = new Kupci();
		owner.setPriimek(surname);
		em.persist(owner);
		return owner;
	}

	/**
	 * Only the owner id is set on the filter, so no other field narrows the result.
	 */
	private VKupciEmail filter(Kupci owner) {
		VKupciEmail filter = new VKupciEmail();
		filter.setKupciId(owner.getId());
		return filter;
	}
}
