/*
 * Lazy table view for location merchants. All of its behaviour comes from LazyViewImpl, with the
 * presenter bus and proxy passed through.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class LocationMerchantTableViewImpl extends LazyViewImpl<NnlocationMerchant> implements LocationMerchantTableView {

	public LocationMerchantTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
