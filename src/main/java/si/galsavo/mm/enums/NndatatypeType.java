/*
 * Data type kinds with three-letter codes. Predicate methods test the constant's identity, and
 * fromString resolves a stored code, falling back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NndatatypeType {
	
	UNKNOWN("UNKNOWN"),
	
	NUMBER("NUM"),
	STRING("STR"),
	DATE("DAT"),
	BLOB("BLB");
	
	private final String code;
	
	private NndatatypeType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Identity check against NUMBER; UNKNOWN, STRING, DATE and BLOB all give false.
	 */
	public boolean isNumber() {
		if(NUMBER ==  this) {
			return true;
		}
		return false;
	}
	
	/**
	 * Identity check against STRING; every other constant, UNKNOWN included, gives false.
	 */
	public boolean isString() {
		if(STRING ==  this) {
			return true;
		}
		return false;
	}

	/**
	 * Unmatched codes resolve to UNKNOWN, never null.
	 */
	public static NndatatypeType fromString(String str) {
		for(NndatatypeType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
