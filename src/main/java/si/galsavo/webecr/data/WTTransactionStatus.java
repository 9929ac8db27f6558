/*
 * Maps numeric transaction status codes to constants; fromCode returns UNKNOWN for null or for any
 * code other than 1, 2 or 3.
 */
package si.galsavo.webecr.data;

public enum WTTransactionStatus {
	UNKNOWN(-1), PENDING(1), SENT(2), COMPLETED(3);

	private final Integer code;

	WTTransactionStatus(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	public static WTTransactionStatus fromCode(Integer code) {
		for (WTTransactionStatus type : values()) {
			if (code != null && code.equals(type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
