/*
 * Serves the small options window opened by a click on the timeline, remembering the berth id and
 * date that were clicked.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class ReservationTimelineClickOptionsPresenter extends BasePresenter {

	private ReservationTimelineClickOptionsView view;
	private Long idPrivez;
	private LocalDate date;
	
	
	public ReservationTimelineClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, ReservationTimelineClickOptionsView view, Long idPrivez, LocalDate date) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idPrivez = idPrivez;
		this.date = date;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.CreateReservationEvent event) {
		// The create event arrives without a berth or a date, so both are filled in first. The
		// window is then closed, and the completed event is passed on to the global bus.
		event.setIdPrivez(idPrivez);
		event.setDate(date);
		view.closeView();
		getGlobalEventBus().post(event);
	}

}
