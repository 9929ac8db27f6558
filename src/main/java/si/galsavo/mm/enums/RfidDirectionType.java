/*
 * Pairs the two RFID directions with their codes and parses a code back.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RfidDirectionType {
	IN("IN"),
	OUT("OUT");
	
	private final String code;
	
	private RfidDirectionType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Any input that matches no code yields IN, so a bad value looks the same as a real inbound
	 * one.
	 */
	public static RfidDirectionType fromString(String name) {
		for(RfidDirectionType type : values()) {
	    	if(StringUtils.areTrimmedUpperStrEql(type.getCode(), name)) {
	    		return type;
	    	}
	    }
		return IN;
	}
	
}
