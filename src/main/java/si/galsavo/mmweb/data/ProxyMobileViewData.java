/*
 * Keeps the mobile session's locale and date and time formats next to the helpers the views use.
 * Translations and field and table settings are worked out from the locale held at the moment of
 * each call. The constructor takes only the locale and four helpers, so the two formats, the
 * navigation manager, the view shower and the component script read null until their setters run.
 * setLocale passes the new locale on to the window manager whenever one is present.
 */
package si.galsavo.mmweb.data;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.mmwebmobile.js.MobileComponentJS;
import si.galsavo.mmwebmobile.uiutils.common.NavigationViewManager;
import si.galsavo.mmwebmobile.uiutils.common.ViewShowerMobile;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.data.TableProxyData;
import si.galsavo.webcommon.utils.base.CookieManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;
import si.galsavo.webmobilecommon.uiutils.common.WindowManagerMobile;

/**
 * Session state every mobile view gets: the locale and formats the user sees, and the helpers
 * that build and show the mobile views.
 */
public class ProxyMobileViewData {

	private Locale locale;
	/**
	 * Both formats start as null, and nothing in this class gives them a default, so readers must
	 * expect null until setDateFormat or setTimeFormat runs.
	 */
	private String dateFormat;
	private String timeFormat;
	private WebUtilityManager webUtilityManager;
	private CookieManager cookieManager;
	private StyleGenerator styleGenerator;
	private WindowManagerMobile windowManagerMobile;
	/**
	 * The mobile UI sets these three after building this object, since they need it first.
	 */
	private NavigationViewManager navigationViewManager;
	private ViewShowerMobile viewShowerMobile;
	private MobileComponentJS mobileComponentJS;

	public ProxyMobileViewData(Locale locale, WebUtilityManager webUtilityManager, CookieManager cookieManager,
			StyleGenerator styleGenerator, WindowManagerMobile windowManagerMobile) {
		this.locale = locale;
		this.webUtilityManager = webUtilityManager;
		this.cookieManager = cookieManager;
		this.styleGenerator = styleGenerator;
		this.windowManagerMobile = windowManagerMobile;
	}

	/**
	 * Looks the key up in Translations for the locale held now, so a later setLocale changes what
	 * this returns.
	 */
	public String getTranslation(String transKey) {
		return Translations.get(locale, transKey);
	}

	public String getTranslation(String transKey, String... params) {
		return Translations.get(locale, transKey, params);
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * When windowManagerMobile is null that step is skipped, and only the stored locale changes.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
		if (windowManagerMobile != null) {
			windowManagerMobile.setLocale(locale);
		}
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	/**
	 * A new object is made from the current locale on every call, so a caller that keeps one will
	 * not see a later locale change.
	 */
	public FieldCreatorProxyData getFieldCreatorProxyData() {
		return new FieldCreatorProxyData(locale);
	}

	public TableProxyData getTableProxyData() {
		return new TableProxyData(locale);
	}

	public WebUtilityManager getWebUtilityManager() {
		return webUtilityManager;
	}

	public CookieManager getCookieManager() {
		return cookieManager;
	}

	public StyleGenerator getStyleGenerator() {
		return styleGenerator;
	}

	public WindowManagerMobile getWindowManagerMobile() {
		return windowManagerMobile;
	}

	public NavigationViewManager getNavigationViewManager() {
		return navigationViewManager;
	}

	public void setNavigationViewManager(NavigationViewManager navigationViewManager) {
		this.navigationViewManager = navigationViewManager;
	}

	public ViewShowerMobile getViewShowerMobile() {
		return viewShowerMobile;
	}

	public void setViewShowerMobile(ViewShowerMobile viewShowerMobile) {
		this.viewShowerMobile = viewShowerMobile;
	}

	public MobileComponentJS getMobileComponentJS() {
		return mobileComponentJS;
	}

	public void setMobileComponentJS(MobileComponentJS mobileComponentJS) {
		this.mobileComponentJS = mobileComponentJS;
	}
}
