/*
 * Lazy table view of docks. All of its behaviour comes from LazyViewImpl, and the presenter's bus
 * and proxy are passed straight through.
 */
package si.galsavo.mmweb.views.dock;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class DockTableViewImpl extends LazyViewImpl<Nnpomol> implements DockTableView {

	public DockTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
