/*
 * Certificate kinds with string codes. fromString resolves a code to a constant and falls back to
 * UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NncertificateType {
	
	UNKNOWN("UNKNOWN"),
	
	OTHER_REGULAR("ZRE");
	
	private final String code;
	
	private NncertificateType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Matches through StringUtils.areTrimmedUpperStrEql against each code in turn; any unmatched
	 * string yields UNKNOWN rather than null.
	 */
	public static NncertificateType fromString(String str) {
		for(NncertificateType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
