/*
 * Lazy table view for service rows; it passes the presenter bus and proxy to LazyViewImpl, which
 * supplies all the behaviour.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ServiceTableViewImpl extends LazyViewImpl<VStoritve> implements ServiceTableView {

	public ServiceTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
