/*
 * Pairs each kind of reservation change or cancellation with a short code and parses codes back
 * into constants.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RezervacOdpovedType {
	UNKNOWN("X"),
	RESERVATION_CANCELLATION("RC"),
	RECHECKIN_REZERVAC("RE"),
	UNDO_RECHECKIN_REZERVAC("UR"),
	SHORTEN_REZERVAC_FROM_END_BEFORE_START_DATE("SE"),
	CONTRACT_CANCELLATION("CC"),
	DELETE_REZERVAC("DR");
	
	private String code;
	
	private RezervacOdpovedType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isRecheckin() {
		if(this == RECHECKIN_REZERVAC) {
			return true;
		}
		return false;
	}
	
	/**
	 * Compares each code in declaration order using StringUtils.areTrimmedUpperStrEql. A code that
	 * matches nothing yields UNKNOWN, which is also what "X" itself maps to.
	 */
	public static RezervacOdpovedType fromCode(String code) {
		for(RezervacOdpovedType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
}
