/*
 * Lazy table view for charter reservations. All table behaviour comes from LazyViewImpl, and this
 * class only fixes the row type to VRezervacije.
 */
package si.galsavo.mmweb.views.charter;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ReservationCharterTableViewImpl extends LazyViewImpl<VRezervacije> implements ReservationCharterTableView {

	public ReservationCharterTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
