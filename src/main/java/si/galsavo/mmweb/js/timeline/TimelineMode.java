/*
 * Enum of timeline view modes, each holding a code string returned by getCode. The is methods test
 * for a single constant, and isDayOrUnit accepts both DAY and UNIT. fromCode checks the constants
 * in declaration order with StringUtils.areTrimmedUpperStrEql and returns the first match, or
 * UNKNOWN if none match.
 */
package si.galsavo.mmweb.js.timeline;

import si.galsavo.common.utils.StringUtils;

public enum TimelineMode {

	/**
	 * Also the fallback result of fromCode.
	 */
	UNKNOWN("UNKNOWN"),
	DAY("day"),
	WEEK("week"),
	MONTH("month"),
	UNIT("unit");
	
	private final String code;
	
	private TimelineMode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isDay() {
		if (this == DAY) {
			return true;
		}
		return false;
	}
	
	public boolean isWeek() {
		if (this == WEEK) {
			return true;
		}
		return false;
	}
	
	public boolean isMonth() {
		if (this == MONTH) {
			return true;
		}
		return false;
	}
	
	public boolean isUnit() {
		if (this == UNIT) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for DAY and UNIT; WEEK, MONTH and UNKNOWN give false.
	 */
	public boolean isDayOrUnit() {
		if(isDay() || isUnit()) {
			return true;
		}
		return false;
	}
	
	public static TimelineMode fromCode(String code) {
		for (TimelineMode type : TimelineMode.values()) {
			// Declaration order matters: the first matching constant is returned.
			if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
