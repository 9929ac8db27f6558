/*
 * Pairs IZPISEK with an UNKNOWN fallback for codes read as strings.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum InvoiceModulType {

	UNKNOWN("UNKNOWN"),
	IZPISEK("IZPISEK");

	private final String code;

	private InvoiceModulType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Scans values() with StringUtils.areTrimmedUpperStrEql and returns UNKNOWN, never null, when
	 * nothing matches.
	 */
	public static InvoiceModulType fromString(String str) {
		for(InvoiceModulType type : InvoiceModulType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), str)) {
				return type;
			}
		}

		return UNKNOWN;
	}
}
