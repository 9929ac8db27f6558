/*
 * Lazy table view for RestApiClient rows. All behaviour comes from LazyViewImpl, and the
 * constructor only forwards the presenter bus and proxy.
 */
package si.galsavo.mmweb.views.restapi;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class RestApiClientTableViewImpl extends LazyViewImpl<RestApiClient> implements RestApiClientTableView {

	public RestApiClientTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
