/*
 * Shows berth file rows through the LazyViewImplMobile base. All behaviour is inherited, and this
 * class only fixes the row type to VDatotekePrivezov.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthFileTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for berth files.
 */
public class BerthFileTableViewImplMobile extends LazyViewImplMobile<VDatotekePrivezov> implements BerthFileTableView {

	public BerthFileTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
