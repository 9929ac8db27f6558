/*
 * Lazy table view for VMaterialSupplier rows; all behaviour comes from LazyViewImpl, and the
 * constructor only passes the presenter bus and proxy on to it.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class InputPriceTableViewImpl extends LazyViewImpl<VMaterialSupplier> implements InputPriceTableView {

	public InputPriceTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
