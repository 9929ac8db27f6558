/*
 * Pairs each kind with a short stored code; fromString returns the kind whose code matches, or
 * UNKNOWN instead of null when none does.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum TipPogodbeType {
	UNKNOWN("UNKNOWN"), MEMBERSHIP("M");
	
	private final String code;
	
	private TipPogodbeType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}

	public static TipPogodbeType fromString(String code) {
		for (TipPogodbeType type : TipPogodbeType.values()) {
			if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
