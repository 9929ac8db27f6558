/*
 * Lazy table for price lists; all behaviour comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class MPriceListTableViewImpl extends LazyViewImpl<MPriceList> implements MPriceListTableView {

	public MPriceListTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
