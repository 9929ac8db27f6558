/*
 * Types the shared mobile lazy table to VStoritve rows so it can serve as a ServiceTableView,
 * adding nothing of its own.
 */
package si.galsavo.mmwebmobile.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.service.ServiceTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for services.
 */
public class ServiceTableViewImplMobile extends LazyViewImplMobile<VStoritve> implements ServiceTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public ServiceTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
