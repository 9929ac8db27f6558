/*
 * Marital status kinds with one-letter codes. fromString resolves a code and falls back to
 * UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnmarstatType {
	
	UNKNOWN("UNKNOWN"),
	
	SINGLE("S"),
	MARRIED("M");
	
	private final String code;
	
	private NnmarstatType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Compares with StringUtils.areTrimmedUpperStrEql; any string matching neither "S" nor "M"
	 * yields UNKNOWN.
	 */
	public static NnmarstatType fromString(String str) {
		for(NnmarstatType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(str, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
