/*
 * Uses one VReservation as the filter for both the view's form and the table presenter. init fills
 * in its defaults, builds the form with its drop-down sources and the table, sets the sort order
 * and runs the first search. The search button copies the chosen location into nnlocationId before
 * it searches from the first page. Save, reactivation and reversal events call search on the table
 * presenter instead of going back to the first page.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Reservations management: searches the reservations (ReservationsManagementEJB, one row per
 * reservation detail, latest arrival first) and opens the options of the clicked one. With the
 * locations module it opens on the user's current location, shown in the location filter. Opened
 * only to pick a reservation (onlyForwardReservationSelection), it hands the selection to its
 * caller as ReservationSelectedEvent and closes.
 */
public class ReservationsManagementPresenter extends BasePresenter {

	private ReservationsManagementView view;
	private Class<?> callerClass;
	private VReservation reservationFilterData;
	/**
	 * When true, a row click selects the reservation and closes the view; when false, it opens the
	 * options.
	 */
	private boolean onlyForwardReservationSelection;
	private ReservationManagementTablePresenter reservationManagementTablePresenter;

	public ReservationsManagementPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationsManagementView view,
			Class<?> callerClass, VReservation reservationFilterData, boolean onlyForwardReservationSelection) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		// A null filter becomes an empty one, so init can fill in defaults.
		this.reservationFilterData = Objects.nonNull(reservationFilterData) ? reservationFilterData : new VReservation();
		this.onlyForwardReservationSelection = onlyForwardReservationSelection;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("RESERVATIONS_MANAGEMENT"));
		// A default location is used only when none was given and the locations module is on; it
		// is the user's current location.
		if (Objects.isNull(reservationFilterData.getLocationFilter()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			reservationFilterData.setLocationFilter(getProxy().getLocationId());
		}
		// nnlocationId is the value the search reads, while the form edits the location filter, so
		// each search copies one into the other.
		reservationFilterData.setNnlocationId(reservationFilterData.getLocationFilter());
		view.init(reservationFilterData, getDataSourceMap());
		// The location field is shown only when the locations module is on.
		view.setFieldVisibleById(VReservation.LOCATION_FILTER, getEjbProxy().getSettings().isMarinaLocationsModule(false));
		reservationManagementTablePresenter = view.addReservationManagementTable(getProxy(), reservationFilterData);
		// A linked map keeps its sort properties in order; this one holds a single entry, the
		// detail's date from.
		LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
		defaultPropSortStates.put("rezervacDetailDatumOd", false);
		reservationManagementTablePresenter.setPropSortStates(defaultPropSortStates);
		// The first search runs while the presenter is being built, so the table already has rows
		// when it opens.
		reservationManagementTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Drop-down sources are keyed by field id: locations and areas are limited to the user,
		// statuses come in the user's locale, and types include all entries.
		dataSourceMap.put(VReservation.LOCATION_FILTER, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put(VReservation.REZERVAC_PRIVEZ_OBJEKT, new ListDataSource<>(getEjbProxy().getBerthLocation().getAreasForUser(getProxy().getNuser()),
				Nnobjekt.class));
		dataSourceMap.put(VReservation.STATUS_REZERVAC, new ListDataSource<>(RezervacStatusRezervac.getAllRezervacTypes(getProxy().getLocale()),
				NameValueData.class));
		dataSourceMap.put(VReservation.TIP_REZERVAC, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NtipRezervac.class),
				NtipRezervac.class));
		return dataSourceMap;
	}

	/**
	 * The reservations are searched by the location chosen on the form.
	 */
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		reservationFilterData.setNnlocationId(reservationFilterData.getLocationFilter());
		reservationManagementTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the fields are cleared; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Clicks on beans of any other type are ignored.
		if (!(event.getSelectedBean() instanceof VReservation)) {
			return;
		}
		VReservation reservation = (VReservation) event.getSelectedBean();
		if (onlyForwardReservationSelection) {
			// The view closes before the event is posted, so the caller handles the selection
			// after this window has closed.
			view.closeView();
			getGlobalEventBus().post(new ReservationEvents.ReservationSelectedEvent(reservation.getIdRezervac(), reservation.getRezervacDetailId()));
		} else {
			view.showReservationManagementOptionsView(reservation);
		}
	}

	@Subscribe
	public void handleEvent(ReservationEvents.RezervacWriteToDBSuccessEvent event) {
		reservationManagementTablePresenter.search();
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ReactivateReservationEvent event) {
		// The reactivation is written first, so the search that follows shows the new state.
		getEjbProxy().getRezervac().undoReversalRezervac(getMarinaProxy(), event.getIdRezervac());
		reservationManagementTablePresenter.search();
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ReservationReversalSuccessEvent event) {
		reservationManagementTablePresenter.search();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(),
				MarinaViewType.RESERVATION_MANAGEMENT_VIEW, view.getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}

	public ReservationManagementTablePresenter getReservationManagementTablePresenter() {
		return reservationManagementTablePresenter;
	}
}
