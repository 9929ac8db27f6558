/*
 * Identifier kinds for owners and boats. fromString resolves a code and falls back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnidType {

	UNKNOWN("UNKNOWN"),
	
	OWNER_ID("OWN"),
	BOAT_ID("BOA");
	
	private final String code;
	
	private NnidType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * An unmatched string yields UNKNOWN rather than null.
	 */
	public static NnidType fromString(String str) {
		for(NnidType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
