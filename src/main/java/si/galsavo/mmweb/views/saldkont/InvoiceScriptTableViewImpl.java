/*
 * Lazy table view for invoice script rows; all behaviour comes from LazyViewImpl, and the search
 * window places its table component.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class InvoiceScriptTableViewImpl extends LazyViewImpl<VRacunSkripte> implements InvoiceScriptTableView {

	public InvoiceScriptTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
