/*
 * Drives an OwnerManagerPresenter on recording views; its addOwnerTable answer builds a real
 * OwnerTablePresenter so the result table's updates can be read back. The first test opens an
 * OwnerFormPresenter on the owner handed out by insert, with the manager's bus as its parent. It
 * saves the owner and sees the table list it, then has a second form refuse an owner without a
 * country. The second test checks that each insert hands out a fresh owner built from the form
 * data given to the manager.
 */
package si.galsavo.mmweb.views.kupci;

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
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;

/**
 * Register an owner: the owner manager's insert opens the owner form with a new owner, the
 * form saves it through KupciEJB and the manager's search lists it from the database; an owner
 * without a country is rejected and stays unsaved.
 */
@ExtendWith(EjbExtension.class)
class OwnerManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aSavedOwnerIsListedAndOneWithoutCountryIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		String country = "SI";
		String currency = "EUR";

		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addOwnerTable", args -> new OwnerTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(OwnerTableView.class, tableView), (Kupci) args[1]));
		EventBus managerEventBus = new EventBus();
		Kupci filterData = new Kupci();
		filterData.setPriimek("Zupancic-Test");
		// The argument after filterData is the form data that the second test sets; here it is
		// null.
		new OwnerManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(OwnerManagerView.class, managerView), filterData,
				null, false, false, null, null, true);
		assertTrue(managerView.wasCalled("addInsertButton"));
		// Before the insert, the search on the test surname returns an empty list.
		assertTrue(((List<?>) tableView.lastArguments("updateResultTable")[0]).isEmpty());

		managerEventBus.post(new ButtonInsertClickedEvent());
		Kupci owner = (Kupci) managerView.lastArguments("showOwnerInsertFormView")[0];
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// managerEventBus is passed as the form's parent bus, so the manager can see the save; the
		// table's later update shows it did.
		new OwnerFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(OwnerFormView.class, formView), owner);
		owner.setPriimek("Zupancic-Test");
		owner.setIme("Ana");
		owner.setNdrzava(country);
		owner.setValutaPlacila(currency);
		owner.setNtitle("MRS");
		owner.setNaslov("Obala 1");
		owner.setMesto("Portoroz");
		owner.setPosta("6320");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		// The save assigns the id, so a null id here would mean nothing was stored.
		assertNotNull(owner.getId());
		// The latest updateResultTable holds exactly the saved owner, so a new search ran after
		// the save.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals(owner.getId(), ((Kupci) rows.get(0)).getId());

		Kupci withoutCountry = new Kupci();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new OwnerFormPresenter(managerEventBus, secondFormEventBus, proxy, RecordingView.create(OwnerFormView.class, secondFormView),
				withoutCountry);
		withoutCountry.setPriimek("Zupancic-Test");
		// Country is set to null on purpose; first name and address are also left unset on this
		// owner.
		withoutCountry.setNdrzava(null);
		withoutCountry.setValutaPlacila(currency);
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		// Still no id, so the refused owner was never persisted.
		assertNull(withoutCountry.getId());
	}

	@Test
	void eachInsertStartsFromTheCallersValuesAndNotFromACancelledOne() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView managerView = new RecordingView().answer("addOwnerTable", args -> new OwnerTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(OwnerTableView.class, new RecordingView()), (Kupci) args[1]));
		EventBus managerEventBus = new EventBus();
		Kupci formData = new Kupci();
		// This owner is the form data that seeds each insert; only its country is set.
		formData.setNdrzava("SI");
		new OwnerManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(OwnerManagerView.class, managerView), new Kupci(),
				formData, false, false, null, null, true);

		managerEventBus.post(new ButtonInsertClickedEvent());
		Kupci cancelled = (Kupci) managerView.lastArguments("showOwnerInsertFormView")[0];
		// A surname typed into the first insert's owner, which is then left without Confirm.
		cancelled.setPriimek("Typed-Then-Cancelled");
		managerEventBus.post(new ButtonInsertClickedEvent());
		Kupci next = (Kupci) managerView.lastArguments("showOwnerInsertFormView")[0];

		assertEquals("SI", next.getNdrzava());
		// next keeps the country of formData but not the typed surname, which would fail if the
		// manager handed out the cancelled object again or formData itself.
		assertNull(next.getPriimek());
	}
}
