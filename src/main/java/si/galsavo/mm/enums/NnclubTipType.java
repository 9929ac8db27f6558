/*
 * Club tip kinds with two-letter codes. fromString resolves a code and falls back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnclubTipType {
	
	UNKNOWN("UN"),
	
	BOAT_CLUB("BO");
	
	private final String code;
	
	private NnclubTipType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Scans all constants in order; an unmatched string gives UNKNOWN, so callers never receive
	 * null.
	 */
	public static NnclubTipType fromString(String str) {
		for(NnclubTipType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
