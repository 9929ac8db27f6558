/*
 * Binds the generic mobile lazy-loading table to VPrevodData rows under the PrevodDataTableView
 * contract; all behaviour is inherited from LazyViewImplMobile, since the class adds no members
 * beyond its constructor.
 */
package si.galsavo.mmwebmobile.views.translation;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.translation.PrevodDataTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for translations.
 */
public class PrevodDataTableViewImplMobile extends LazyViewImplMobile<VPrevodData> implements PrevodDataTableView {

	public PrevodDataTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
