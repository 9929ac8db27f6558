/*
 * Binds the generic lazy table view to VKupciCreditCard rows. Every table and paging behaviour is
 * inherited from LazyViewImpl, with the given bus and proxy.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerCreditCardTableViewImpl extends LazyViewImpl<VKupciCreditCard> implements OwnerCreditCardTableView {

	public OwnerCreditCardTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
