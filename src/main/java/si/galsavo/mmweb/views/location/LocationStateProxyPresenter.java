/*
 * Offers the user's active locations in a single-choice window, with the session's current
 * location chosen at the start. After confirm, it opens one of three follow-on views for the
 * chosen location id. callerClass decides which view opens, tested in a fixed order: marina state
 * first, then berth income, then attachment states. Cancel, or confirm with nothing chosen, opens
 * no view.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.attachment.AttachmentStatesPresenter;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.nnprivez.BerthIncomePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Asks for the location of a location's view when the user has no default location (or did not
 * want it): the marina state, the berth income or the attachment states, as the caller class says.
 * The user's current location is chosen at the start.
 */
public class LocationStateProxyPresenter extends BasePresenter {

	private LocationStateProxyView view;
	/**
	 * The class of the presenter that asked for the choice. It is tested with isAssignableFrom on
	 * confirm.
	 */
	private Class<?> callerClass;

	public LocationStateProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationStateProxyView view,
			Class<?> callerClass) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("LOCATION_NS"));
		// Only the current user's active locations are offered.
		List<Nnlocation> locations = getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser());
		// If the session's location id is not in the list, nothing is chosen at the start.
		Nnlocation currentLocation = locations.stream().filter(location -> Objects.equals(location.getId(), getProxy().getLocationId()))
				.findFirst().orElse(null);
		view.init(locations, currentLocation);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		Nnlocation selectedLocation = view.getSelectedLocation();
		if (Objects.isNull(selectedLocation)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("LOCATION_NS")));
			return;
		}
		view.closeView();
		// This is true when callerClass is MarinaStatePresenter or a supertype of it, so a broad
		// class such as Object matches this first branch. A class that fits none of the three
		// branches opens no view, and the window is already closed by then.
		if (callerClass.isAssignableFrom(MarinaStatePresenter.class)) {
			view.showMarinaStateView(selectedLocation.getId());
		} else if (callerClass.isAssignableFrom(BerthIncomePresenter.class)) {
			view.showBerthIncomeView(selectedLocation.getId());
		} else if (callerClass.isAssignableFrom(AttachmentStatesPresenter.class)) {
			view.showAttachmentStatesView(selectedLocation.getId());
		}
	}
}
