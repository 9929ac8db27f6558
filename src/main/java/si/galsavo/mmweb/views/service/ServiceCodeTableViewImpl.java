/*
 * Lazy table view for VMNnstomar rows. All its behaviour comes from LazyViewImpl, which gets the
 * presenter event bus and the view proxy.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ServiceCodeTableViewImpl extends LazyViewImpl<VMNnstomar> implements ServiceCodeTableView {

	public ServiceCodeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
