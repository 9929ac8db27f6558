/*
 * Owner balance table built entirely by LazyViewImpl. It is typed to VKupciBalance so that
 * OwnerBalanceTablePresenter can drive it.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerBalanceTableViewImpl extends LazyViewImpl<VKupciBalance> implements OwnerBalanceTableView {

	public OwnerBalanceTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
