package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * The direct debit scheme the payment system collects through: BACS (UK) or SEPA.
 */
public enum DirectDebitType {

	UNKNOWN("UNKNOWN"),
	BACS("BACS"),
	SEPA("SEPA");

	private final String code;

	private DirectDebitType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isBacs() {
		return this == BACS;
	}

	public boolean isSepa() {
		return this == SEPA;
	}

	/**
	 * Trimmed, case-insensitive match; unmatched or null codes give UNKNOWN.
	 */
	public static DirectDebitType fromCode(String code) {
		for (DirectDebitType type : DirectDebitType.values()) {
			if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
