/*
 * Pairs the two RFID system states with codes and parses a code back.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RfidSystemStatusType {
	UP("UP"),
	DOWN("DOWN");
	
	private final String code;
	
	private RfidSystemStatusType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Unlike the other RFID lookups, input that matches no code yields DOWN, so an unreadable
	 * status comes out as down.
	 */
	public static RfidSystemStatusType fromString(String name) {
		for(RfidSystemStatusType type : values()) {
	    	if(StringUtils.areTrimmedUpperStrEql(type.getCode(), name)) {
	    		return type;
	    	}
	    }
		return DOWN;
	}
	
}
