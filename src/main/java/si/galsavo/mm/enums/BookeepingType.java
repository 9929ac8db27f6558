package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * Define the enum for each type of bookeepings<br>
 * <ul>
 * <li>Invoice</li>
 * <li>Invoice cash register</li>
 * <li>Payment</li>
 * <li>Transfer</li>
 * <li>Prepayment</li>
 * <li>Transfer Prepayment</li>
 * <li>Return</li>
 * <li>Sublease</li>
 * <li>Balance debit</li>
 * <li>Credit note</li>
 * <li>Dispute record</li>
 * <li>Open record</li>
 * <li>Invoice catering</li>
 * <li>Invoice credit/debit card</li>
 * <li>Credit note catering</li>
 * <li>Prepayment close</li>
 * <li>Received invoice</li>
 * <li>Cash payment</li>
 * <li>Internal transfer</li>
 * <li>Write off</li>
 * <li>Other records</li>
 * <li>Sublease commision</li>
 * <li>Record transfer</li>
 * </ul>
 */
public enum BookeepingType {

	/**
	 * Each code is a single letter except UNKNOWN's. Codes must stay distinct, since fromCode
	 * returns the first constant in declaration order whose code matches.
	 */
	UNKNOWN("UNK"),
	INVOICE("M"),
	CASH_REGISTER_INVOICE("R"),
	PAYMENT("P"),
	TRANSFER("V"),
	PREPAYMENT("A"),
	TRANSFER_PREPAYMENT("F"),
	RETURN("U"),
	SUBLEASE("S"),
	BALANCE_DEBIT("L"),
	CREDIT_NOTE("D"),
	DISPUTE_RECORD("H"),
	OPEN_RECORD("O"),
	INVOICE_CATERING("G"),
	INVOICE_CREDIT_CARD("K"),
	CREDIT_NOTE_CATERING("T"),
	PREPAYMENT_CLOSE("Z"),
	RECEIVED_INVOICE("N"),
	CASH_PAYMENT("B"),
	INTERNAL_TRANSFER("I"),
	WRITE_OFF("W"),
	OTHER_RECORDS("E"),
	SUBLEASE_COMMISION("C"),
	RECORD_TRANSFER("Q");
	
	private final String code;
	
	private BookeepingType(String code) {
		this.code = code;
    }

	public String getCode() {
		return code;
	}
	
	/**
	 * Returns UNKNOWN, never null, when no code matches, so callers must check for it. "UNK" also
	 * maps to UNKNOWN.
	 */
	public static BookeepingType fromCode(String code) {
		for(BookeepingType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
