/*
 * Concrete view for the berths-with-vessels table; it only passes the presenter bus and proxy to
 * LazyViewImpl, which supplies the whole table.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.utils.data.BerthWithVesselsSearchResultData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthWithVesselsTableViewImpl extends LazyViewImpl<BerthWithVesselsSearchResultData> implements BerthWithVesselsTableView {

	public BerthWithVesselsTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
