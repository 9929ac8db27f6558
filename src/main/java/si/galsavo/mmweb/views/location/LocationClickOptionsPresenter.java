package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Options of a marina location clicked on the marina map. Opened from the location generator, its
 * options (tune the position, delete the graphics) are shown and go back to the generator, which
 * knows the clicked location and does the work; the window closes first.
 */
public class LocationClickOptionsPresenter extends BasePresenter {

	private LocationClickOptionsView view;

	public LocationClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			LocationClickOptionsView view, Class<?> callerClass) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("LOCATION_NS"));
		view.setGeneratorOptionsVisible(callerClass.isAssignableFrom(LocationGeneratorPresenter.class));
	}

	@Subscribe
	public void handleEvent(LocationEvents.PositionTuneLocationGraphicsEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(LocationEvents.DeleteLocationGraphicsEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
}
