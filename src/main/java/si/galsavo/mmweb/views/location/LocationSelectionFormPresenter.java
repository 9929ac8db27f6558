/*
 * Fills a single-choice location window, either with a list the caller gives or with the back
 * end's result for a filter bean, and marks the entry whose id equals the given id as chosen. Both
 * constructors end in init, which sets the caption and passes the list and the match to the view.
 * Cancel closes the window. Confirm reads the view's choice; with none it warns and leaves the
 * window open, otherwise it closes the window and posts the choice on the global bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user choose one location, from the caller's list or from those the filter gives, with
 * the given location chosen at the start. The choice goes back to the caller in a
 * SelectedLocationEvent; confirming without a choice is refused.
 */
public class LocationSelectionFormPresenter extends BasePresenter {

	/**
	 * The same object that is given to super, kept with its own type for the form calls.
	 */
	private LocationSelectionFormView view;

	public LocationSelectionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationSelectionFormView view,
			List<Nnlocation> locations, Long selectedLocationId) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init(locations, selectedLocationId);
	}

	public LocationSelectionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationSelectionFormView view,
			Nnlocation locationFilterData, Long selectedLocationId) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Start and count of -1 and a null sort map are handed to the back end unchanged, and the
		// list it returns is treated like a caller's list.
		init(getEjbProxy().getLocation().getLocationFilterResultList(getMarinaProxy(), -1, -1, locationFilterData, null), selectedLocationId);
	}

	private void init(List<Nnlocation> locations, Long selectedLocationId) {
		view.setViewCaption(getProxy().getTranslation("LOCATION_NS"));
		// Matching uses Objects.equals. If no id matches, for example id 7 is absent from the
		// list, selectedLocation is null and nothing is marked as chosen.
		Nnlocation selectedLocation = locations.stream().filter(location -> Objects.equals(location.getId(), selectedLocationId))
				.findFirst().orElse(null);
		view.init(locations, selectedLocation);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		Nnlocation selectedLocation = view.getSelectedLocation();
		if (Objects.isNull(selectedLocation)) {
			// The warning text takes the translated location label as its argument.
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("LOCATION_NS")));
			return;
		}
		// The window is closed before the choice is posted.
		view.closeView();
		getGlobalEventBus().post(new LocationEvents.SelectedLocationEvent(selectedLocation));
	}
}
