/*
 * Defines the external login providers, each with a short stored code, a flag for login through
 * the user interface and an optional provider name. fromCode and fromProviderName map a value back
 * to a constant and return UNKNOWN, never null, when nothing matches. getAvailableTypes builds
 * label and code pairs for selection lists.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum AuthProvider {
	
	UNKNOWN("UNKNOWN"),
	MICROSOFT("MS"),
	GOOGLE("GO", true, "google");
	
	private final String code;
	private final boolean uiAuth;
	private final String providerName;
	
	/**
	 * One-argument form for providers without a UI login. It sets uiAuth to false and providerName
	 * to null, so only GOOGLE has a non-null provider name that fromProviderName can match.
	 */
	private AuthProvider(String code) {
		this(code, false, null);
	}
	
	private AuthProvider(String code, boolean uiAuth, String providerName) {
		this.code = code;
		this.uiAuth = uiAuth;
		this.providerName = providerName;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isUiAuth() {
		return uiAuth;
	}
	
	public String getProviderName() {
		return providerName;
	}
	
	public boolean isKnown() {
		return !isUnknown();
	}
	
	public boolean isUnknown() {
		if(this == UNKNOWN) {
			return true;
		}
		return false;
	}

	public boolean isMicrosoft() {
		if(this == MICROSOFT) {
			return true;
		}
		return false;
	}
	
	public boolean isGoogle() {
		if(this == GOOGLE) {
			return true;
		}
		return false;
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose code matches under
	 * StringUtils.areTrimmedStrEql. Input that matches no code gives UNKNOWN.
	 */
	public static AuthProvider fromCode(String code) {
		for(AuthProvider type : AuthProvider.values()) {
			if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	public static AuthProvider fromProviderName(String providerName) {
		for(AuthProvider type : AuthProvider.values()) {
			if(StringUtils.areTrimmedStrEql(type.getProviderName(), providerName)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Lists only MICROSOFT and GOOGLE, never UNKNOWN, as display label and code pairs, building a
	 * fresh list on each call.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData("Microsoft", MICROSOFT.getCode()));
		availableTypes.add(new NameValueData("Google", GOOGLE.getCode()));
		return availableTypes;
	}
	
}
