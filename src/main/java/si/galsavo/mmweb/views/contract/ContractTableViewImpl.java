/*
 * Contract table view. All table behaviour comes from LazyViewImpl, and the constructor only hands
 * over the table's own event bus and the proxy.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ContractTableViewImpl extends LazyViewImpl<VPogodbe> implements ContractTableView {

	public ContractTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
