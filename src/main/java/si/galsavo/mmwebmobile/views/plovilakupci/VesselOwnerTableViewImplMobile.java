/*
 * Types the shared mobile lazy table to VKupciPlovila rows so it can serve as a
 * VesselOwnerTableView, adding nothing of its own.
 */
package si.galsavo.mmwebmobile.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for vessels with their owners.
 */
public class VesselOwnerTableViewImplMobile extends LazyViewImplMobile<VKupciPlovila> implements VesselOwnerTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public VesselOwnerTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
