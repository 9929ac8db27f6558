/*
 * Club kinds with string codes. fromString resolves a code to a constant and falls back to
 * UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnclubType {
	
	UNKNOWN("UNKNOWN"),
	
	/**
	 * Distinct from UNKNOWN: this constant has its own code "ZUN" and is returned only when that
	 * code matches.
	 */
	OTHER_UNKNOWN("ZUN"),
	OTHER_BOAT_CLUB("ZBO");
	
	private final String code;
	
	private NnclubType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * An unmatched string yields UNKNOWN, never null.
	 */
	public static NnclubType fromString(String str) {
		for(NnclubType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
