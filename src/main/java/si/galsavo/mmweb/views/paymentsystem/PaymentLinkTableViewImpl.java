/*
 * Concrete payment link table view; all table building and paging come from LazyViewImpl, and this
 * class only fixes the row type to VPaymentLink.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PaymentLinkTableViewImpl extends LazyViewImpl<VPaymentLink> implements PaymentLinkTableView {

	public PaymentLinkTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
