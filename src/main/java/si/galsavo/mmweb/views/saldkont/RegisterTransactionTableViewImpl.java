/*
 * Lazy table view for VMoney rows. All of its behaviour comes from LazyViewImpl, which gets the
 * presenter bus and the view proxy unchanged.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class RegisterTransactionTableViewImpl extends LazyViewImpl<VMoney> implements RegisterTransactionTableView {

	public RegisterTransactionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
