/*
 * Types the shared mobile lazy table to VStoritveIncome rows so it can serve as a
 * ServiceIncomeTableView, adding nothing of its own.
 */
package si.galsavo.mmwebmobile.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.service.ServiceIncomeTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for service income rows.
 */
public class ServiceIncomeTableViewImplMobile extends LazyViewImplMobile<VStoritveIncome> implements ServiceIncomeTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public ServiceIncomeTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
