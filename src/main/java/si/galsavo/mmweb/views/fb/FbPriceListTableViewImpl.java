/*
 * Lazy table view for VFbPriceList rows that only passes its bus and proxy to LazyViewImpl; the
 * search window builds it on a bus of its own.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FbPriceListTableViewImpl extends LazyViewImpl<VFbPriceList> implements FbPriceListTableView {

	public FbPriceListTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
