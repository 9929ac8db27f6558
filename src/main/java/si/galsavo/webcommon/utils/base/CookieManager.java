/*
 * Reads, writes and expires cookies through the Vaadin request and response of the current thread,
 * so each method must run while a request is being handled. Every lookup scans the incoming
 * request through getCookieByName. Writes and deletes both set the path to the context path, so a
 * delete targets the cookie that was written.
 */
package si.galsavo.webcommon.utils.base;

import com.vaadin.server.VaadinService;

import javax.servlet.http.Cookie;

import si.galsavo.common.utils.StringUtils;

public class CookieManager {

	public CookieManager() {}
	
	/**
	 * Sends an expiry only when the browser sent the cookie. A max age of 0 tells the browser to
	 * drop the cookie at once.
	 */
	public void deleteCookie(String cookieName) {
		Cookie cookie = getCookieByName(cookieName);
		
		if(cookie != null) {
			cookie.setMaxAge(0);
			cookie.setPath(VaadinService.getCurrentRequest().getContextPath());
			VaadinService.getCurrentResponse().addCookie(cookie);
		}
	}
	
	public void setValueToCookie(String cookieName, String cookieValue) {
		setValueToCookie(cookieName, cookieValue, 365);
	}
	
	/**
	 * A cookie without a max age, which the browser drops when it closes.
	 */
	public void setValueToSessionCookie(String cookieName, String cookieValue) {
		setValueToCookie(cookieName, cookieValue, -1);
	}
	
	/**
	 * Max age is days times 86400 seconds. For example, 365 gives 31536000, and -1 gives -86400,
	 * which is still negative, so the cookie lasts only for the browser session. Values above
	 * 24855 overflow int.
	 */
	public void setValueToCookie(String cookieName, String cookieValue, int expirationDays) {
		Cookie cookie = getCookieByName(cookieName);
		
		if(cookie == null) {
			cookie = new Cookie(cookieName, cookieValue);
		} else {
			cookie.setValue(cookieValue);
		}
		
		cookie.setHttpOnly(true);
		cookie.setSecure(true);
		cookie.setMaxAge(60*60*24*expirationDays);
		cookie.setPath(VaadinService.getCurrentRequest().getContextPath());
		VaadinService.getCurrentResponse().addCookie(cookie);
	}
	
	public String getValueFromCookie(String cookieName) {
		Cookie cookie = getCookieByName(cookieName);
		
		return cookie == null ? null : cookie.getValue();
	}
	
	/**
	 * Returns the first cookie with a matching name, or null when the request carries no cookies
	 * or no match.
	 */
	private Cookie getCookieByName(String cookieName) {
		Cookie[] cookies = VaadinService.getCurrentRequest().getCookies();
		
		if(cookies != null) {
			for(Cookie cookie : cookies) {
				if(cookieName.equals(StringUtils.emptyIfNull(cookie.getName()))) {
					return cookie;
				}
			}
			
			return null;
		} else {
			return null;
		}
	}
}
