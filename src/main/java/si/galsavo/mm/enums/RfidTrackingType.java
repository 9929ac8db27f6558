/*
 * Maps a stored tracking code to one of two constants, matching codes through
 * areTrimmedUpperStrEql and falling back to GATE when nothing matches.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RfidTrackingType {

	GATE("GATE"),
	MARINA("MARINA");


	private final String code;

	private RfidTrackingType(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public static RfidTrackingType fromString(final String code) {
		for(RfidTrackingType type : RfidTrackingType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		
		return GATE;
	}
}
