/*
 * Types the shared mobile lazy table to Nnprivez rows so it can serve as a
 * BerthSelectionTableView, adding nothing of its own.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded table of the berths to choose from.
 */
public class BerthSelectionTableViewImplMobile extends LazyViewImplMobile<Nnprivez> implements BerthSelectionTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public BerthSelectionTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
