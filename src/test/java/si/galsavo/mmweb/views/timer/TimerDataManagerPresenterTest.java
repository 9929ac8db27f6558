package si.galsavo.mmweb.views.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.NntimerType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * User-defined timers: a timer entered in the form opened from Tools > Timer is refused
 * while its required description is empty, then saved through TimerDataEJB as a calendar timer
 * and listed in the manager.
 */
@ExtendWith(EjbExtension.class)
class TimerDataManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aTimerWithoutDescriptionIsRefusedAndACompleteOneIsSavedAndListed() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// Another server runs the timers, so this one only stores the row (the test container does
		// not work out the timeouts of calendar timers).
		ejbProxy.getSettings().setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.WEB_SERVER_NAME, "TIMER-NODE");
		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addTimerDataTable", args -> new TimerDataTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(TimerDataTableView.class, tableView), (TimerData) args[1], 10));
		TimerData filterData = new TimerData();
		filterData.setTimerId("NIGHTLY_CLEANUP");
		EventBus managerEventBus = new EventBus();
		new TimerDataManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(TimerDataManagerView.class, managerView),
				false, filterData);
		assertTrue(((List<?>) tableView.lastArguments("updateResultTable")[0]).isEmpty());

		// The manager opens the form on its own bus, as its view does through the view shower.
		TimerData timerData = new TimerData();
		timerData.setTimerId("NIGHTLY_CLEANUP");
		timerData.setIdType(TimerData.TimerIdType.SQL_EXECUTE.getCode());
		timerData.setHour("2");
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		new TimerDataFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(TimerDataFormView.class, formView), timerData);

		formEventBus.post(new ButtonConfirmClickedEvent(null));
		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));

		timerData.setDescription("Nightly cleanup");
		formEventBus.post(new ButtonConfirmClickedEvent(null));
		assertTrue(formView.wasCalled("closeView"));

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		TimerData stored = (TimerData) rows.get(0);
		assertEquals("Nightly cleanup", stored.getDescription());
		assertEquals(NntimerType.CALENDAR.getCode(), stored.getType());
		assertEquals("Y", stored.getCreatedByUser());
	}
}
