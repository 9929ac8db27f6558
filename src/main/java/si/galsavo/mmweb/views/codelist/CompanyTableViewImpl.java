/*
 * Company table view that reuses the generic lazy view unchanged. It only passes the presenter
 * event bus and the proxy up, and all its behaviour comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class CompanyTableViewImpl extends LazyViewImpl<Nnfirma> implements CompanyTableView {

	public CompanyTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
