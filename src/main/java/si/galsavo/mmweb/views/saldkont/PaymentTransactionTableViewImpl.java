/*
 * Lazy table view for VPaymentTransaction rows. All of its behaviour comes from LazyViewImpl,
 * which gets the presenter bus and the view proxy unchanged.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PaymentTransactionTableViewImpl extends LazyViewImpl<VPaymentTransaction> implements PaymentTransactionTableView {

	public PaymentTransactionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
