package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Closes the options window and hands the choice to the crane planning, which knows the place
 * that was double-clicked and opens the form.
 */
public class CranePlanningCreateOptionsPresenter extends BasePresenter {

	private CranePlanningCreateOptionsView view;

	public CranePlanningCreateOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CranePlanningCreateOptionsView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("INSERT_V"));
	}

	@Subscribe
	public void handleEvent(AnnouncementEvents.ShowCraneFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
}
