/*
 * Maps document type codes to constants and groups them for branching on invoices and credit
 * notes. isInvoice covers only BLAGAJNA and PO_POSTI, and isCreditNote covers only the three
 * DOBROPIS constants. isAnyInvoiceOrCreditNote joins both, so AKONTACIJSKI_RACUN or VIRMAN, for
 * example, return false from all three. fromCode returns UNKNOWN for any unmatched code.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnvrsracType {
	UNKNOWN("UNKNOWN"),
	PLACILO("PLA"),
	PREDRACUN("PRE"),
	PO_POSTI("POS"),
	BLAGAJNA("RAC"),
	AKONTACIJA("AKO"),
	AKONTACIJSKI_RACUN("AKF"),
	DOBROPIS("DOB"),
	DOBROPIS_FB("DOG"),
	DOBROPIS_STORITVE("DOS"),
	SUBLEASE("DSU"),
	INTERNAL_TRANSFER("VI5"),
	TRANSFER_INCOME("TRF"),
	VIRMAN("VIR");
	
	private final String code;
	
	private NnvrsracType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isRegisterInvoice() {
		if(this == BLAGAJNA) {
			return true;
		}
		return false;
	}
	
	public boolean isInvoiceByPost() {
		if(this == PO_POSTI) {
			return true;
		}
		return false;
	}
	
	public boolean isInvoice() {
		if(isRegisterInvoice() || isInvoiceByPost()) {
			return true;
		}
		return false;
	}
	
	public boolean isCreditNote() {
		if(this == DOBROPIS || this == DOBROPIS_STORITVE || this == DOBROPIS_FB) {
			return true;
		}
		return false;
	}
	
	public boolean isAnyInvoiceOrCreditNote() {
		if(isInvoice() || isCreditNote()) {
			return true;
		}
		return false;
	}

	public static NnvrsracType fromCode(String code) {
		for(NnvrsracType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
