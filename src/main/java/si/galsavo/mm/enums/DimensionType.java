package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * How a dimension setting (tolerance, offset) is meant: a percentage of the dimension or a fixed
 * amount in meters.
 */
public enum DimensionType {

	PERCENTAGE("PERCENTAGE"),
	FIXED("FIXED");

	private final String code;

	private DimensionType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isFixed() {
		return this == FIXED;
	}

	/**
	 * Trimmed match on the code; unmatched or null text gives PERCENTAGE, the default.
	 */
	public static DimensionType fromString(String str) {
		for (DimensionType type : DimensionType.values()) {
			if (StringUtils.areTrimmedStrEql(str, type.getCode())) {
				return type;
			}
		}
		return PERCENTAGE;
	}
}
