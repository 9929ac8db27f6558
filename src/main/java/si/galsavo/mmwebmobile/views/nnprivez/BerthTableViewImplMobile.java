/*
 * Types the shared mobile lazy table to Nnprivez rows so it can serve as a BerthTableView, adding
 * nothing of its own.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for berths.
 */
public class BerthTableViewImplMobile extends LazyViewImplMobile<Nnprivez> implements BerthTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public BerthTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
