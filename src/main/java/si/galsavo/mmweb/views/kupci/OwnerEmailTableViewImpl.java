/*
 * Lazy table view for VKupciEmail rows with nothing added. Its bus is the table's own bus, created
 * by the search window.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerEmailTableViewImpl extends LazyViewImpl<VKupciEmail> implements OwnerEmailTableView {

	public OwnerEmailTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
