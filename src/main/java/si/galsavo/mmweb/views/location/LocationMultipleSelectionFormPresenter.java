/*
 * Drives a window of location check boxes in two modes. The first constructor offers the current
 * user's active locations, with the given ids pre-ticked. The second offers every location whose
 * active flag is YES and pre-ticks the locations active for the given user. Both constructors then
 * call init. Cancel only closes the window; confirm reads the ticked ids, closes the window, then
 * posts the ids on the global bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.stream.Collectors;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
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
		init(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), selectedLocationIds);
	}

	/**
	 * The given user's locations, ticked among all active locations.
	 */
	public LocationMultipleSelectionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			LocationMultipleSelectionFormView view, Nuser user) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		Nnlocation activeLocationFilterData = new Nnlocation();
		// Filtering on the active flag alone gives all active locations, not only the user's.
		activeLocationFilterData.setAkt(YesNoKey.YES.engVal());
		// The choices come from the filtered location search, and the ticks come from the given
		// user's active locations, mapped to their ids.
		init(getEjbProxy().getLocation().getLocationFilterResultList(getMarinaProxy(), -1, -1, activeLocationFilterData, null),
				getEjbProxy().getLocation().getActiveLocationsForUser(user).stream().map(Nnlocation::getId).collect(Collectors.toList()));
	}

	private void init(List<Nnlocation> locations, List<Long> selectedLocationIds) {
		view.setViewCaption(getProxy().getTranslation("LOCATIONS_NP"));
		view.init(locations, selectedLocationIds);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The ids are read first, then the window closes, then the event goes out; the list is
		// empty when nothing is ticked.
		List<Long> selectedLocationIds = view.getSelectedLocationIds();
		view.closeView();
		// Posted on the global bus so that the caller which opened this window receives the
		// selection.
		getGlobalEventBus().post(new LocationEvents.SelectedLocationIdsEvent(selectedLocationIds));
	}
}
