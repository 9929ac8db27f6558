package si.galsavo.mmweb.views.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.NnemailStatus.EmailStatus;
import si.galsavo.mm.entities.NnemailStatus.EmailStatusGroup;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Email: an email without a subject is not sent (EmailsEJB rejects it and the form stays
 * open), the same email kept as a draft is stored through EmailsEJB, and the email manager lists
 * it among the drafts.
 */
@ExtendWith(EjbExtension.class)
class EmailFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void anEmailWithoutSubjectIsNotSentAndItsDraftIsListed() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Email email = new Email();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new EmailFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(EmailFormView.class, formView), email, null, false, null);
		email.setPosiljatelj("office@marina.example");
		email.setPrejemnik("skipper@example.com");
		email.setTekst("Your berth is ready.");

		formEventBus.post(new EmailEvents.SendEmailEvent());

		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));
		assertNull(email.getIdEmail());

		formEventBus.post(new EmailEvents.SaveEmailAsDraftEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertNotNull(email.getIdEmail());
		assertEquals(EmailStatus.DRAFT.getCode(), email.getStatus());
		// The test's one transaction stays open; the list reads a view, so the email is written
		// out as the end of the save would do.
		ejbProxy.getEntityManager().flush();

		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addEmailTable", args -> new EmailTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(EmailTableView.class, tableView), (VEmail) args[1]));
		VEmail emailFilterData = new VEmail();
		emailFilterData.setStatusGroup(EmailStatusGroup.DRAFT.getCode());
		new EmailManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(EmailManagerView.class, managerView), emailFilterData);

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertTrue(rows.stream().anyMatch(row -> email.getIdEmail().equals(((VEmail) row).getIdEmail())));
	}

	/**
	 * Templates > Email > Test numbers its emails from 0 in idEmail and index: such an email is a
	 * new one, offered for sending and stored under its own id.
	 */
	@Test
	void anEmailOfATemplateTestIsNewAndIsStoredUnderItsOwnId() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Email email = new Email();
		email.setIdEmail(0L);
		email.setIndex(0L);
		email.setPosiljatelj("office@marina.example");
		email.setPrejemnik("skipper@example.com");
		email.setZadeva("Welcome");
		email.setTekst("Your berth is ready.");
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new EmailFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(EmailFormView.class, formView), email, null, true, null);
		assertEquals(true, formView.lastArguments("setSendEmailButtonVisible")[0]);

		formEventBus.post(new EmailEvents.SaveEmailAsDraftEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertTrue(email.getIdEmail() > 0L);
		assertNotNull(ejbProxy.getUtils().findEntity(Email.class, email.getIdEmail()));
	}
}
