/*
 * Names check states, with fromString resolving a code, getOppositeTypeFrom swapping presence and
 * absence, and getTranslationForType fetching a display text from MarinaProxy by a fixed key for
 * each state.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum NstanjeType {
	
	UNKNOWN("UNKNOWN"),
	CHECK_OK("CHECK_OK"),
	PRESENCE("PRESENCE"),
	ABSENCE("ABSENCE");
	
	private final String code;
	
	private NstanjeType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static NstanjeType fromString(String str) {
		for(NstanjeType t : NstanjeType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(t.getCode(), str)) {
				return t;
			}
		}
		return UNKNOWN;
	}

	public static NstanjeType getOppositeTypeFrom(NstanjeType nstanjeType) {
		// CHECK_OK and UNKNOWN have no opposite and give UNKNOWN; a null argument throws
		// NullPointerException.
		switch (nstanjeType) {
		case PRESENCE:
			return ABSENCE;
		case ABSENCE:
			return PRESENCE;
		default:
			return UNKNOWN;
		}
	}
	
	public static String getTranslationForType(MarinaProxy marinaProxy, NstanjeType nstanjeType) {
		switch (nstanjeType) {
		case CHECK_OK:
			return marinaProxy.getTranslation("CHECK_OK");
		case PRESENCE:
			return marinaProxy.getTranslation("PRESENT_A_1ST");
		case ABSENCE:
			return marinaProxy.getTranslation("ABSENT_A_1ST");
		// UNKNOWN takes this branch; a null state throws from the switch before any lookup.
		default:
			return marinaProxy.getTranslation("UNDEFINED_A_1SM");
		}
	}

}
