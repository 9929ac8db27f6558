/*
 * Starts a session of the mobile app. init builds the shared ProxyData, the desktop view data with
 * its ViewShower and window manager, and the mobile view data with the navigation view manager,
 * ViewShowerMobile and the native app bridge; it then shows the first view. The UI registers
 * itself on its own event bus. There a LoginSucessEvent pushes a fresh main menu over the first
 * view, and a LocaleSelectEvent copies the shared locale into the desktop view data.
 */
package si.galsavo.mmwebmobile.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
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
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.mmweb.views.main.FirstPresenter;
import si.galsavo.mmwebmobile.js.MobileComponentJS;
import si.galsavo.mmwebmobile.uiutils.common.NavigationViewManager;
import si.galsavo.mmwebmobile.uiutils.common.ViewShowerMobile;
import si.galsavo.mmwebmobile.views.main.FirstViewImplMobile;
import si.galsavo.mmwebmobile.views.main.MainMenuPresenter;
import si.galsavo.mmwebmobile.views.main.MainMenuViewImplMobile;
import si.galsavo.webcommon.events.base.LocaleSelectEvent;
import si.galsavo.webcommon.events.login.LoginSucessEvent;
import si.galsavo.webcommon.uiutils.common.NavigationManager;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.CookieManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;
import si.galsavo.webmobilecommon.uiutils.common.WindowManagerMobile;

/**
 * The staff app for phones and tablets: the login view, and after a login the main menu, each
 * navigated to by the navigation manager, which is the UI's content. Going back from the main menu
 * to the login view logs the user out.
 */
@Title(Config.MM_WEB_MOBILE_PROCUCT_NAME)
@Theme("mmwebtheme")
@Widgetset("si.galsavo.mmweb.main.widgetset.MMWebWidgetset")
@CDIUI(Config.MM_WEB_MOBILE_URL_PATH)
@Viewport("width=device-width, initial-scale=1.0")
public class MMWebMobileUI extends UI {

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
		// Registering here lets the two subscriber methods below receive what is posted on this
		// bus. This bus is the outer bus handed to the first presenter and to each main menu
		// presenter.
		eventBus.register(this);
		Locale locale = webUtilityManager.getLocaleFromCookieOrSession(cookieManager, FirstPresenter.BASE_LOCALE_ID_COOKIE,
				getSession().getLocale(), ejbProxy.getSettings().getShownLanguages(false));
		String webProjectBasePath = VaadinService.getCurrent().getBaseDirectory().getAbsolutePath();
		proxy = new ProxyData(ejbProxy, locale, ActSfapp.MARINA_MASTER, AppVersion.MOBILE, webProjectBasePath);
		WindowManager windowManager = new WindowManager(locale, new NavigationManager());
		viewProxy = new ProxyViewData(locale, webUtilityManager, cookieManager, styleGenerator, null, windowManager);
		// The ViewShower needs the finished desktop view data, so it is set only after that data
		// is built. It must also be set before ViewShowerMobile is built a few steps on, because
		// that constructor copies it once from the view data.
		viewProxy.setViewShower(new ViewShower(proxy, viewProxy, windowManager));
		mobileViewProxy = new ProxyMobileViewData(locale, webUtilityManager, cookieManager, styleGenerator, new WindowManagerMobile(locale));
		navigationViewManager = new NavigationViewManager();
		mobileViewProxy.setNavigationViewManager(navigationViewManager);
		mobileViewProxy.setViewShowerMobile(new ViewShowerMobile(proxy, mobileViewProxy, viewProxy));
		// The bridge to the native app is placed in the UI's content next to the navigation view
		// manager, so that it is attached to the UI and its calls can reach the browser; no event
		// bus is given to it here.
		MobileComponentJS mobileComponentJS = new MobileComponentJS();
		mobileViewProxy.setMobileComponentJS(mobileComponentJS);
		CssLayout content = new CssLayout(navigationViewManager, mobileComponentJS);
		content.setSizeFull();
		setContent(content);
		showFirstView();
	}

	private void showFirstView() {
		EventBus localEventBus = new EventBus();
		FirstViewImplMobile firstViewImpl = new FirstViewImplMobile(localEventBus, mobileViewProxy);
		FirstPresenter firstPresenter = new FirstPresenter(eventBus, localEventBus, proxy, firstViewImpl);
		// The first view goes on the navigation stack before the login check runs. So if that
		// check leads to a LoginSucessEvent on this bus, the main menu it pushes lands above the
		// first view.
		navigationViewManager.navigateTo(firstViewImpl);
		firstPresenter.checkLoginFromCodeOrLoginToken();
	}

	@Subscribe
	public void handleLoginEvent(LoginSucessEvent event) {
		EventBus localEventBus = new EventBus();
		// Each login builds a new main menu with a new local bus. The presenter is not kept here,
		// and every further login pushes another menu onto the stack.
		MainMenuViewImplMobile mainMenuViewImpl = new MainMenuViewImplMobile(localEventBus, mobileViewProxy);
		new MainMenuPresenter(eventBus, localEventBus, proxy, mainMenuViewImpl);
		navigationViewManager.navigateTo(mainMenuViewImpl);
	}

	/**
	 * The views without a mobile form follow the language chosen on the login view too.
	 */
	@Subscribe
	public void handleLanguageSelectEvent(LocaleSelectEvent event) {
		// Copies the locale that the shared ProxyData already holds, so whoever posts the event
		// must have changed it there first; the mobile view data is not updated here.
		viewProxy.setLocale(proxy.getLocale());
	}
}
