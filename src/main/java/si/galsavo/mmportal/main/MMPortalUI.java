/*
 * Builds the Vaadin portal UI for each browser session. init resolves the locale, assembles the
 * shared ProxyData and ProxyViewData, applies request parameters to them, lays out header, content
 * panel and footer, and then hands the request to MMPortalUIRequestHandler, which fills the
 * content panel. A private Guava EventBus registered with this UI carries login and locale-change
 * events back here, so the UI can switch to the main view or relabel the footer.
 */
package si.galsavo.mmportal.main;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.annotations.Theme;
import com.vaadin.annotations.Title;
import com.vaadin.annotations.Viewport;
import com.vaadin.annotations.Widgetset;
import com.vaadin.cdi.CDIUI;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.Locale;

import javax.ejb.EJB;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.webcommon.events.base.LocaleSelectEvent;
import si.galsavo.webcommon.events.login.LoginSucessEvent;
import si.galsavo.webcommon.uiutils.common.NavigationManager;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.CookieManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

@Title("MarinaMasterPortal")
@Theme("mmwebtheme")
@Widgetset("si.galsavo.mmweb.main.widgetset.MMWebWidgetset")
@CDIUI("portal")
@Viewport("width=device-width, initial-scale=1.0")
public class MMPortalUI extends UI {

	/**
	 * Container-injected bean, read directly for settings in init and also wrapped inside
	 * ProxyData for the rest of the UI.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	
	private ProxyData proxy;
	private ProxyViewData viewProxy;
	private EventBus eventBus;
	
	private MMPortalUIRequestHandler requestHandler;
	private Panel content;
	private MMPortalUIFooter footer;

	@Override
	protected void init(VaadinRequest vaadinRequest) {
		CookieManager cookieManager = new CookieManager();
		WebUtilityManager webUtilityManager = new WebUtilityManager();
		// The bus is created and this UI registered on it before anything else is built, so the
		// two @Subscribe methods below receive events from the request handler.
		eventBus = new EventBus();
		eventBus.register(this);
		// The panel is created before initLayout so the layout and the request handler share one
		// instance, and the handler's views appear between header and footer.
		content = new Panel();
		// The locale comes from the "BASE_LOCALE_ID_PORTAL" cookie or the session, with the
		// session locale and the configured shown languages passed in.
		Locale locale = webUtilityManager.getLocaleFromCookieOrSession(cookieManager, "BASE_LOCALE_ID_PORTAL", 
				getSession().getLocale(), ejbProxy.getSettings().getShownLanguages(false));
		StyleGenerator styleGenerator = new StyleGenerator();
		WindowManager windowManager = new WindowManager(locale, new NavigationManager());
		String webProjectBasePath = VaadinService.getCurrent().getBaseDirectory().getAbsolutePath();
		proxy = new ProxyData(ejbProxy, locale, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, webProjectBasePath);
		viewProxy = new ProxyViewData(locale, webUtilityManager, cookieManager, styleGenerator, null, windowManager);
		// Runs after proxy exists and before the request handler, so the user and location taken
		// from the request are already set when the first view is chosen.
		MMPortalUIUtils.setProxyValuesFromRequest(vaadinRequest, proxy, webUtilityManager, cookieManager);
		ViewShower viewShower = new ViewShower(proxy, viewProxy, windowManager);
		// viewProxy was built with null in the ViewShower slot because ViewShower itself needs
		// viewProxy, so the cycle is closed here.
		viewProxy.setViewShower(viewShower);
		// Header and footer read proxy and viewProxy, so layout must follow their setup.
		initLayout();
		requestHandler = new MMPortalUIRequestHandler(getSession(), this, eventBus, proxy, viewProxy, content);
		requestHandler.handleRequest(vaadinRequest);
	}
	
	private void initLayout() {
	    VerticalLayout outerLayout = new VerticalLayout();
	    outerLayout.setSizeFull();
	    VerticalLayout innerLayout = new VerticalLayout();
	    // A fixed 980px column is centred in the full-size outer layout, and the content panel's
	    // expand ratio of 1 gives it all height left between header and footer.
	    innerLayout.setWidth("980px");
	    innerLayout.setHeight("100%");
	    innerLayout.addComponent(new MMPortalUIHeader(proxy));
	    content.setHeight("100%");
	    innerLayout.addComponent(content);
	    innerLayout.setExpandRatio(content, 1);
	    footer = new MMPortalUIFooter(viewProxy, proxy.getEjbProxy());
	    innerLayout.addComponent(footer);
	    outerLayout.addComponent(innerLayout);
	    outerLayout.setComponentAlignment(innerLayout, Alignment.MIDDLE_CENTER);
	    setContent(outerLayout);
	}
	
	@Subscribe
	public void handleLoginEvent(LoginSucessEvent event) {
		// A successful login swaps the content panel to the main view through the same handler
		// that served the initial request.
		requestHandler.showMainView();
	}
	
	@Subscribe
	public void handleLanguageSelectEvent(LocaleSelectEvent event) {
		// Only the footer is relabelled here on a language change.
		footer.refreshLabels();
	}
	
}
