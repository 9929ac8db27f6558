/*
 * An enum of amount kinds, each with a code equal to its constant name, plus a set of _MINUS
 * variants. fromCode maps stored codes back and falls back to UNKNOWN. The two predicates test for
 * a single constant each, and getAvailableTypes lists the selectable kinds.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum AmountType {
	UNKNOWN("UNKNOWN"),
	AMOUNT("AMOUNT"),
	AMOUNT_MINUS_PREPAYMENT("AMOUNT_MINUS_PREPAYMENT"),
	DETAIL_AMOUNT("DETAIL_AMOUNT"),
	DETAIL_NETO("DETAIL_NETO"),
	DETAIL_TAX("DETAIL_TAX"),
	DETAIL_DISCOUNT("DETAIL_DISCOUNT"),
	ROUNDING_AMOUNT("ROUNDING_AMOUNT"),
	REGISTER_AMOUNT("REGISTER_AMOUNT"),
	AMOUNT_MINUS("AMOUNT_MINUS"),
	DETAIL_AMOUNT_MINUS("DETAIL_AMOUNT_MINUS"),
	DETAIL_NETO_MINUS("DETAIL_NETO_MINUS"),
	DETAIL_TAX_MINUS("DETAIL_TAX_MINUS"),
	DETAIL_DISCOUNT_MINUS("DETAIL_DISCOUNT_MINUS"),
	ROUNDING_AMOUNT_MINUS("ROUNDING_AMOUNT_MINUS"),
	REGISTER_AMOUNT_MINUS("REGISTER_AMOUNT_MINUS");
	
	private final String code;

	private AmountType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * True only for DETAIL_NETO itself; DETAIL_NETO_MINUS gives false.
	 */
	public boolean isDetailNeto() {
		if(this == AmountType.DETAIL_NETO) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for DETAIL_TAX; DETAIL_TAX_MINUS is not included.
	 */
	public boolean isDetailTax() {
		if(this == AmountType.DETAIL_TAX) {
			return true;
		}
		return false;
	}
	
	/**
	 * Scans in declaration order using StringUtils.areTrimmedUpperStrEql, so the comparison goes
	 * through that helper rather than exact equality. Anything unmatched returns UNKNOWN.
	 */
	public static AmountType fromCode(String code){
		for (AmountType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)){
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Lists 14 of the 16 constants, leaving out UNKNOWN and AMOUNT_MINUS_PREPAYMENT. Because codes
	 * equal names, each entry's label and value are the same string, for example "DETAIL_TAX" and
	 * "DETAIL_TAX".
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(AMOUNT.name(), AMOUNT.getCode()));
		availableTypes.add(new NameValueData(DETAIL_AMOUNT.name(), DETAIL_AMOUNT.getCode()));
		availableTypes.add(new NameValueData(DETAIL_NETO.name(), DETAIL_NETO.getCode()));
		availableTypes.add(new NameValueData(DETAIL_TAX.name(), DETAIL_TAX.getCode()));
		availableTypes.add(new NameValueData(DETAIL_DISCOUNT.name(), DETAIL_DISCOUNT.getCode()));
		availableTypes.add(new NameValueData(ROUNDING_AMOUNT.name(), ROUNDING_AMOUNT.getCode()));
		availableTypes.add(new NameValueData(REGISTER_AMOUNT.name(), REGISTER_AMOUNT.getCode()));
		availableTypes.add(new NameValueData(AMOUNT_MINUS.name(), AMOUNT_MINUS.getCode()));
		availableTypes.add(new NameValueData(DETAIL_AMOUNT_MINUS.name(), DETAIL_AMOUNT_MINUS.getCode()));
		availableTypes.add(new NameValueData(DETAIL_NETO_MINUS.name(), DETAIL_NETO_MINUS.getCode()));
		availableTypes.add(new NameValueData(DETAIL_TAX_MINUS.name(), DETAIL_TAX_MINUS.getCode()));
		availableTypes.add(new NameValueData(DETAIL_DISCOUNT_MINUS.name(), DETAIL_DISCOUNT_MINUS.getCode()));
		availableTypes.add(new NameValueData(ROUNDING_AMOUNT_MINUS.name(), ROUNDING_AMOUNT_MINUS.getCode()));
		availableTypes.add(new NameValueData(REGISTER_AMOUNT_MINUS.name(), REGISTER_AMOUNT_MINUS.getCode()));
		return availableTypes;
	}
}
