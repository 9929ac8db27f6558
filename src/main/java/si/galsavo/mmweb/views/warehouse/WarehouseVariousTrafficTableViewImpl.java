/*
 * LazyViewImpl bound to VSRdPromet rows with nothing added; its owner supplies the event bus and
 * places the table.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSRdPromet;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseVariousTrafficTableViewImpl extends LazyViewImpl<VSRdPromet> implements WarehouseVariousTrafficTableView {

	public WarehouseVariousTrafficTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
