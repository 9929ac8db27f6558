/*
 * Maps the three-digit message identifiers of the terminal protocol to constants. fromCode turns
 * the identifier field of a received message into a constant, and the is* checks let callers
 * branch on the kind of message.
 */
package si.galsavo.cloudecr.data;

import java.util.Objects;

public enum CETransactionIdentifier {
	UNKNOWN(""),
	INFO_MESSAGE("001"),
	ERROR_MESSAGE("002"),
	TRANSACTION_RESPONSE("010"),
	/**
	 * Code "030" is also set as the identifier of the outgoing confirm requests built by
	 * toConfirmRequest.
	 */
	TRANSACTION_CONFIRM_RESPONSE("030"),
	TERMINAL_STATUS_CHECK("040"),
	CARD_READER_STATUS("062");
	
	private final String code;
	
	private CETransactionIdentifier(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isErrorMessage() {
		if(this == CETransactionIdentifier.ERROR_MESSAGE) {
			return true;
		}
		return false;
	}
	
	public boolean isTransactionResponse() {
		if(this == CETransactionIdentifier.TRANSACTION_RESPONSE) {
			return true;
		}
		return false;
	}
	
	public boolean isTransactionConfirmResponse() {
		if(this == CETransactionIdentifier.TRANSACTION_CONFIRM_RESPONSE) {
			return true;
		}
		return false;
	}
	
	public boolean isTerminalStatusCheck() {
		if(this == CETransactionIdentifier.TERMINAL_STATUS_CHECK) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for ERROR_MESSAGE and TRANSACTION_CONFIRM_RESPONSE.
	 */
	public boolean isTerminating() {
		// A message of either of these two kinds ends the exchange for one transaction.
		if(this == CETransactionIdentifier.ERROR_MESSAGE || this == CETransactionIdentifier.TRANSACTION_CONFIRM_RESPONSE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Codes compare as exact strings, so "10" does not match "010". Null or unmatched codes give
	 * UNKNOWN, never null.
	 */
	public static CETransactionIdentifier fromCode(String code) {
		for(CETransactionIdentifier type : values()) {
			if(Objects.nonNull(code) && code.equals(type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
    }
}
