/*
 * Marks a record as invoice or payment by a one-letter code, turns stored codes back into
 * constants, and builds a translated pick list whose values are those codes.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum SdkRnPlType {

	UNKNOWN("UNKNOWN"),
	INVOICE("R"),
	PAYMENT("P"),
	;

	private final String code;

	private SdkRnPlType(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isInvoice() {
		if(this == INVOICE) {
			return true;
		}
		return false;
	}
	
	public boolean isPayment() {
		if(this == PAYMENT) {
			return true;
		}
		return false;
	}

	/**
	 * Unmatched input gives UNKNOWN, so callers get a constant rather than null; for example "R"
	 * gives INVOICE.
	 */
	public static SdkRnPlType fromCode(final String code) {
		for(SdkRnPlType type : SdkRnPlType.values()) {
			if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		
		return SdkRnPlType.UNKNOWN;
	}

	/**
	 * UNKNOWN is left out, so every value offered can be turned back by fromCode into INVOICE or
	 * PAYMENT.
	 */
	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("INVOICE_NP"), INVOICE.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("PAYMENT_NP"), PAYMENT.getCode()));

		return availableTypes;
	}
}
