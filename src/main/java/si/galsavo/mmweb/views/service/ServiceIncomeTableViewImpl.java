/*
 * Binds the generic lazy table view to VStoritveIncome rows; the constructor only passes the
 * table's own event bus and the proxy to LazyViewImpl.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ServiceIncomeTableViewImpl extends LazyViewImpl<VStoritveIncome> implements ServiceIncomeTableView {

	public ServiceIncomeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
