/*
 * Adds nothing to LazyViewImplMobile beyond fixing its row type to VRacuniKupcev and implementing
 * OwnerAccountTableView. All table behaviour comes from the base class.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerAccountTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for owner accounts.
 */
public class OwnerAccountTableViewImplMobile extends LazyViewImplMobile<VRacuniKupcev> implements OwnerAccountTableView {

	public OwnerAccountTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
