/*
 * Lazy table view for berth locations, adding nothing to LazyViewImpl but its type and
 * constructor.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthLocationTableViewImpl extends LazyViewImpl<Nnobjekt> implements BerthLocationTableView {

	public BerthLocationTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
