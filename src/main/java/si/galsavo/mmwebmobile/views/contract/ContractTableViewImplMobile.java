/*
 * Adds nothing to LazyViewImplMobile beyond fixing its row type to VPogodbe and implementing
 * ContractTableView. Loading, paging and display all come from the base class.
 */
package si.galsavo.mmwebmobile.views.contract;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.contract.ContractTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for contracts.
 */
public class ContractTableViewImplMobile extends LazyViewImplMobile<VPogodbe> implements ContractTableView {

	public ContractTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
