/*
 * Lazy table view over SifkontDetail rows; all table behaviour comes from LazyViewImpl, and the
 * class only binds it to the detail table view type.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AccountPlanDetailTableViewImpl extends LazyViewImpl<SifkontDetail> implements AccountPlanDetailTableView {

	public AccountPlanDetailTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
