/*
 * Runs the account plan form and manager presenters against the real EJB proxy, each on
 * RecordingView proxies. The form saves first, and the manager, built later, reads the saved
 * account back through its table. The test class subscribes to the global bus the form reports to.
 * A second form, over an account with a code but no name, checks that confirm warns instead of
 * closing and leaves the entity untouched.
 */
package si.galsavo.mmweb.views.bookkeeping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.events.main.AccountPlanEvents;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Bookkeeping, the account plan: the form saves an account through KontoEJB and the manager lists it from the database; an account without a name is rejected and stays unsaved.
 */
@ExtendWith(EjbExtension.class)
class AccountPlanManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	private final List<Object> globalEvents = new ArrayList<>();

	@Test
	void aSavedAccountIsListedAndOneWithoutNameIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus globalEventBus = new EventBus();
		// This test receives every event the forms post to the global bus.
		globalEventBus.register(this);

		Sifkont account = new Sifkont();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The form keeps this account object; the code and name set after construction are read on
		// confirm.
		new AccountPlanFormPresenter(globalEventBus, formEventBus, proxy, RecordingView.create(AccountPlanFormView.class, formView), account);
		account.setOznaka("7601");
		account.setNaziv("Berth rentals");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertTrue(globalEvents.stream().anyMatch(e -> e instanceof AccountPlanEvents.AccountPlanWriteToDBSuccessEvent));

		RecordingView tableView = new RecordingView();
		// The manager asks its view for a table. This answer builds a real table presenter from
		// the proxy data and filter the manager hands over.
		RecordingView managerView = new RecordingView().answer("addAccountPlanTable", args -> new AccountPlanTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(AccountPlanTableView.class, tableView), (Sifkont) args[1]));
		Sifkont filterData = new Sifkont();
		// The filter is the saved account's exact code, so one row is expected even if other
		// accounts exist.
		filterData.setOznaka("7601");
		new AccountPlanManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(AccountPlanManagerView.class, managerView),
				filterData);

		// This is the list passed to the table's most recent updateResultTable call.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals("Berth rentals", ((Sifkont) rows.get(0)).getNaziv());

		Sifkont withoutName = new Sifkont();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new AccountPlanFormPresenter(globalEventBus, secondFormEventBus, proxy, RecordingView.create(AccountPlanFormView.class, secondFormView),
				withoutName);
		// Only the code is set, so the missing name must make confirm refuse the save.
		withoutName.setOznaka("7602");
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		// getCtrl stays null on the refused account, so the failed confirm did not fill it.
		assertNull(withoutName.getCtrl());
	}

	/**
	 * Because the parameter type is Object, every event type posted on the global bus is kept, in
	 * posting order.
	 */
	@Subscribe
	public void record(Object event) {
		globalEvents.add(event);
	}
}
