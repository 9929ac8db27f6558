/*
 * Lazy table of VContact rows with all behaviour inherited; the constructor only forwards the
 * table's own bus and the proxy.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VContact;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ContactTableViewImpl extends LazyViewImpl<VContact> implements ContactTableView {

	public ContactTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
