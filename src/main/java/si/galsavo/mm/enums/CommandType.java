/*
 * Maps command strings such as NEW or EDIT to constants and returns UNKNOWN for anything not
 * recognized.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum CommandType {
	
	UNKNOWN("UNKNOWN"), NEW("NEW"), EDIT("EDIT"), CHANGE_TYPE("CHANGE_TYPE");
	
	private final String code;
	
	private CommandType(String code) {
		this.code = code;
    }

	public String getCode() {
		return code;
	}
	
	/**
	 * Each code equals its constant's name, so the lookup compares the input against those names.
	 */
	public static CommandType fromString(String str) {
		for(CommandType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(str, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
