/*
 * Maps one-letter status codes to constants, with UNKNOWN as the result for anything else.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

public enum CheckoutStatus {

	UNKNOWN("UNKNOWN"),
	ACCEPT("A"),
	CANCEL("C"),
	DUPLICATE("D"),
	ERROR("E"),
	REJECT("R");
	
	private final String code;
	
	private CheckoutStatus(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Case-sensitive match: "R" gives REJECT, while "r", null or "X" fall through to UNKNOWN.
	 */
	public static CheckoutStatus fromCode(String code) {
		for(CheckoutStatus type : values()) {
			if(code != null && code.equals(type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
