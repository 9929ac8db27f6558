/*
 * Lazy table view over VAccessData rows; LazyViewImpl supplies all table behaviour and receives
 * the bus and proxy unchanged.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AccessDataTableViewImpl extends LazyViewImpl<VAccessData> implements AccessDataTableView {

	public AccessDataTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
