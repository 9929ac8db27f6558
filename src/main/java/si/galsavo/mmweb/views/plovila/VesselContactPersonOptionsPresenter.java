/*
 * Listens on its own bus for the two option events, closes the options window and reposts the same
 * event object on the global bus. It adds no data of its own to the event.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Closes the options window and hands the chosen option to the contact person manager, which
 * knows the selected row.
 */
public class VesselContactPersonOptionsPresenter extends BasePresenter {

	private VesselContactPersonOptionsView view;

	public VesselContactPersonOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			VesselContactPersonOptionsView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("OPTIONS_NP"));
	}

	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		// Closing before posting means the window is already gone when handlers on the global bus
		// run.
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
}
