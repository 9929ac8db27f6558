/*
 * Adds nothing to LazyViewImplMobile beyond fixing its row type to VAssistance and implementing
 * AssistanceTableView, so all table behaviour comes from the base class.
 */
package si.galsavo.mmwebmobile.views.assistance;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.assistance.AssistanceTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for assistance requests.
 */
public class AssistanceTableViewImplMobile extends LazyViewImplMobile<VAssistance> implements AssistanceTableView {

	public AssistanceTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
