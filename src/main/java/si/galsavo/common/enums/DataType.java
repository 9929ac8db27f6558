package si.galsavo.common.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * Type of a value written to an export cell.
 */
public enum DataType {
	STRING("STRING"),
	NUMBER("NUMBER"),
	DATE("DATE");

	private final String code;

	private DataType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Trimmed comparison; an unknown or missing code gives STRING.
	 */
	public static DataType fromCode(String code) {
		for (DataType dataType : values()) {
			if (StringUtils.areTrimmedStrEql(dataType.getCode(), code)) {
				return dataType;
			}
		}
		return STRING;
	}
}
