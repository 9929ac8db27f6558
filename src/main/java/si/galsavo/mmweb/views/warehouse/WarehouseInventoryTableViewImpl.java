/*
 * Lazy table view for VSInventura rows that adds nothing to LazyViewImpl. The inventory search
 * window gives it its own event bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseInventoryTableViewImpl extends LazyViewImpl<VSInventura> implements WarehouseInventoryTableView {

	public WarehouseInventoryTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
