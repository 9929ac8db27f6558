/*
 * LazyViewImpl bound to VSRazniDok rows with nothing added; the search window builds it on a
 * private bus and adds its table.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseVariousDocumentTableViewImpl extends LazyViewImpl<VSRazniDok> implements WarehouseVariousDocumentTableView {

	public WarehouseVariousDocumentTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
