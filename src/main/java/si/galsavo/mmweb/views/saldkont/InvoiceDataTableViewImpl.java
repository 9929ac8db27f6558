/*
 * Adds nothing to LazyViewImpl. The manager window creates it on a private event bus that only its
 * table presenter shares.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

/**
 * Paged table of invoice rows (VRacunData).
 */
public class InvoiceDataTableViewImpl extends LazyViewImpl<VRacunData> implements InvoiceDataTableView {

	public InvoiceDataTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
