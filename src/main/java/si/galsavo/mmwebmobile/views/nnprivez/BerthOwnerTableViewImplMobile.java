/*
 * Types the shared mobile lazy table to VBerthOwner rows so it can serve as a BerthOwnerTableView,
 * adding nothing of its own.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for berth owners.
 */
public class BerthOwnerTableViewImplMobile extends LazyViewImplMobile<VBerthOwner> implements BerthOwnerTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public BerthOwnerTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
