/*
 * Lazy table view for VKnjizbeLog rows that takes all its behaviour from LazyViewImpl; the manager
 * view creates it with a private event bus.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class RecordsLogTableViewImpl extends LazyViewImpl<VKnjizbeLog> implements RecordsLogTableView {

	public RecordsLogTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
