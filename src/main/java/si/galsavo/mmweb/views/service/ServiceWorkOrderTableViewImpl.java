/*
 * Lazy table view for work-order rows; it passes the presenter bus and proxy to LazyViewImpl,
 * which supplies all the behaviour.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ServiceWorkOrderTableViewImpl extends LazyViewImpl<VMDeNa> implements ServiceWorkOrderTableView {

	public ServiceWorkOrderTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
