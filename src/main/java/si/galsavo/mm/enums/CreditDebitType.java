package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * Side of an account or posting (STRAN): B for debit, D for credit.
 */
public enum CreditDebitType {

	DEBIT("B"),
	CREDIT("D");

	private final String code;

	private CreditDebitType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Trimmed, case-insensitive match; unmatched or null codes give null.
	 */
	public static CreditDebitType fromCode(String code) {
		for (CreditDebitType type : CreditDebitType.values()) {
			if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return null;
	}
}
