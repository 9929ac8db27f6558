package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The portal's online booking page: the booking layout built from the marina's online booking page
 * template.
 */
public class OnlineBookingPresenter extends OnlineBookingLayoutPresenter {

	public OnlineBookingPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxyData, OnlineBookingLayoutView view) {
		super(eventBus, viewEventBus, proxyData, view, proxyData.getEjbProxy().getWebPageTemplate()
				.getWebPageTemplateByType(proxyData.getMarinaProxy(), NnwebPageTemplateType.WebPageTemplateType.ONLINE_BOOKING));
	}
}
