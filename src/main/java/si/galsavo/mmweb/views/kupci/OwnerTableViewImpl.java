/*
 * Lazy Kupci table view with no members of its own; the event bus and the proxy go straight to
 * LazyViewImpl.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerTableViewImpl extends LazyViewImpl<Kupci> implements OwnerTableView {

	public OwnerTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
