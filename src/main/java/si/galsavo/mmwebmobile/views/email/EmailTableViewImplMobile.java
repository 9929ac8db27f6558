/*
 * Adds nothing to LazyViewImplMobile beyond fixing its row type to VEmail and implementing
 * EmailTableView, so all table behaviour comes from the base class.
 */
package si.galsavo.mmwebmobile.views.email;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VEmail;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.email.EmailTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for e-mails.
 */
public class EmailTableViewImplMobile extends LazyViewImplMobile<VEmail> implements EmailTableView {

	public EmailTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
