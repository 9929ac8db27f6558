/*
 * Maps header and footer kinds to codes; fromCode maps a code back and returns UNKNOWN when
 * nothing matches.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum HeaderFooterType {

	UNKNOWN("UNKNOWN"),
	INVOICE("INVOICE"),
	QUOTE("QUOTE"),
	CONTRACT("CONTRACT"),
	WORK_ORDER("WORKORDER"),
	DOCUMENT("DOCUMENT"),
	INVOICE_BOATYARD("INVOICE BOATYARD"),
	QUOTE_BOATYARD("QUOTE BOATYARD"),
	CONTRACT_BOATYARD("CONTRACT BOATYARD");

	private final String code;

	private HeaderFooterType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Unlike the other lookups here, it compares with StringUtils.areTrimmedStrEql rather than the
	 * Upper variant. Codes such as "INVOICE BOATYARD" contain an inner space.
	 */
	public static HeaderFooterType fromCode(String code) {
		for(HeaderFooterType type : HeaderFooterType.values()) {
			if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
