/*
 * Starts the reservation calendar presenter with an empty filter and checks what a timeline mode
 * change does when the date has been cleared. The calendar view answers
 * addReservationCalendarFilterFormView by building a real filter form presenter whose parent bus
 * is the calendar's bus, around its own recording view. The test records the start date that the
 * presenter set up, clears the timeline date and posts a change to month mode. It then expects a
 * warning on the filter form and the same start date.
 */
package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.js.timeline.TimelineMode;
import si.galsavo.mmweb.js.timeline.TimelineOnViewChangeEvent;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Reservation calendar: with the date cleared in the filter, a change of the timeline's mode
 * asks for the date, as a search does, and keeps the range shown.
 */
@ExtendWith(EjbExtension.class)
class ReservationCalendarPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aModeChangeWithTheDateClearedAsksForTheDate() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The ADMIN user from the test database is made the current user of the marina proxy.
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		EventBus calendarEventBus = new EventBus();
		RecordingView filterView = new RecordingView();
		RecordingView calendarView = new RecordingView().answer("addReservationCalendarFilterFormView", args -> new ReservationCalendarFilterFormPresenter(
				calendarEventBus, new EventBus(), (ProxyData) args[0], RecordingView.create(ReservationCalendarFilterFormView.class, filterView), (VRezervac) args[1]));
		VRezervac filterData = new VRezervac();
		new ReservationCalendarPresenter(new EventBus(), calendarEventBus, proxy, RecordingView.create(ReservationCalendarView.class, calendarView), filterData);
		// The start date as it stands right after construction, kept for comparison after the mode
		// change.
		Date dateFrom = filterData.getRdDateFrom();

		filterData.setTimelineDateFilter(null);
		calendarEventBus.post(new TimelineOnViewChangeEvent(TimelineMode.MONTH.getCode()));

		assertTrue(filterView.wasCalled("showWarning"));
		// An unchanged start date shows that the mode change computed no new range without a date.
		assertEquals(dateFrom, filterData.getRdDateFrom());
	}
}
