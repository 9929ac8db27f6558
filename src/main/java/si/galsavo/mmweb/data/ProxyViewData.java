package si.galsavo.mmweb.data;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.data.TableProxyData;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.CookieManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Session state every view gets: the locale and formats the user sees, and the helpers that
 * build and show views. The view shower needs this object to exist first, so it may be passed as
 * null and set afterwards with setViewShower.
 */
public class ProxyViewData {

	private Locale locale;
	private String dateFormat;
	private String timeFormat;
	private WebUtilityManager webUtilityManager;
	private CookieManager cookieManager;
	private StyleGenerator styleGenerator;
	private ViewShower viewShower;
	private WindowManager windowManager;

	public ProxyViewData(Locale locale, WebUtilityManager webUtilityManager, CookieManager cookieManager,
			StyleGenerator styleGenerator, ViewShower viewShower, WindowManager windowManager) {
		this.locale = locale;
		this.webUtilityManager = webUtilityManager;
		this.cookieManager = cookieManager;
		this.styleGenerator = styleGenerator;
		this.viewShower = viewShower;
		this.windowManager = windowManager;
	}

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
	 * The window manager translates its dialogs, so it follows the new locale too.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
		if (windowManager != null) {
			windowManager.setLocale(locale);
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
	 * Built on each call, so fields and tables created after a locale change use the new locale.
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

	public ViewShower getViewShower() {
		return viewShower;
	}

	public void setViewShower(ViewShower viewShower) {
		this.viewShower = viewShower;
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}
}
