/*
 * Lazy table view for VSPromet rows; all behaviour is inherited from LazyViewImpl, and the search
 * window builds it on a local bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseTrafficTableViewImpl extends LazyViewImpl<VSPromet> implements WarehouseTrafficTableView {

	public WarehouseTrafficTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
