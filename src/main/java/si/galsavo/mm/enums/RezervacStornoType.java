/*
 * Maps the short string codes of reservation storno kinds to constants. fromCode compares each
 * code through StringUtils.areTrimmedStrEql and treats any unmatched code as REGULAR.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RezervacStornoType {
	
	REGULAR("S"),
	CONTRACT_CANCELLATION("CC"),
	CONTRACT_CREATE_OR_UPDATE("CU"),
	CONTRACT_CREATE_OR_UPDATE_AFTER_TRANSIT_REZERVAC("CT"),
	SHORTEN_REZERVAC_FROM_START_AFTER_END_DATE("SS"),
	SHORTEN_REZERVAC_FROM_END_BEFORE_START_DATE("SE"),
	SHORTEN_TRANSIT_REZERVAC_AFTER_CONTRACT_REZERVAC("ST"),
	MOVE_TRANSIT_REZERVAC_AFTER_CONTRACT_REZERVAC("MT"),
	REZERVAC_RECEIVE("RR");
		
	private String code;
	
	private RezervacStornoType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isRegular() {
		if(this == REGULAR) {
			return true;
		}
		return false;
	}
	
	/**
	 * Falls back to REGULAR for an unknown code such as "XX", so callers cannot tell that case
	 * apart from a real "S".
	 */
	public static RezervacStornoType fromCode(String code) {
		for(RezervacStornoType type : values()) {
			if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return REGULAR;
	}
	
	
}
