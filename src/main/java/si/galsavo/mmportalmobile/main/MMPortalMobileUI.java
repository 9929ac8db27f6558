package si.galsavo.mmportalmobile.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.annotations.Theme;
import com.vaadin.annotations.Title;
import com.vaadin.annotations.Viewport;
import com.vaadin.annotations.Widgetset;
import com.vaadin.cdi.CDIUI;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.UI;

import java.util.Locale;

import javax.ejb.EJB;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmportal.main.MMPortalUIRequestHandler;
import si.galsavo.mmportal.main.MMPortalUIUtils;
import si.galsavo.mmportal.views.main.FirstPresenter;
import si.galsavo.mmportal.views.main.MainPresenter;
import si.galsavo.mmportal.views.main.MainViewImpl;
import si.galsavo.mmportalmobile.views.main.FirstViewImplMobile;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.mmwebmobile.js.MobileComponentJS;
import si.galsavo.mmwebmobile.uiutils.common.NavigationViewManager;
import si.galsavo.mmwebmobile.uiutils.common.ViewShowerMobile;
import si.galsavo.webcommon.events.base.LocaleSelectEvent;
import si.galsavo.webcommon.events.login.LoginSucessEvent;
import si.galsavo.webcommon.uiutils.common.NavigationManager;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.CookieManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;
import si.galsavo.webmobilecommon.uiutils.common.WindowManagerMobile;

/**
 * The owners' app for phones: the portal's login view in its mobile form, with the portal's
 * login presenter, and after the login the portal's home page, each navigated to by the
 * navigation manager, which is the UI's content. A link's action is handled as on the portal; without
 * one, an owner remembered by his cookies is logged in at once.
 */
@Title(Config.MM_PORTAL_MOBILE_PROCUCT_NAME)
@Theme("mmwebtheme")
@Widgetset("si.galsavo.mmweb.main.widgetset.MMWebWidgetset")
@CDIUI(Config.MM_PORTAL_MOBILE_URL_PATH)
@Viewport("width=device-width, initial-scale=1.0")
public class MMPortalMobileUI extends UI {

	private static final long serialVersionUID = 1L;

	@EJB
	private MMEJBProxyLocal ejbProxy;

	private ProxyData proxy;
	private ProxyViewData viewProxy;
	private ProxyMobileViewData mobileViewProxy;
	private EventBus eventBus;
	private NavigationViewManager navigationViewManager;

	@Override
	protected void init(VaadinRequest vaadinRequest) {
		CookieManager cookieManager = new CookieManager();
		WebUtilityManager webUtilityManager = new WebUtilityManager();
		StyleGenerator styleGenerator = new StyleGenerator();
		eventBus = new EventBus();
		eventBus.register(this);
		Locale locale = webUtilityManager.getLocaleFromCookieOrSession(cookieManager, Config.COOKIE_BASE_LOCALE_ID_PORTAL,
				getSession().getLocale(), ejbProxy.getSettings().getShownLanguages(false));
		String webProjectBasePath = VaadinService.getCurrent().getBaseDirectory().getAbsolutePath();
		proxy = new ProxyData(ejbProxy, locale, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.MOBILE, webProjectBasePath);
		MMPortalUIUtils.setProxyValuesFromRequest(vaadinRequest, proxy, webUtilityManager, cookieManager);
		WindowManager windowManager = new WindowManager(locale, new NavigationManager());
		viewProxy = new ProxyViewData(locale, webUtilityManager, cookieManager, styleGenerator, null, windowManager);
		viewProxy.setViewShower(new ViewShower(proxy, viewProxy, windowManager));
		mobileViewProxy = new ProxyMobileViewData(locale, webUtilityManager, cookieManager, styleGenerator, new WindowManagerMobile(locale));
		navigationViewManager = new NavigationViewManager();
		mobileViewProxy.setNavigationViewManager(navigationViewManager);
		mobileViewProxy.setViewShowerMobile(new ViewShowerMobile(proxy, mobileViewProxy, viewProxy));
		MobileComponentJS mobileComponentJS = new MobileComponentJS();
		mobileViewProxy.setMobileComponentJS(mobileComponentJS);
		CssLayout content = new CssLayout(navigationViewManager, mobileComponentJS);
		content.setSizeFull();
		setContent(content);
		showFirstView(vaadinRequest);
	}

	/**
	 * A link's action is handled as the portal handles it (the contract signature link leads
	 * here); without one, an owner remembered by his cookies is logged in.
	 */
	private void showFirstView(VaadinRequest vaadinRequest) {
		EventBus localEventBus = new EventBus();
		FirstViewImplMobile firstViewImpl = new FirstViewImplMobile(localEventBus, mobileViewProxy);
		FirstPresenter firstPresenter = new FirstPresenter(eventBus, localEventBus, proxy, firstViewImpl);
		navigationViewManager.navigateTo(firstViewImpl);
		new MMPortalUIRequestHandler(getSession(), this, eventBus, proxy, viewProxy, null).handleRequest(vaadinRequest, firstPresenter,
				firstViewImpl);
	}

	/**
	 * The owner's home page is the portal's, in the navigation manager as the view after the login
	 * view.
	 */
	@Subscribe
	public void handleLoginEvent(LoginSucessEvent event) {
		EventBus localEventBus = new EventBus();
		MainViewImpl mainViewImpl = new MainViewImpl(localEventBus, viewProxy);
		new MainPresenter(eventBus, localEventBus, proxy, mainViewImpl);
		NavigationView mainPage = new NavigationView(mainViewImpl);
		mainPage.setCaption(mainViewImpl.getViewCaption());
		navigationViewManager.navigateTo(mainPage);
	}

	@Subscribe
	public void handleLanguageSelectEvent(LocaleSelectEvent event) {
		viewProxy.setLocale(proxy.getLocale());
	}
}
