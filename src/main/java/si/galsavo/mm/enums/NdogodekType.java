/*
 * Maps short event codes to constants and back. fromCode walks values() in declaration order and
 * returns the first constant whose code matches through StringUtils.areTrimmedUpperStrEql, falling
 * back to UNKNOWN when none does.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NdogodekType {
	UNKNOWN("UNKNOWN"),
	RECEIVING("SP"),
	SHIFTING("PR"),
	TEMPORARY_EXIT("IZ"),
	FINAL_DEPARTURE("OD"),
	ARRIVAL("VR"),
	DAILY_EXIT("DE"),
	DAILY_RETURN("DR"),
	CANCEL_CHECK_IN("CC"),
	CHECK_IN("CI"),
	CHECK_OUT("CO"),
	OWNER_CHANGE("SL");
	
	private final String code;
	
	private NdogodekType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isOwnerChange() {
		if(this == OWNER_CHANGE) {
			return true;
		}
		return false;
	}
	
	public boolean isFinalDeparture() {
		if(this == FINAL_DEPARTURE) {
			return true;
		}
		return false;
	}
	
	/**
	 * An input that matches no code, such as "XX", yields UNKNOWN rather than null, so callers can
	 * always dereference the result.
	 */
	public static NdogodekType fromCode(String code) {
		for(NdogodekType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
