/*
 * In init, each UI instance gets its own event bus, locale and proxy objects, then hands the
 * request to MMWebUIRequestHandler, which keeps them along with the content panel. The UI
 * registers itself on that bus, so a LoginSucessEvent posted there calls back into the handler to
 * show the main view.
 */
package si.galsavo.mmweb.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.annotations.Theme;
import com.vaadin.annotations.Title;
import com.vaadin.annotations.Widgetset;
import com.vaadin.cdi.CDIUI;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;

import java.util.Locale;

import javax.ejb.EJB;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.mmweb.views.main.FirstPresenter;
import si.galsavo.webcommon.events.login.LoginSucessEvent;
import si.galsavo.webcommon.uiutils.common.NavigationManager;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.CookieManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * The staff desktop UI. It builds the session state and the view shower, and lets the request
 * handler show the login or the main view in its one panel; a login shows the main view.
 */
@Title(Config.MM_WEB_PROCUCT_NAME)
@Theme("mmwebtheme")
@Widgetset("si.galsavo.mmweb.main.widgetset.MMWebWidgetset")
@CDIUI(Config.MM_WEB_URL_PATH)
public class MMWebUI extends UI {

	private static final long serialVersionUID = 1L;

	/**
	 * Injected by the container; init reads the shown languages through it and passes it into
	 * ProxyData.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;

	/**
	 * Set at the end of init, and handleLoginEvent calls it, so a login must come after init.
	 */
	private MMWebUIRequestHandler requestHandler;

	@Override
	protected void init(VaadinRequest vaadinRequest) {
		CookieManager cookieManager = new CookieManager();
		WebUtilityManager webUtilityManager = new WebUtilityManager();
		EventBus eventBus = new EventBus();
		// Registered first, so the bus delivers LoginSucessEvent to handleLoginEvent once the
		// request handler holds the bus.
		eventBus.register(this);
		// Picks the locale from a cookie or the session among the languages the settings list.
		// Every helper built after this uses this one locale.
		Locale locale = webUtilityManager.getLocaleFromCookieOrSession(cookieManager, FirstPresenter.BASE_LOCALE_ID_COOKIE,
				getSession().getLocale(), ejbProxy.getSettings().getShownLanguages(false));
		WindowManager windowManager = new WindowManager(locale, new NavigationManager());
		String webProjectBasePath = VaadinService.getCurrent().getBaseDirectory().getAbsolutePath();
		ProxyData proxy = new ProxyData(ejbProxy, locale, ActSfapp.MARINA_MASTER, AppVersion.PC, webProjectBasePath);
		ProxyViewData viewProxy = new ProxyViewData(locale, webUtilityManager, cookieManager, new StyleGenerator(), null, windowManager);
		// The view shower needs the finished viewProxy, so it is set after construction instead of
		// being passed in.
		viewProxy.setViewShower(new ViewShower(proxy, viewProxy, windowManager));
		Panel content = new Panel();
		content.setSizeFull();
		setContent(content);
		requestHandler = new MMWebUIRequestHandler(getSession(), eventBus, proxy, viewProxy, this, content);
		requestHandler.handleRequest(vaadinRequest);
	}

	@Subscribe
	public void handleLoginEvent(LoginSucessEvent event) {
		requestHandler.showMainView();
	}
}
