/*
 * Statement table view that adds nothing to InvoiceTableViewImpl; it only passes the bus and proxy
 * to that constructor.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

/**
 * The statements-of-account table that SaldkontTablePresenter fills.
 */
public class SaldkontTableViewImpl extends InvoiceTableViewImpl {

	public SaldkontTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
