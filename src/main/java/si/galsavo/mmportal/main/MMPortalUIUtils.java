/*
 * Static helpers for the portal UI. setProxyValuesFromRequest copies the staff user and marina
 * location from URL parameters or the location cookie into ProxyData, then lets the EJB utilities
 * fill any still-unknown marina values from the page URL. isLinkStillValid decides whether a link
 * carrying creation and expiry epoch-millisecond values may still be used, rejecting it when
 * expired or when an owner change was recorded during its validity.
 */
package si.galsavo.mmportal.main;

import com.vaadin.server.VaadinRequest;

import java.time.LocalDate;
import java.util.Objects;

import si.galsavo.common.enums.URLParam;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.URLParamActionType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.utils.base.CookieManager;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class MMPortalUIUtils {

	private MMPortalUIUtils() {}
	
	/**
	 * User and location are set first so the unknown check in the last step sees their results.
	 */
	public static void setProxyValuesFromRequest(VaadinRequest request, ProxyData proxy, WebUtilityManager webUtilityManager, CookieManager cookieManager) {
		setStaffUserFromRequest(request, proxy);
		setLocationToProxyFromRequestOrCookie(request, proxy, cookieManager);
		setUnknownMarinaProxyValuesFromUrl(proxy, webUtilityManager);
	}
	
	private static void setStaffUserFromRequest(VaadinRequest request, ProxyData proxy) {
		// A blank USER_ID parameter leaves the proxy's user untouched; otherwise it is parsed to a
		// long and looked up.
		String userIdParam = request.getParameter(URLParam.USER_ID.getName());
		if(StringUtils.isNotBlank(userIdParam)) {
			proxy.setNuser(proxy.getEjbProxy().getUsers().getUserById(StringUtils.getLongFromStr(userIdParam)));
		}
	}
	
	private static void setLocationToProxyFromRequestOrCookie(VaadinRequest request, ProxyData proxy, CookieManager cookieManager) {
		String locationParam = request.getParameter(URLParam.LOCATION.getName());
		// A URL location wins: it is stored on the marina proxy, flagged as coming from the URL,
		// and remembered in the cookie for later visits without the parameter.
		if(StringUtils.isNotBlank(locationParam)) {
			proxy.getMarinaProxy().setLocationId(proxy.getEjbProxy().getLocation().getLocationIdBySifra(locationParam));
			proxy.getMarinaProxy().setLocationSetFromUrl(true);
			cookieManager.setValueToCookie("COOKIE_LOCATION_PORTAL", locationParam);
		} else {
			// With no location parameter, the ACTION parameter decides between clearing the cookie
			// and location, or reusing the cookie value.
			URLParamActionType urlParamAction = URLParamActionType.fromCode(request.getParameter(URLParam.ACTION.getName()));
			if(urlParamAction.isRemovePortalLocationCookieOnEmptyLocation()) {
				cookieManager.deleteCookie("COOKIE_LOCATION_PORTAL");
				proxy.getMarinaProxy().setLocationId(null);
			} else {
				String locationCookie = cookieManager.getValueFromCookie("COOKIE_LOCATION_PORTAL");
				// The cookie value is only applied when the marina locations module setting is on.
				if(StringUtils.isNotBlank(locationCookie) && proxy.getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
					proxy.getMarinaProxy().setLocationId(proxy.getEjbProxy().getLocation().getLocationIdBySifra(locationCookie));
				}
			}			
		}
	}
	
	private static void setUnknownMarinaProxyValuesFromUrl(ProxyData proxy, WebUtilityManager webUtilityManager) {
		// The URL-based lookup is skipped when both location and user are already known.
		if(proxy.getMarinaProxy().isLocationUnknown() || proxy.getMarinaProxy().isUserUnknown()) {
			proxy.getEjbProxy().getUtils().setUnknownMarinaProxyValuesFromUrl(proxy.getMarinaProxy(), webUtilityManager.getCurrentPageUrl());
		}
	}
	
	/**
	 * Both values blank means the link has no time limits and is valid. Example: creation blank,
	 * expiry tomorrow: not expired, owner check skipped because creation is blank, so the result
	 * is true.
	 */
	public static boolean isLinkStillValid(ProxyData proxy, String createTimeMillis, String expTimeMillis) {
		if(StringUtils.isBlank(createTimeMillis) && StringUtils.isBlank(expTimeMillis)) {
			return true;
		}
		if(hasLinkExpired(proxy, expTimeMillis)) {
			return false;
		}
		if(wasOwnerChangedDuringValidLink(proxy, createTimeMillis, expTimeMillis)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Expiry compares whole dates, so a link expiring today is still valid and only a date
	 * strictly before the DB date counts. A non-numeric value makes Long.valueOf throw
	 * NumberFormatException.
	 */
	private static boolean hasLinkExpired(ProxyData proxy, String expTimeMillis) {
		if(StringUtils.isBlank(expTimeMillis)) {
			return false;
		}
		LocalDate expirationDate = DateUtils.convertEpochMillisLocalDate(Long.valueOf(expTimeMillis));
		LocalDate currentDate = proxy.getEjbProxy().getUtils().getCurrentDBLocalDate();
		// A null from either date source is treated as not expired.
		if(Objects.nonNull(expirationDate) && Objects.nonNull(currentDate) && expirationDate.isBefore(currentDate)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Counts change-owner events for the getKupci id between the creation date and the expiry
	 * date, or the DB date when no expiry is given. Example: created 1 March, no expiry, today 10
	 * March: any such event from 1 to 10 March makes the link invalid. Returns false when creation
	 * is blank or getKupci is null.
	 */
	private static boolean wasOwnerChangedDuringValidLink(ProxyData proxy, String createTimeMillis, String expTimeMillis) {
		if(StringUtils.isBlank(createTimeMillis) || Objects.isNull(proxy.getMarinaProxy().getKupci())) {
			return false;
		}
		LocalDate currentDate = proxy.getEjbProxy().getUtils().getCurrentDBLocalDate();
		LocalDate dateFrom = DateUtils.convertEpochMillisLocalDate(Long.valueOf(createTimeMillis));
		LocalDate dateTo = StringUtils.isNotBlank(expTimeMillis) ? 
				DateUtils.convertEpochMillisLocalDate(Long.valueOf(expTimeMillis)) : currentDate;
		if(proxy.getEjbProxy().getDogodki().countChangeOwnerEvents(dateFrom, dateTo, proxy.getMarinaProxy().getKupci().getId()) > 0) {
			return true;
		}
		return false;
	}
}
