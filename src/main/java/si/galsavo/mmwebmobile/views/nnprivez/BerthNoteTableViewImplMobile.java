/*
 * Types the shared mobile lazy table to VPrivezibelezke rows so it can serve as a
 * BerthNoteTableView, adding nothing of its own.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthNoteTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for berth notes.
 */
public class BerthNoteTableViewImplMobile extends LazyViewImplMobile<VPrivezibelezke> implements BerthNoteTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public BerthNoteTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
