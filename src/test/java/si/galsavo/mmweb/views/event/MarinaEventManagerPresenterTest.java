/*
 * Runs a marina event through the form presenter, then through the manager and table presenters,
 * all on the EJB proxy the extension injects. A save is observed in two ways: the form view's
 * closeView call, and a write-success event on the global bus, which this instance receives by
 * registering itself. The manager is built after the save, so the search it runs on construction,
 * filtered by title, finds the saved row. A second form shares the global bus but has its own form
 * bus; it confirms an event that has dates but no title.
 */
package si.galsavo.mmweb.views.event;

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
import java.time.LocalDate;

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mmweb.events.main.MarinaEventEvents;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * External events: the form saves an event through MarinaEventEJB and the manager lists it from the database; an event without a title is rejected and stays unsaved.
 */
@ExtendWith(EjbExtension.class)
class MarinaEventManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	/**
	 * Every object posted on the global bus, filled by record; only the success check reads it.
	 */
	private final List<Object> globalEvents = new ArrayList<>();

	@Test
	void aSavedEventIsListedAndOneWithoutTitleIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus globalEventBus = new EventBus();
		// Registering makes record, the @Subscribe method below, receive every post on this bus.
		globalEventBus.register(this);

		MarinaEvent marinaEvent = new MarinaEvent();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The entity is filled after the presenter is built; the presenter keeps this same
		// instance, so the confirm sees the title and dates.
		new MarinaEventFormPresenter(globalEventBus, formEventBus, proxy, RecordingView.create(MarinaEventFormView.class, formView), marinaEvent);
		marinaEvent.setTitle("Boat show");
		marinaEvent.setDateFrom(LocalDate.of(2027, 5, 1));
		marinaEvent.setDateTo(LocalDate.of(2027, 5, 3));
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertTrue(globalEvents.stream().anyMatch(e -> e instanceof MarinaEventEvents.MarinaEventWriteToDBSuccessEvent));

		RecordingView tableView = new RecordingView();
		// When the manager asks its view to add a table, a real table presenter is built from the
		// proxy data and filter the manager passes, so the rows it loads are recorded in
		// tableView.
		RecordingView managerView = new RecordingView().answer("addMarinaEventTable", args -> new MarinaEventTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(MarinaEventTableView.class, tableView), (MarinaEvent) args[1]));
		MarinaEvent filterData = new MarinaEvent();
		filterData.setTitle("Boat show");
		new MarinaEventManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(MarinaEventManagerView.class, managerView),
				filterData);

		// The table's first argument is the result list; exactly one row, the event saved above,
		// must match the title filter.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals("Boat show", ((MarinaEvent) rows.get(0)).getTitle());

		MarinaEvent withoutTitle = new MarinaEvent();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new MarinaEventFormPresenter(globalEventBus, secondFormEventBus, proxy, RecordingView.create(MarinaEventFormView.class, secondFormView),
				withoutTitle);
		withoutTitle.setDateFrom(LocalDate.of(2027, 6, 1));
		withoutTitle.setDateTo(LocalDate.of(2027, 6, 2));
		// Same steps as the first form, but with no title, so validation must refuse the save.
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		// A null id shows the rejected event was never persisted.
		assertNull(withoutTitle.getId());
	}

	@Subscribe
	public void record(Object event) {
		globalEvents.add(event);
	}
}
