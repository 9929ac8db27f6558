/*
 * Maps textual reply codes to enum constants, each also carrying the same code as an int; UNKNOWN
 * stands for anything not listed and uses -1.
 */
package si.galsavo.freedompay.freeway.data;

public enum FreewayResponseCode {

	UNKNOWN("UNKNOWN", -1),
	APPROVED("100", 100),
	AVS_CVN_VALIDATION_CODE_NOT_WHITELISTED("287", 287);

	private final String code;
	private final int intCode;

	FreewayResponseCode(String code, int intCode) {
		this.code = code;
		this.intCode = intCode;
	}

	public String getCode() {
		return code;
	}
	
	public int getIntCode() {
		return intCode;
	}
	
	public boolean isApproved() {
		if(this == APPROVED) {
			return true;
		}
		return false;
	}
	
	public boolean isAvsCvnValidationCodeNotWhitelisted() {
		if(this == AVS_CVN_VALIDATION_CODE_NOT_WHITELISTED) {
			return true;
		}
		return false;
	}
	
	/**
	 * A linear scan: "100" gives APPROVED, "287" gives the other named code, and null or any
	 * unlisted text gives UNKNOWN.
	 */
	public static FreewayResponseCode fromCode(String code) {
		for(FreewayResponseCode type : FreewayResponseCode.values()) {
			if(code != null && code.equals(type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
