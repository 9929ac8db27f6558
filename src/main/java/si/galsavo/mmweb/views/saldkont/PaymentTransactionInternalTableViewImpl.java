/*
 * Adds nothing to LazyViewImpl beyond fixing the row type to VSaldkont; the presenter bus and
 * proxy pass straight through to it.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

/**
 * The statements of account that bank transactions are matched against.
 */
public class PaymentTransactionInternalTableViewImpl extends LazyViewImpl<VSaldkont> implements PaymentTransactionInternalTableView {

	public PaymentTransactionInternalTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
