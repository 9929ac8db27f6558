package si.galsavo.mmweb.views.charter;

import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The charter booking window: the charter reservations of the period, and the filter form opened
 * over it on the same bus.
 */
public interface ReservationCharterTimelineView extends ReservationCharterManagerView {

	ReservationCharterFilterFormPresenter showReservationCharterFilterFormView(ProxyData proxy);
}
