package si.galsavo.mmweb.views.charter;

import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Window listing the charter reservations of a filter.
 */
public interface ReservationCharterManagerView extends BaseView {

	ReservationCharterTablePresenter addReservationCharterTable(ProxyData proxy, VRezervacije rezervacijeFilterData);

	void closeView();
}
