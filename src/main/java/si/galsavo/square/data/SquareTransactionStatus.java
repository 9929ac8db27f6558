/*
 * Maps status text from payments and checkouts to constants through fromCode. The helper methods
 * let callers test single states or groups of states without comparing strings.
 */
package si.galsavo.square.data;

import si.galsavo.payment.utils.StringUtils;

public enum SquareTransactionStatus {
	
	/**
	 * UNKNOWN has a null code and is the fallback that fromCode returns when no other constant
	 * matches.
	 */
	UNKNOWN(null),
	COMPLETED("COMPLETED"),
	PENDING("PENDING"),
	IN_PROGRESS("IN_PROGRESS"),
	CANCELED("CANCELED"),
	FAILED("FAILED");

	private final String code;
	
	private SquareTransactionStatus(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isCompleted() {
		if(this == COMPLETED) {
			return true;
		}
		return false;
	}
	
	/**
	 * True for every state except COMPLETED, including UNKNOWN, FAILED and CANCELED.
	 */
	public boolean isNotCompleted() {
		return !isCompleted();
	}
	
	public boolean isPending() {
		if(this == PENDING) {
			return true;
		}
		return false;
	}
	
	public boolean isInProgress() {
		if(this == IN_PROGRESS) {
			return true;
		}
		return false;
	}
	
	/**
	 * True for PENDING and IN_PROGRESS; false for every other state, including UNKNOWN.
	 */
	public boolean isPendingOrInProgress() {
		if(isPending() || isInProgress()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each constant's code is compared with StringUtils.areTrimmedStrEql, in declaration order. If
	 * no comparison succeeds, UNKNOWN is returned.
	 */
	public static SquareTransactionStatus fromCode(String code) {
		for (SquareTransactionStatus type : SquareTransactionStatus.values()) {
			if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
}
