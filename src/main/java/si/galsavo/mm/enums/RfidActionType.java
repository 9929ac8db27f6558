/*
 * Pairs RFID actions with their codes and parses a code back, defaulting to NONE.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RfidActionType {
	CHECKIN("CHECKIN"),
	CONTRACT_IN("P_IN"),
	CONTRACT_OUT("P_OUT"),
	ARRIVAL("ARRIVAL"),
	TRANSIT_OUT("T_OUT"),
	NONE("NONE");
	
	private final String code;
	
	private RfidActionType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Matches against codes, not constant names. "P_IN" gives CONTRACT_IN, but "CONTRACT_IN"
	 * matches nothing and gives NONE.
	 */
	public static RfidActionType fromString(String name) {
		for(RfidActionType type : values()) {
	    	if(StringUtils.areTrimmedUpperStrEql(type.getCode(), name)) {
	    		return type;
	    	}
	    }
		return NONE;
	}
	
}
