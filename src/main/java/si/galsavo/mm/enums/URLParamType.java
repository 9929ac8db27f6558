/*
 * Maps a type code from a URL parameter to a constant. fromCode scans the constants in declaration
 * order, returns the first whose code matches and otherwise returns UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum URLParamType {
	UNKNOWN("unknown"),
	CONTRACT("contract"),
	WORK_ORDER("work_order"),
	SERVICE("service");
	
	private final String code;
	
	private URLParamType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static URLParamType fromCode(String code) {
		for (URLParamType type : values()) {
			if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
				return type;
			}
		}
		
		return UNKNOWN;
	}
}
