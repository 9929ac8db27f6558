/*
 * Enumerates version kinds by a one-letter code, plus UNKNOWN, with a predicate method for each of
 * the three lettered kinds. fromString maps a string to a constant using
 * StringUtils.areTrimmedUpperStrEql and returns UNKNOWN when nothing matches. getAvailableTypes
 * builds name/value pairs for the three lettered kinds and leaves UNKNOWN out.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum VrstaVerzije {
	UNKNOWN("UNKNOWN"),
	MARINA("M"),
	CHARTER("C"),
	YACHTCLUB("Y");

	private final String code;

	private VrstaVerzije(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isMarina() {
		if (this == MARINA) {
			return true;
		}
		return false;
	}

	public boolean isCharter() {
		if (this == CHARTER) {
			return true;
		}
		return false;
	}
	
	public boolean isYachtclub() {
		if (this == YACHTCLUB) {
			return true;
		}
		return false;
	}

	/**
	 * Because UNKNOWN is also the fallback, a caller cannot tell a matched "UNKNOWN" code from an
	 * unmatched string.
	 */
	public static VrstaVerzije fromString(String str) {
		for (VrstaVerzije version : values()) {
			if (StringUtils.areTrimmedUpperStrEql(str, version.getCode())) {
				return version;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Labels come from marinaProxy.getTranslation with fixed keys, and values are the codes. A new
	 * list is built on each call, in the order MARINA, CHARTER, YACHTCLUB.
	 */
	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("MARINA_NS"), MARINA.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("CHARTER"), CHARTER.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("YACHT_CLUB"), YACHTCLUB.getCode()));
		return availableTypes;
	}
}
