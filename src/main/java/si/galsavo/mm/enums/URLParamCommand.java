/*
 * Maps a URL command parameter to a constant. fromCode falls back to UNKNOWN, and unlike the other
 * URL enums it compares with StringUtils.areTrimmedUpperStrEql.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum URLParamCommand {
	UNKNOWN("unknown"),
	FIND_BERTH("find_berth");
	
	private final String code;
	
	private URLParamCommand(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static URLParamCommand fromCode(String code) {
		for (URLParamCommand type : values()) {
			if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		
		return UNKNOWN;
	}
}
