package si.galsavo.common.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * How an amount is rounded (see NumberUtils.roundByRoundType). The code, stored as a rounding
 * setting, is the step the amount is rounded to; an "U" suffix rounds away from zero.
 */
public enum RoundType {
	UNKNOWN("UNKNOWN"),
	FOUR_DECIMAL_PLACES("0.0001"),
	THREE_DECIMAL_PLACES("0.001"),
	TWO_DECIMAL_PLACES("0.01"),
	HALF_TWO_DECIMAL_PLACES("0.05"),
	ONE_DECIMAL_PLACE("0.1"),
	HALF_ONE_DECIMAL_PLACE("0.5"),
	WHOLE("1"),
	WHOLE_TEN("10"),
	WHOLE_HUNDRED("100"),
	WHOLE_THOUSAND("1000"),
	TWO_DECIMAL_PLACES_UP("0.01U"),
	ONE_DECIMAL_PLACE_UP("0.1U"),
	WHOLE_UP("1U");

	private final String code;

	private RoundType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Trimmed comparison; a code that matches none gives UNKNOWN, which leaves amounts unrounded.
	 */
	public static RoundType fromCode(String code) {
		for (RoundType roundType : values()) {
			if (StringUtils.areTrimmedStrEql(roundType.getCode(), code)) {
				return roundType;
			}
		}
		return UNKNOWN;
	}
}
