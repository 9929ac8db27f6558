/*
 * Binds LazyViewImpl to VReservation. Paging and column handling all come from the base class,
 * using the presenter bus and proxy given here.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VReservation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

/**
 * Paged table of reservation rows (one row per reservation detail).
 */
public class ReservationManagementTableViewImpl extends LazyViewImpl<VReservation> implements ReservationManagementTableView {

	public ReservationManagementTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
