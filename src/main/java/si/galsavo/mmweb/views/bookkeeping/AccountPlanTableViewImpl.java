/*
 * Lazy table view of Sifkont accounts. All table behaviour comes from LazyViewImpl, and
 * AccountPlanSearchViewImpl places it in the search window.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AccountPlanTableViewImpl extends LazyViewImpl<Sifkont> implements AccountPlanTableView {

	public AccountPlanTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
