/*
 * Pairs the two RFID reader kinds with codes, which equal their constant names, and parses a code
 * back.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RfidReaderType {
	CITYLOCATE("CITYLOCATE"),
	PORTRACID("PORTRACID");
	
	private final String code;
	
	private RfidReaderType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Input that matches no code falls back to CITYLOCATE, the first constant.
	 */
	public static RfidReaderType fromString(String name) {
		for(RfidReaderType type : values()) {
	    	if(StringUtils.areTrimmedUpperStrEql(type.getCode(), name)) {
	    		return type;
	    	}
	    }
		return CITYLOCATE;
	}
	
}
