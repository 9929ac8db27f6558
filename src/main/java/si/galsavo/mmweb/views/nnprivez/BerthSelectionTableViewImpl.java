/*
 * The berth selection table is built entirely by LazyViewImpl; the constructor only passes the
 * presenter event bus and the proxy on to it.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthSelectionTableViewImpl extends LazyViewImpl<Nnprivez> implements BerthSelectionTableView {

	public BerthSelectionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
