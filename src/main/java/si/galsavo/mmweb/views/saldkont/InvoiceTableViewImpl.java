package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

/**
 * Paged table of statements of account (VSaldkont rows).
 */
public class InvoiceTableViewImpl extends LazyViewImpl<VSaldkont> implements InvoiceTableView {

	public InvoiceTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Rows whose status the bean reports as inactive are greyed out.
	 */
	@Override
	public void addCellStyleGenerator(ProxyData proxyData) {
		addActiveStatusCellStyleGenerator();
	}
}
