/*
 * Ties the generic lazy table view to Nnlocation and passes the bus and proxy on to LazyViewImpl.
 * LocationTablePresenter configures and fills it.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class LocationTableViewImpl extends LazyViewImpl<Nnlocation> implements LocationTableView {

	public LocationTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
