/*
 * Lazy view implementation for berth file rows; all behaviour comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class BerthFileTableViewImpl extends LazyViewImpl<VDatotekePrivezov> implements BerthFileTableView {

	/**
	 * Hands the presenter event bus and proxy straight to the base class.
	 */
	public BerthFileTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
