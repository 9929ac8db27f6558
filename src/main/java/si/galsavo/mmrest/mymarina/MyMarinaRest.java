/*
 * Builds MarinaProxy objects for REST calls, and every overload funnels into the three-argument
 * version. That version sets the portal application, the mobile app version, the location and the
 * API-call flag. Overloads without a username use the fixed one from getUsername, and those
 * without headers use en_GB.
 */
package si.galsavo.mmrest.mymarina;

import java.util.Locale;
import java.util.Objects;

import javax.ws.rs.core.HttpHeaders;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.utils.data.MarinaProxy;

public class MyMarinaRest {

	public static final MarinaProxy getMarinaProxy() {
		return getMarinaProxy(getUsername());
	}
	
	public static final MarinaProxy getMarinaProxy(Long nnlocationId) {
		return getMarinaProxy(getUsername(), BaseLocaleID.en_GB.getLocale(), nnlocationId);
	}
	
	public static final MarinaProxy getMarinaProxy(String username) {
		return getMarinaProxy(username, BaseLocaleID.en_GB.getLocale(), null);
	}
	
	public static final MarinaProxy getMarinaProxy(HttpHeaders headers) {
		return getMarinaProxy(headers, null);
	}
	
	public static final MarinaProxy getMarinaProxy(HttpHeaders headers, Long nnlocationId) {
		// Null headers give en_GB; otherwise the locale is derived from the Accept-Language header
		// value.
		Locale locale = Objects.nonNull(headers) ? BaseLocaleID.getLocaleFromCode(headers.getHeaderString("Accept-Language")) : BaseLocaleID.en_GB.getLocale();
		return getMarinaProxy(getUsername(), locale, nnlocationId);
	}
	
	public static final MarinaProxy getMarinaProxy(String username, Locale locale, Long nnlocationId) {
		MarinaProxy marinaProxy = new MarinaProxy(username, locale, ActSfapp.MARINA_MASTER_PORTAL,
				AppVersion.MOBILE);
		marinaProxy.setLocationId(nnlocationId);
		marinaProxy.setApiCall(true);
		return marinaProxy;
		
	}
	
	public static final String getUsername() {
		return "MYMARINA";
	}
}
