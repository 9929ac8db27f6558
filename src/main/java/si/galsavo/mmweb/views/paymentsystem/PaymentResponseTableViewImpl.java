/*
 * Lazy table view for payment response rows; all behaviour comes from LazyViewImpl, built with the
 * table's own event bus and the view proxy.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PaymentResponseTableViewImpl extends LazyViewImpl<VPaymentResponse> implements PaymentResponseTableView {

	public PaymentResponseTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
