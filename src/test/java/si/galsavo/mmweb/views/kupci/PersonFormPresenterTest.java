/*
 * Drives the guest flow on recording views. PersonManagerPresenter's insert hands out a new Osebe,
 * and the PersonFormPresenter opened on it passes the test, through init, the Prijave registration
 * to fill beside the guest. After Confirm, the manager's search lists the guest through a real
 * PersonTablePresenter built by the addTable answer. Selecting that row and pressing Edit opens a
 * second form, which must get the same registration.
 */
package si.galsavo.mmweb.views.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.Prijave;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VOsebeBase;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Guest book: a guest inserted in Guests > Guests is saved with his registration, listed with
 * its guest status, and opened again for editing with that registration.
 */
@ExtendWith(EjbExtension.class)
class PersonFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aGuestIsRegisteredListedAndOpenedAgain() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The marina proxy gets the seeded ADMIN user as its signed-in user before any presenter
		// is built.
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		RecordingView tableView = new RecordingView();
		// args[0] is the proxy and args[1] the VOsebe filter passed by the manager.
		RecordingView managerView = new RecordingView().answer("addTable", args -> new PersonTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(PersonTableView.class, tableView), (VOsebe) args[1]));
		EventBus managerEventBus = new EventBus();
		new PersonManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(PersonManagerView.class, managerView), false,
				null);

		managerEventBus.post(new ButtonInsertClickedEvent(null));
		Osebe guest = (Osebe) managerView.lastArguments("showPersonFormView")[0];
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		new PersonFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(PersonFormView.class, formView), guest);
		// The second init argument is the registration the form edits beside the guest.
		Prijave registration = (Prijave) formView.lastArguments("init")[1];
		// What the user enters in the form's bound fields.
		guest.setPriimek("Novak");
		guest.setIme("Ana");
		guest.setVrstaDokumenta("P");
		guest.setNdokumenta("PB123");
		guest.setDatumRojstva(LocalDate.of(1980, 5, 1));
		guest.setDrzavaRojstva("SI");
		guest.setNdrzava("SI");
		guest.setSpol("F");
		// The status set on the registration is what the listing below reports as the person's
		// status.
		registration.setStatusGosta("1");
		formEventBus.post(new ButtonConfirmClickedEvent(null));

		assertFalse(formView.wasCalled("showWarning"));
		// The program saves and lists in transactions of their own; here they share one, which is written out.
		em.flush();
		// Clearing drops the cached instances, so the search below reads its rows from the
		// database.
		em.clear();
		managerEventBus.post(new ButtonSearchClickedEvent(null));
		List<?> listed = (List<?>) tableView.lastArguments("updateResultTable")[0];
		// The search is not narrowed to this guest, so the row is picked by its id.
		VOsebeBase row = (VOsebeBase) listed.stream().filter(p -> ((VOsebeBase) p).getId() == guest.getId()).findFirst().get();
		// The registration made on insert starts on the day the test runs.
		assertEquals(LocalDate.now(), row.getPrijavaOd());
		assertEquals("1", row.getStatusOsebe());

		// Selecting the row first gives Edit the guest to open.
		managerEventBus.post(new TableSelectionChangedEvent(null, VOsebeBase.class, row, row.getId()));
		managerEventBus.post(new ButtonEditClickedEvent(null));
		RecordingView editView = new RecordingView();
		// The last showPersonFormView argument is the guest loaded for editing.
		new PersonFormPresenter(managerEventBus, new EventBus(), proxy, RecordingView.create(PersonFormView.class, editView),
				(Osebe) managerView.lastArguments("showPersonFormView")[0]);
		// Equal record ids show that the edit form loaded the saved registration, not a new one.
		assertEquals(registration.getIdZapisa(), ((Prijave) editView.lastArguments("init")[1]).getIdZapisa());
	}
}
