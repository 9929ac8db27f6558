/*
 * LazyViewImpl over VKupci with no additions; OwnerLoyaltyTablePresenter configures it.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerLoyaltyTableViewImpl extends LazyViewImpl<VKupci> implements OwnerLoyaltyTableView {

	/**
	 * OwnerLoyaltyManagerViewImpl passes its new local bus here.
	 */
	public OwnerLoyaltyTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
