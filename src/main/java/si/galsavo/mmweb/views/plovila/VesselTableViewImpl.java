/*
 * Lazy table view over VPlovila rows; LazyViewImpl supplies all table behaviour, and the
 * constructor hands it the presenter bus and proxy unchanged.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class VesselTableViewImpl extends LazyViewImpl<VPlovila> implements VesselTableView {

	public VesselTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
