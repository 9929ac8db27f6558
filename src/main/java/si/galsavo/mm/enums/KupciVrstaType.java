/*
 * Classifies entries by a short code. fromString maps a code to a constant, and isYachtClub tests
 * for one case.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum KupciVrstaType {

	UNKNOWN("UNKNOWN"),
	YACHT_CLUB("YC"),
	SKIPPER("SKP"),
	AGENCY("AG"),
	BUYER("KU"),
	TRANSFER("TRANSFER"),
	GOVERNMENT_COMPANY("NPT");

	private final String code;

	private KupciVrstaType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isYachtClub() {
		if(this == KupciVrstaType.YACHT_CLUB) {
			return true;
		}
		return false;
	}

	/**
	 * The first match in declaration order wins. For example, "YC" gives YACHT_CLUB, and anything
	 * unmatched gives UNKNOWN.
	 */
	public static KupciVrstaType fromString(String str) {
		for(KupciVrstaType type : KupciVrstaType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}

		return UNKNOWN;
	}
}
