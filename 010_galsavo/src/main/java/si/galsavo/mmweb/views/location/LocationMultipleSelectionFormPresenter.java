package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user tick any of the locations open to him, starting from the caller's selection. The
 * ticked ids (possibly none) go back to the caller in a SelectedLocationIdsEvent.
 */
public class LocationMultipleSelectionFormPresenter extends BasePresenter {

	private LocationMultipleSelectionFormView view;

	public LocationMultipleSelectionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			LocationMultipleSelectionFormView view, List<Long> selectedLocationIds) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("LOCATIONS_NP"));
		view.init(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), selectedLocationIds);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		List<Long> selectedLocationIds = view.getSelectedLocationIds();
		view.closeView();
		getGlobalEventBus().post(new LocationEvents.SelectedLocationIdsEvent(selectedLocationIds));
	}
}
