/*
 * Lazy table component for VOsebeBase rows; everything comes from LazyViewImpl, which gets the
 * table's own bus and the view proxy.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VOsebeBase;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PersonTableViewImpl extends LazyViewImpl<VOsebeBase> implements PersonTableView {

	public PersonTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
