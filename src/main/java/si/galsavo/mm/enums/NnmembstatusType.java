/*
 * Membership statuses with zero-padded two-digit codes. They can be looked up either by constant
 * name (fromName) or by code (fromCode), and both lookups fall back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnmembstatusType {
	UNKNOWN("UNKNOWN"),
	
	WAITING("01"),
	ACTIVE("02"),
	APPROVED("03"),
	REJECTED("04"),
	TERMINATED("05"),
	ABSENT("06"),
	SUSPENDED("07"),
	RESIGNED("08");
	
	private final String code;
	
	private NnmembstatusType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Matches against constant names rather than codes, so "ACTIVE" resolves but "02" yields
	 * UNKNOWN.
	 */
	public static NnmembstatusType fromName(String name) {
		for(NnmembstatusType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.name(), name)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Codes run from "01" to "08"; a value matching none of them returns UNKNOWN, never null.
	 */
	public static NnmembstatusType fromCode(String code) {
		for(NnmembstatusType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
