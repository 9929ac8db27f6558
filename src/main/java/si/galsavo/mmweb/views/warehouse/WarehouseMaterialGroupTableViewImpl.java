/*
 * Lazy table view for VSGrupe rows; all behaviour comes from LazyViewImpl, and the search window
 * creates it with its own local bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseMaterialGroupTableViewImpl extends LazyViewImpl<VSGrupe> implements WarehouseMaterialGroupTableView {

	public WarehouseMaterialGroupTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
