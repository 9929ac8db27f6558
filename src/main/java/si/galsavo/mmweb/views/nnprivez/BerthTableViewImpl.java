/*
 * Concrete Nnprivez berth table view; it only passes the presenter bus and proxy to LazyViewImpl,
 * which supplies the table.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthTableViewImpl extends LazyViewImpl<Nnprivez> implements BerthTableView {

	public BerthTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
