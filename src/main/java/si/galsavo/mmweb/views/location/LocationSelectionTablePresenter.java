/*
 * Sets up a window with a location table whose rows can be ticked, loads the first page at once
 * and then adds the buttons. On confirm, the ticked rows are taken from the table presenter's last
 * loaded list; with none the user gets a warning and the window stays open. Otherwise the window
 * closes and the ticked locations go to the global bus. Cancel closes the window and posts
 * nothing.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user tick locations from those the filter gives (with selectAll all start ticked). The
 * ticked locations go back to the caller in a SelectedLocationsEvent; confirming with none ticked
 * is refused.
 */
public class LocationSelectionTablePresenter extends BasePresenter {

	private LocationSelectionTableView view;
	/**
	 * Created by the view in the constructor. Its last result list is where the ticks are read
	 * from on confirm.
	 */
	private LocationTablePresenter locationTablePresenter;

	public LocationSelectionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			LocationSelectionTableView view, Nnlocation locationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("LOCATIONS_NP"));
		locationTablePresenter = view.addLocationTable(getProxy(), locationFilterData);
		locationTablePresenter.getView().makeTableEditable(new HashMap<>());
		locationTablePresenter.goToFirstPageAndSearch();
		// Called after the table is added, so the buttons sit below it.
		view.addButtons();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		List<Nnlocation> selectedLocations = getSelectedLocations();
		if (Utils.isNullOrEmpty(selectedLocations)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("LOCATION_NS")));
			return;
		}
		view.closeView();
		// The list is posted after the window has closed.
		getGlobalEventBus().post(new LocationEvents.SelectedLocationsEvent(selectedLocations));
	}

	/**
	 * Looks only at the rows of the last page fetched and keeps those whose selected flag is
	 * Boolean.TRUE, so a null flag counts as not ticked. For example, rows A(TRUE), B(null) and
	 * C(FALSE) give [A]. When the last result list is null or empty, it returns null instead of an
	 * empty list.
	 */
	private List<Nnlocation> getSelectedLocations() {
		List<Nnlocation> shown = locationTablePresenter.getLastResultList();
		return Utils.isNullOrEmpty(shown) ? null
				: shown.stream().filter(location -> Boolean.TRUE.equals(location.getSelected())).collect(Collectors.toList());
	}
}
