/*
 * Types the shared mobile lazy table to BerthWithVesselsSearchResultData rows so it can serve as a
 * BerthWithVesselsTableView, adding no fields or methods of its own.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.utils.data.BerthWithVesselsSearchResultData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthWithVesselsTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for berths with the vessels on them.
 */
public class BerthWithVesselsTableViewImplMobile extends LazyViewImplMobile<BerthWithVesselsSearchResultData> implements BerthWithVesselsTableView {

	/**
	 * Hands the event bus and proxy unchanged to the lazy base view.
	 */
	public BerthWithVesselsTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
