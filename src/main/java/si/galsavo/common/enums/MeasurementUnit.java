package si.galsavo.common.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * Primary unit of length of the marina; the code is what the settings store.
 */
public enum MeasurementUnit {
	METER("METER"),
	FEET("FEET");

	private final String code;

	private MeasurementUnit(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Trimmed comparison; an unknown or blank code gives METER, the settings' default.
	 */
	public static MeasurementUnit fromCode(String code) {
		for (MeasurementUnit unit : values()) {
			if (StringUtils.areTrimmedStrEql(unit.getCode(), code)) {
				return unit;
			}
		}
		return METER;
	}
}
