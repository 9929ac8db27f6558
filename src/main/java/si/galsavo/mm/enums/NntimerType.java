/*
 * Maps three-letter timer codes to constants, with one predicate per concrete kind; fromCode
 * returns the first constant whose code matches, or UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NntimerType {
	
	UNKNOWN("UNKNOWN"),
	CALENDAR("CAL"),
	INTERVAL("INT"),
	SINGLE_ACTION("SNG");
	
	private final String code;
	
	private NntimerType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isCalendar() {
		if(this == CALENDAR) {
			return true;
		}
		return false;
	}
	
	public boolean isInterval() {
		if(this == INTERVAL) {
			return true;
		}
		return false;
	}
	
	public boolean isSingleAction() {
		if(this == SINGLE_ACTION) {
			return true;
		}
		return false;
	}
	
	public static NntimerType fromCode(String code) {
		for (NntimerType type : NntimerType.values()) {
			// Uses StringUtils.areTrimmedStrEql rather than the upper-case variant that the other
			// lookups in this package call.
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
