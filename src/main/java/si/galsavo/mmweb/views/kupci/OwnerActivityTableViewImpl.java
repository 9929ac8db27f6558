/*
 * Owner activity table built entirely by LazyViewImpl. It is typed to VKupciActivity so that
 * OwnerActivityTablePresenter can drive it.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerActivityTableViewImpl extends LazyViewImpl<VKupciActivity> implements OwnerActivityTableView {

	public OwnerActivityTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
