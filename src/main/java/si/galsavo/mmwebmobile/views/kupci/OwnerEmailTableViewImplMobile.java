/*
 * Adds nothing to LazyViewImplMobile beyond fixing its row type to VKupciEmail and implementing
 * OwnerEmailTableView. All table behaviour comes from the base class.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerEmailTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for owner e-mail addresses.
 */
public class OwnerEmailTableViewImplMobile extends LazyViewImplMobile<VKupciEmail> implements OwnerEmailTableView {

	public OwnerEmailTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
