package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

/**
 * The work orders tab of the invoice generator: the open services tab's layout over work order
 * services.
 */
public class InvoiceGeneratorWorkOrderServiceSelectionViewImpl extends InvoiceGeneratorServiceSelectionViewImpl {

	public InvoiceGeneratorWorkOrderServiceSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
