/*
 * Classifies entries by a short stored code, with predicates for the crane, crane-delete and fuel
 * kinds and a lookup from code to constant.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum VrstaNajaveType {

	UNKNOWN("UNKNOWN"),
	ANNOUNCEMENT("NAJAVE"),
	LIFT_OPERATION("OPERAC"),
	ORDER("NAROC"),
	CRANE("CRANE"),
	CRANE_DELETE("CRADEL"),
	FUEL("FUEL");

	private final String code;

	private VrstaNajaveType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isCrane() {
		if(this == CRANE) {
			return true;
		}
		return false;
	}

	/**
	 * True only for CRANE_DELETE; CRANE itself answers false here and true from isCrane.
	 */
	public boolean isDeleted() {
		if(this == CRANE_DELETE) {
			return true;
		}
		return false;
	}

	public boolean isFuel() {
		if(this == FUEL) {
			return true;
		}
		return false;
	}

	/**
	 * Matching is by code, so "OPERAC" gives LIFT_OPERATION; unmatched text gives UNKNOWN.
	 */
	public static VrstaNajaveType fromCode(String code) {
		for(VrstaNajaveType type : VrstaNajaveType.values()) {
			if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
