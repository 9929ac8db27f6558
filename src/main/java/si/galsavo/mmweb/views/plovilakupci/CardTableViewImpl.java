/*
 * Lazy table view for VNcard rows. LazyViewImpl supplies the behaviour, and the constructor only
 * hands on the presenter bus and proxy.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNcard;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class CardTableViewImpl extends LazyViewImpl<VNcard> implements CardTableView {

	public CardTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
