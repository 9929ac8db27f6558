/*
 * Lazy VSDokument table built entirely by LazyViewImpl; its events go on the bus passed in, which
 * the search view creates for each table.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseDocumentTableViewImpl extends LazyViewImpl<VSDokument> implements WarehouseDocumentTableView {

	public WarehouseDocumentTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
