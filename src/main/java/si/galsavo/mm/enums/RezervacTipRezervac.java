/*
 * Pairs reservation types with short codes. getAvailableTypes offers the types a user can select,
 * with translated labels, and fromCode turns a stored code back into a constant.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum RezervacTipRezervac {
	UNKNOWN("UNKNOWN"),
	TRANZIT("TR"),
	POGODBA("PO"),
	CRANE("CR");
	
	private final String code;
	
	private RezervacTipRezervac(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Each value is the code, not name(), so TRANZIT is offered as "TR". UNKNOWN is never listed.
	 * The codes "TR" and "PO" also appear in RezervacVrsta.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> rezervacTipData = new ArrayList<>();
		rezervacTipData.add(new NameValueData(Translations.get(locale, "TRANSIT_NS"), TRANZIT.code));
		rezervacTipData.add(new NameValueData(Translations.get(locale, "CONTRACT_NS"), POGODBA.code));
		rezervacTipData.add(new NameValueData(Translations.get(locale, "CRANE_NS"), CRANE.code));
		return rezervacTipData;
	}
	
	/**
	 * Unmatched codes return UNKNOWN, whose own code is the full word "UNKNOWN" rather than a
	 * two-letter code.
	 */
	public static RezervacTipRezervac fromCode(String code) {
		for(RezervacTipRezervac type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		
		return UNKNOWN;
	}
	
}
