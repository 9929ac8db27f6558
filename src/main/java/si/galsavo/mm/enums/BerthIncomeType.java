/*
 * Classifies income as boat-based (code "BO") or berth-based (code "BE"). It converts between
 * stored codes and constants and builds a localized option list. UNKNOWN absorbs any code that
 * matches neither.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum BerthIncomeType {
	UNKNOWN("UNKNOWN"),
	BOAT_INCOME("BO"),
	BERTH_INCOME("BE");
	
	private final String code;
	
	private BerthIncomeType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isBoatIncome() {
		if(this == BOAT_INCOME) {
			return true;
		}
		return false;
	}
	
	public boolean isBerthIncome() {
		if(this == BERTH_INCOME) {
			return true;
		}
		return false;
	}

	/**
	 * Labels come from the BOAT_YIELD and BERTH_YIELD translation keys for the given locale.
	 * UNKNOWN is not offered.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_YIELD"), BOAT_INCOME.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BERTH_YIELD"), BERTH_INCOME.getCode()));
		return availableTypes;
	}
	
	/**
	 * fromCode("BE") returns BERTH_INCOME. An unmatched code such as "XX" returns UNKNOWN, for
	 * which isBoatIncome and isBerthIncome are both false.
	 */
	public static BerthIncomeType fromCode(String code) {
        for(BerthIncomeType type : values()) {
        	if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
        		return type;
        	}
        }
        return UNKNOWN;
    }
}
