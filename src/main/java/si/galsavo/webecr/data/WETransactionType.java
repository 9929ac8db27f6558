/*
 * Maps numeric transaction-type codes to named kinds of transaction, and fromCode resolves a code
 * back to its constant.
 */
package si.galsavo.webecr.data;

public enum WETransactionType {
	UNKNOWN(-1),SALE(0), REFUND(1), PREAUTHORIZATION(2), PREAUTHORIZATION_COMPLETION(3), MAIL_TELEPHONE_ORDER(4), CASH_ADVANCE(5), CARD_PAYMENT(6), BILL_PAYMENT(7), OTHER_PAYMENT(8), PREPAYMENT(9);
	
	private final Integer code;

	WETransactionType(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	public boolean isSale() {
		if (this == SALE) {
			return true;
		}
		return false;
	}
	
	/**
	 * A null or unmatched code returns UNKNOWN, whose own code is -1, so fromCode(-1) and
	 * fromCode(99) both give UNKNOWN.
	 */
	public static WETransactionType fromCode(Integer code) {
		for (WETransactionType type : values()) {
			if (code != null && code.equals(type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}

}
