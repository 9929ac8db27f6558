/*
 * Pairs invoice and payment exports with the stored codes "INV" and "PAY", answers which kind a
 * value is, and maps a stored code back to a kind.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum TransactionExportType {
	UNKNOWN("UNKNOWN"), INVOICES("INV"), PAYMENTS("PAY");
	
	private final String code;
	
	private TransactionExportType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isInvoices() {
		if(this == INVOICES) {
			return true;
		}
		return false;
	}
	
	public boolean isPayments() {
		if(this == PAYMENTS) {
			return true;
		}
		return false;
	}
	
	/**
	 * Falls back to UNKNOWN, never null, when no constant's code matches.
	 */
	public static TransactionExportType fromCode(String code) {
		for (TransactionExportType type : TransactionExportType.values()) {
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
