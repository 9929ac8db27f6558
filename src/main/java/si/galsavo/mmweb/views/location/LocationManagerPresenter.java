package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * The marina's locations (the code table of the locations): a location is inserted or edited in the
 * location form, where its map (SVG) is chosen, and the maps that are made for the locations open
 * from here. Inserting and editing need power-user status or the right to the marina's code tables.
 */
public class LocationManagerPresenter extends LocationSearchPresenter {

	private LocationManagerView view;
	/**
	 * The location clicked in the table; null while none is.
	 */
	private Nnlocation selectedLocation;

	public LocationManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationManagerView view,
			Nnlocation locationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, locationFilterData);
		this.view = view;
		view.initView();
		setButtonsEnabled();
	}

	private void setButtonsEnabled() {
		view.setInsertButtonEnabled(canUserEditLocations());
		view.setEditButtonEnabled(canUserEditLocations() && Objects.nonNull(selectedLocation));
	}

	private boolean canUserEditLocations() {
		return getProxy().isPowerUser() || getProxy().doesUserHaveRight(RightsPravica.SIFRANTIM);
	}

	@Override
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		selectedLocation = event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nnlocation.class)
				? (Nnlocation) event.getSelectedBean() : null;
		setButtonsEnabled();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showLocationFormView(new Nnlocation());
	}

	/**
	 * The form edits the location as it is stored, not the table's row.
	 */
	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		if (Objects.nonNull(selectedLocation)) {
			view.showLocationFormView(getEjbProxy().getUtils().findEntity(Nnlocation.class, selectedLocation.getId()));
		}
	}

	@Subscribe
	public void handleEvent(LocationEvents.LocationWriteToDBSuccessEvent event) {
		getLocationTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(LocationEvents.ShowMarinaLocationsViewEvent event) {
		view.showMarinaLocationsView();
	}

	@Subscribe
	public void handleEvent(LocationEvents.ShowLocationGeneratorViewEvent event) {
		view.showLocationGeneratorView();
	}

	/**
	 * The berths and docks are placed on the map of the location clicked in the table; with none,
	 * on the marina's map.
	 */
	@Subscribe
	public void handleEvent(LocationEvents.ShowBerthGeneratorViewEvent event) {
		view.showBerthGeneratorView(Objects.isNull(selectedLocation) ? null : selectedLocation.getId());
	}
}
