/*
 * Runs the alarm-check form and manager presenters against the real EJB proxy, with RecordingView
 * proxies standing in for their views, and covers a save, a filtered listing and a rejected save.
 * The two presenters share nothing but the database. The form posts its success event on a global
 * bus that this test subscribes to. The manager is built afterwards and fills its table on
 * construction, with a description filter that must match the saved check.
 */
package si.galsavo.mmweb.views.alarm;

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
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Alarms, alarm checks: the form saves a check through AlarmEJB and the manager lists it from the database; a check without a description is rejected and stays unsaved.
 */
@ExtendWith(EjbExtension.class)
class AlarmCheckManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	private final List<Object> globalEvents = new ArrayList<>();

	@Test
	void aSavedAlarmCheckIsListedAndOneWithoutDescriptionIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus globalEventBus = new EventBus();
		// Registering the test makes record receive every event posted on this bus, including the
		// form's success event.
		globalEventBus.register(this);

		AlarmCheck alarmCheck = new AlarmCheck();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The presenter keeps the entity it was given, so the fields set on alarmCheck after
		// construction are what the confirm click saves.
		new AlarmCheckFormPresenter(globalEventBus, formEventBus, proxy, RecordingView.create(AlarmCheckFormView.class, formView), alarmCheck);
		alarmCheck.setSifra("LOWFUEL");
		alarmCheck.setOpis("Low fuel in the tank");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertTrue(globalEvents.stream().anyMatch(e -> e instanceof AlarmEvents.AlarmCheckWriteToDBSuccessEvent));

		RecordingView tableView = new RecordingView();
		// The manager builds its table through its view. This answer creates a real table
		// presenter from the proxy data and filter the manager passes, and routes that table's
		// view calls to tableView.
		RecordingView managerView = new RecordingView().answer("addAlarmCheckTable", args -> new AlarmCheckTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(AlarmCheckTableView.class, tableView), (AlarmCheck) args[1]));
		AlarmCheck filterData = new AlarmCheck();
		// This is only the start of the saved description, yet one row is expected, so the filter
		// does not require an exact match.
		filterData.setOpis("Low fuel");
		new AlarmCheckManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(AlarmCheckManagerView.class, managerView),
				filterData);

		// The first argument of the table's latest updateResultTable call is the list it was last
		// given to show.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals("LOWFUEL", ((AlarmCheck) rows.get(0)).getSifra());

		AlarmCheck withoutDescription = new AlarmCheck();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new AlarmCheckFormPresenter(globalEventBus, secondFormEventBus, proxy,
				RecordingView.create(AlarmCheckFormView.class, secondFormView), withoutDescription);
		withoutDescription.setSifra("NODESC");
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		// A lookup by the check's code returns null, which shows the rejected check never reached
		// the database.
		assertNull(ejbProxy.getUtils().findEntity(AlarmCheck.class, "NODESC"));
	}

	/**
	 * Because the parameter type is Object, every event posted on the global bus is recorded, in
	 * posting order.
	 */
	@Subscribe
	public void record(Object event) {
		globalEvents.add(event);
	}
}
