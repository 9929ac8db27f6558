/*
 * Berth type table view; all behaviour comes from LazyViewImpl, which receives the presenter bus
 * and the proxy.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

@SuppressWarnings("serial")
public class BerthTypeTableViewImpl extends LazyViewImpl<NnprivezType> implements
		BerthTypeTableView {

	
	public BerthTypeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
}
