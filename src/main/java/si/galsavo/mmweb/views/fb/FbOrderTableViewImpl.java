/*
 * Lazy table of VFbOrder rows, with all behavior from LazyViewImpl. Its bus is the local one
 * FbOrderSearchViewImpl creates for it.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FbOrderTableViewImpl extends LazyViewImpl<VFbOrder> implements FbOrderTableView {

	public FbOrderTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
