/*
 * Pairs RFID read statuses with short codes and parses a code back.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RfidStatusType {
	OK("OK"),
	TIMEOUT("TO"),
	GARBAGE("GS");
	
	private final String code;
	
	private RfidStatusType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Matches codes, so "GS" gives GARBAGE, but "GARBAGE" matches nothing and falls back to OK.
	 */
	public static RfidStatusType fromString(String name) {
		for(RfidStatusType type : values()) {
	    	if(StringUtils.areTrimmedUpperStrEql(type.getCode(), name)) {
	    		return type;
	    	}
	    }
		return OK;
	}
	
}
