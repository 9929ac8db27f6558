/*
 * Certificate tip kinds with two-letter codes. fromString resolves a string to a constant and
 * falls back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NncertificateTipType {
	
	UNKNOWN("UN"),
	
	REGULAR("RE");
	
	private final String code;
	
	private NncertificateTipType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Scans constants in declaration order, so UNKNOWN's code "UN" is tested first; the result is
	 * never null.
	 */
	public static NncertificateTipType fromString(String str) {
		for(NncertificateTipType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
