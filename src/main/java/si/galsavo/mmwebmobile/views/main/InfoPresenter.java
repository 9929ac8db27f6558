package si.galsavo.mmwebmobile.views.main;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Fills the information popover. The product is the staff app or, for the owners' portal, the
 * owners' app, whose popover also carries the marina's information text from the settings.
 */
public class InfoPresenter extends BasePresenter {

	public InfoPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InfoView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		view.setViewCaption(proxy.getTranslation("INFORMATION_NS"));
		if (proxy.isMarinaMasterPortal()) {
			view.init(Config.MM_PORTAL_MOBILE_PROCUCT_NAME, Config.COMPANY_ADDRESS,
					getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.PORTAL_MOBILE_INFO_TEXT, false));
		} else {
			view.init(Config.MM_WEB_MOBILE_PROCUCT_NAME, Config.COMPANY_ADDRESS, null);
		}
	}
}
