/*
 * Lazy table for owner-and-vessel rows; every behaviour comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class VesselOwnerTableViewImpl extends LazyViewImpl<VKupciPlovila> implements VesselOwnerTableView {

	public VesselOwnerTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// The bus given here is the table's own local bus.
		super(presenterEventBus, proxy);
	}

}
