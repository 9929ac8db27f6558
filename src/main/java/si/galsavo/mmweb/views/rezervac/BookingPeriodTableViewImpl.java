/*
 * Lazy table view for booking periods. All table behaviour comes from LazyViewImpl; the
 * constructor only passes on the presenter event bus and the proxy.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BookingPeriodTableViewImpl extends LazyViewImpl<VBookingPeriod> implements BookingPeriodTableView {

	public BookingPeriodTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
