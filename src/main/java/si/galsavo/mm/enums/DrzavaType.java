package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * The marina's home country as stored in PARAM.DRZAVA. The code is the stored name, so CROATIA
 * matches only the text HRVAŠKA.
 */
public enum DrzavaType {

	SLOVENIJA("SLOVENIJA"),
	CROATIA("HRVAŠKA");

	private final String code;

	private DrzavaType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Trimmed match on the code; unmatched or null text gives null.
	 */
	public static DrzavaType fromString(String str) {
		for (DrzavaType type : DrzavaType.values()) {
			if (StringUtils.areTrimmedStrEql(str, type.getCode())) {
				return type;
			}
		}
		return null;
	}
}
