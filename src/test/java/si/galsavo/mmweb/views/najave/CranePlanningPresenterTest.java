/*
 * Drives the crane planning presenter with a recording view whose addCraneFilterFormView call is
 * answered by building a real filter form presenter, so events pass between the filter and the
 * planning. The filter presenter gets the planning bus as its outer bus, and that is how its
 * changes reach the planning. The first case changes the filter bean's date, posts the field
 * change on the filter's own bus and reads the timeline's config. The second posts a right-click
 * with an empty timeline event on the planning bus and checks that no click options are shown.
 */
package si.galsavo.mmweb.views.najave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.js.timeline.EventJSON;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.js.timeline.TimelineConfig;
import si.galsavo.mmweb.js.timeline.TimelineEventRightClickedEvent;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Crane planning: the filter form posts its changes on its own bus, as the planning's view
 * builds it; a new date chosen there redraws the planning from that date.
 */
@ExtendWith(EjbExtension.class)
class CranePlanningPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aDateChosenInTheFilterRedrawsThePlanningFromIt() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		EventBus planningEventBus = new EventBus();
		List<EventBus> filterEventBuses = new ArrayList<>();
		// The filter bus is made inside the answer and kept in a list because it only exists once
		// the planning presenter asks its view for the filter form; the test posts on it
		// afterwards.
		RecordingView planningView = new RecordingView().answer("addCraneFilterFormView", args -> {
			EventBus filterEventBus = new EventBus();
			filterEventBuses.add(filterEventBus);
			return new CraneFilterFormPresenter(planningEventBus, filterEventBus, (ProxyData) args[0],
					RecordingView.create(CraneFilterFormView.class, new RecordingView()), (VNajave) args[1]);
		});
		VNajave filterData = new VNajave();
		// filterData is the object whose date the test changes below; the filter presenter
		// receives the VNajave that the planning presenter passes as args[1].
		new CranePlanningPresenter(new EventBus(), planningEventBus, proxy, RecordingView.create(CranePlanningView.class, planningView),
				filterData, null);
		// The timeline component handed to the view is kept so that its state can be read after
		// the redraw.
		TimelineComponentJS timeline = (TimelineComponentJS) planningView.lastArguments("addTimelineView")[0];

		// A fixed day makes the start-day check exact: for a date of 11 March the config should
		// hold startDay 11, startMonth 2 and that date's year.
		LocalDate date = LocalDate.now().plusMonths(2).withDayOfMonth(11);
		filterData.setTimelineDateFilter(date);
		filterEventBuses.get(0).post(new FormFieldValueChangedEvent("timelineDateFilter"));

		TimelineConfig timelineConfig = timeline.getState().getTimelineConfig();
		assertEquals(11, timelineConfig.getStartDay());
		// The config counts months from zero, so the month value 3 for March is expected as 2.
		assertEquals(date.getMonthValue() - 1, timelineConfig.getStartMonth());
		assertEquals(date.getYear(), timelineConfig.getStartYear());
	}

	@Test
	void aRightClickOnABlockWithNoPlanOffersNoPlanOptions() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		EventBus planningEventBus = new EventBus();
		RecordingView planningView = new RecordingView().answer("addCraneFilterFormView", args -> new CraneFilterFormPresenter(planningEventBus,
				new EventBus(), (ProxyData) args[0], RecordingView.create(CraneFilterFormView.class, new RecordingView()), (VNajave) args[1]));
		new CranePlanningPresenter(new EventBus(), planningEventBus, proxy, RecordingView.create(CranePlanningView.class, planningView),
				new VNajave(), null);

		// holiday, maintenance and non-working blocks carry no plan id
		planningEventBus.post(new TimelineEventRightClickedEvent(new EventJSON()));

		// An empty EventJSON carries no plan id, and the check holds only if the presenter asks
		// the view for no click options for such a block.
		assertFalse(planningView.wasCalled("showCraneClickOptionsView"));
	}
}
