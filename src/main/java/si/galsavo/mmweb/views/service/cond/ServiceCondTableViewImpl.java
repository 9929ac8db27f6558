/*
 * Lazy table view for service condition rows; it passes the presenter bus and proxy to
 * LazyViewImpl, which supplies all the behaviour.
 */
package si.galsavo.mmweb.views.service.cond;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ServiceCondTableViewImpl extends LazyViewImpl<VServiceCond> implements ServiceCondTableView {

	public ServiceCondTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
