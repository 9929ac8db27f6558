/*
 * Contact group kinds with one real code. fromString resolves a code and falls back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NncontactGroupType {

	UNKNOWN("UNKNOWN"),

	CONTACT_US("CUS");

	private final String code;

	private NncontactGroupType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Compares each code with StringUtils.areTrimmedUpperStrEql; any string matching neither code
	 * returns UNKNOWN.
	 */
	public static NncontactGroupType fromString(String str) {
		for(NncontactGroupType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
