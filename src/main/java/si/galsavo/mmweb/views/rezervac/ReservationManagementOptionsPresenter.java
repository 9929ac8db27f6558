/*
 * Sets button visibility once, from the reservation's status code, then reacts to button events on
 * the presenter bus. Most handlers close the options window first and then open the next view with
 * data from the reservation row. The planned-movement deletion is the only action carried out
 * here. When it fails its check, the window stays open with a warning. The receive, final
 * departure and service success events received here are each forwarded as
 * RezervacWriteToDBSuccessEvent on the global bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * The actions offered for one reservation of the reservations list, by its status: a reversed
 * one can only be reactivated; a checked-in one can depart and lose its planned movement; any
 * other can be received. Receive, final departure and invoice (a service of the reservation) open
 * their forms for the reservation, the planned movement is deleted here; what they write, and a
 * reactivation, go to the caller's bus, which refreshes its list.
 */
public class ReservationManagementOptionsPresenter extends BasePresenter {

	private ReservationManagementOptionsView view;
	/**
	 * A row of the reservations list. Only its id, vessel id, status and detail start date are
	 * read here.
	 */
	private VReservation reservation;

	public ReservationManagementOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReservationManagementOptionsView view, VReservation reservation) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.reservation = reservation;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		// For example, a reversed status shows only reactivate, invoice hidden, and the log. A
		// checked-in status shows final departure, delete planned movement, invoice and the log.
		// Any other status shows receive, invoice and the log.
		boolean reversed = hasStatus(RezervacStatusRezervac.REZERVACIJA_STORNO);
		boolean checkedIn = hasStatus(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA);
		view.setReceiveButtonVisible(!reversed && !checkedIn);
		view.setFinalDepartureButtonVisible(checkedIn);
		view.setDeletePlannedMovementButtonVisible(checkedIn);
		view.setInvoiceButtonVisible(!reversed);
		view.setReactivateButtonVisible(reversed);
		view.setShowReservationLogButtonVisible(true);
	}

	private boolean hasStatus(RezervacStatusRezervac status) {
		// The enum code is converted to a Long so that it can be compared with the row's numeric
		// status.
		return NumberUtils.isEqualTo(reservation.getStatusRezervac(), Long.valueOf(status.getCode()));
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveStartEvent event) {
		view.closeView();
		// The receive view gets only the reservation id.
		view.showVesselReceiveView(reservation.getIdRezervac());
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselFinalDepartureStartEvent event) {
		view.closeView();
		// The departure view gets a movement parameter that holds only the vessel id.
		PlovilaMovementData departureParam = new PlovilaMovementData();
		departureParam.setIdPlovila(reservation.getIdPlovila());
		view.showVesselFinalDepartureView(departureParam);
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceFormViewEvent event) {
		view.closeView();
		// The full Rezervac entity is loaded by id, because the service template builds its
		// parameter from the entity and not from the list row.
		Rezervac rezervac = getEjbProxy().getUtils().findEntity(Rezervac.class, reservation.getIdRezervac());
		view.showServiceFormView(getEjbProxy().getServiceTemplate().getServiceParamForTemplateFromRezervac(rezervac));
	}

	@Subscribe
	public void handleEvent(ReservationEvents.DeletePlannedMovementEvent event) {
		try {
			// The row's detail start date is converted from LocalDateTime to Date and passed with
			// the reservation id to pick the movement.
			getEjbProxy().getRezervac().deletePlannedMovement(getMarinaProxy(), reservation.getIdRezervac(),
					DateUtils.convertLocalDateTimeToDate(reservation.getRezervacDetailDatumOd()), true);
		} catch (CheckException e) {
			// On a failed check the window stays open and nothing is posted.
			view.showWarning(e.getMessage());
			return;
		}
		view.closeView();
		// Posted without an entity, unlike the event the reservation form posts after a save.
		getGlobalEventBus().post(new ReservationEvents.RezervacWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselReceiveSuccessEvent event) {
		getGlobalEventBus().post(new ReservationEvents.RezervacWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(VesselEvents.VesselFinalDepartureSuccessEvent event) {
		getGlobalEventBus().post(new ReservationEvents.RezervacWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		getGlobalEventBus().post(new ReservationEvents.RezervacWriteToDBSuccessEvent());
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ReactivateReservationEvent event) {
		view.closeView();
		// The reservation id is set on the received event, and that same event object is reposted
		// on the global bus.
		event.setIdRezervac(reservation.getIdRezervac());
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The act manager is filtered by the event's table name and by the reservation id as a
		// string.
		view.showActManagerView(new VAct(event.getTableName(), String.valueOf(reservation.getIdRezervac())));
	}
}
