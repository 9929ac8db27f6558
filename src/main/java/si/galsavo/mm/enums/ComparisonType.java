/*
 * Pairs each comparison code with a translation key that labels it, and resolves stored codes back
 * to constants.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum ComparisonType {

	/**
	 * UNKNOWN has a null translation key, so code that translates getTransKey must handle it
	 * first.
	 */
	UNKNOWN("UNKNOWN", null), BELOW("BE", "BELOW_PR"), ABOVE("AB", "ABOVE_PR"), SAME_OR_ABOVE("SA", "SAME_OR_ABOVE");
	
	private final String code;
	private final String transKey;
	
	private ComparisonType(String code, String transKey) {
		this.code = code;
		this.transKey = transKey;
    }

	public String getCode() {
		return code;
	}

	public String getTransKey() {
		return transKey;
	}
	
	public boolean isBelow() {
		if(this == BELOW) {
			return true;
		}
		return false;
	}
	
	public boolean isSameOrAbove() {
		if(this == SAME_OR_ABOVE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns UNKNOWN when no code matches.
	 */
	public static ComparisonType fromCode(String code) {
		for(ComparisonType type : values()) {
			if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
