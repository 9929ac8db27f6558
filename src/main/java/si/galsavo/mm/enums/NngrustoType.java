/*
 * Service group kinds with short string codes. isCrane tests one constant, and fromCode resolves a
 * code and falls back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NngrustoType {
	
	UNKNOWN("UNKNOWN"),
	
	CHARTER("CHA"),
	SERVICE("SR1"),
	PAINTING("PAI"),
	CLEANING("CLE"),
	/**
	 * WATER and ELECTRICITY carry two-letter codes, unlike the other constants.
	 */
	WATER("VO"),
	ELECTRICITY("EL"),
	MEHANIC_LABOUR("MEH"), 
	CRANE("DVI"),
	ASSETS_AND_MAINTENANCE("AAM");
	
	private final String code;
	
	private NngrustoType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * True only for CRANE, whose code is "DVI".
	 */
	public boolean isCrane() {
		if(CRANE == this) {
			return true;
		}
		return false;
	}
	
	/**
	 * Scans in declaration order with StringUtils.areTrimmedUpperStrEql; a code matching none
	 * gives UNKNOWN, never null.
	 */
	public static NngrustoType fromCode(String code) {
		for(NngrustoType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
