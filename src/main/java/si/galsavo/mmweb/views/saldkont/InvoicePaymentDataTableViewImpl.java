/*
 * Lazy table view for payment rows. All behaviour comes from LazyViewImpl; this class only types
 * it to VExchange.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VExchange;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class InvoicePaymentDataTableViewImpl extends LazyViewImpl<VExchange> implements InvoicePaymentDataTableView {

	public InvoicePaymentDataTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
