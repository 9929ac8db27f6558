/*
 * Maps three-digit transaction codes to sale, refund and void types, with UNKNOWN for any code
 * that matches none of them.
 */
package si.galsavo.cloudecr.data;

import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

public enum CETransactionType {
	/**
	 * UNKNOWN is declared first, so fromCode compares a code against it before the others.
	 */
	UNKNOWN (""),
	SALE ("010"),
	REFUND ("011"),
	VOID ("014");
	
	private final String code;

	private CETransactionType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isSale() {
		if(this == SALE) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isRefund() {
		if(this == REFUND) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isVoid() {
		if(this == VOID) {
			return true;
		} else {
			return false;
		}
	}
	
	public static CETransactionType fromCode(String code) {
		for (CETransactionType type : values()) {
			// The comparison is done by StringUtils.areTrimmedStrEql, and a null code skips every
			// constant, so it ends in UNKNOWN.
			if(Objects.nonNull(code) && StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
