/*
 * Declares the mobile owner table as the generic lazy-loading mobile view typed to Kupci. Its only
 * member is a constructor that passes the event bus and proxy on.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for owners.
 */
public class OwnerTableViewImplMobile extends LazyViewImplMobile<Kupci> implements OwnerTableView {

	public OwnerTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
