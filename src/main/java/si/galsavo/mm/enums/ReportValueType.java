/*
 * Names the kinds of value a report can hold, starting with UNKNOWN.
 */
package si.galsavo.mm.enums;

public enum ReportValueType {
	UNKNOWN,
	REGISTER_CLOSURE_NUMBER,
	REGISTER_CLOSURE_ID,
	REGISTER_CLOSURE_DATE,
	EXCHANGE_CLOSURE_NUMBER,
	CARD_CLOSURE_NUMBER,
	CARD_CLOSURE_ID,
	BANK_TRANSFER_NUMBER,
	BOOKEEPING_DATE;
}
