/*
 * Maps the one-letter type codes S, N and D to data types. fromCode compares trimmed codes,
 * reading null as empty, and falls back to STRING, so an unknown or null code never yields null.
 */
package si.galsavo.mm.enums;

public enum CrystalDataType {
	STRING("S"),
	NUMBER("N"),
	DATE("D");

	private final String code;
	
	private CrystalDataType(String code) {
		this.code = code;		
	}

	public String getCode() {
		return code;
	}
	
	public boolean isString() {
		if(this == CrystalDataType.STRING) {
			return true;
		}
		return false;
	}
	
	public boolean isNumber() {
		if(this == CrystalDataType.NUMBER) {
			return true;
		}
		return false;
	}

	public boolean isDate() {
		if(this == CrystalDataType.DATE) {
			return true;
		}
		return false;
	}

	//CUSTOM METHODS
	private static boolean areTrimmedStrEql(String firstStr, String secStr) {
		return emptyIfNull(firstStr).trim().equals(emptyIfNull(secStr).trim());
	}

	private static String emptyIfNull(String str) {
		if(str == null) {
			return "";
		} 
		return str;
	}

	public static CrystalDataType fromCode(String code) {
		for (CrystalDataType type : CrystalDataType.values()) {
			if (areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		// For example, fromCode(" n ") returns STRING, because the match is case-sensitive and "N"
		// differs from "n".
		return CrystalDataType.STRING;//DEFAULT VALUE
	}
}
