/*
 * Lists document kinds whose codes equal their constant names; fromString returns the first
 * constant whose code matches the input, and UNKNOWN when nothing matches.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NpismoType {
	UNKNOWN("UNKNOWN"),
	CONTRACT("CONTRACT"),
	EMAIL("EMAIL"),
	FAX("FAX"),
	LETTER("LETTER"),
	NOTE("NOTE"),
	RECEIVED_EMAIL("RECEIVED_EMAIL"),
	REMINDER("REMINDER"),
	SMS("SMS"),
	ASSISTANCE("ASSISTANCE");

	private final String code;

	private NpismoType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public static NpismoType fromString(String str) {
		for(NpismoType type : NpismoType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
