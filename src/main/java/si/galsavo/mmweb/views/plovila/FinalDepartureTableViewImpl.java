/*
 * Lazy table view for VFinalDeparture rows that adds nothing to LazyViewImpl.
 * FinalDepartureManagerViewImpl builds it with its own bus and places its table in the window.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FinalDepartureTableViewImpl extends LazyViewImpl<VFinalDeparture> implements FinalDepartureTableView {

	public FinalDepartureTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
