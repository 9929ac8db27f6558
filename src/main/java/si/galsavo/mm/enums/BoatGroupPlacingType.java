/*
 * Gives the direction in which a boat group is laid out: left to right ("LTR") or top to bottom
 * ("TTB"). UNKNOWN is the fallback for unmatched codes.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum BoatGroupPlacingType {
	UNKNOWN("UNKNOWN"),
	LEFT_TO_RIGHT("LTR"),
	TOP_TO_BOTTOM("TTB");
	
	private final String code;
	
	private BoatGroupPlacingType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Only the two real directions are offered, labelled through translation keys for the given
	 * locale.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "LEFT_TO_RIGHT"), LEFT_TO_RIGHT.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "TOP_TO_BOTTOM"), TOP_TO_BOTTOM.getCode()));
		return availableTypes;
	}
	
	/**
	 * fromCode("TTB") returns TOP_TO_BOTTOM. Any other code, such as "BTT", returns UNKNOWN.
	 */
	public static BoatGroupPlacingType fromCode(String code) {
        for(BoatGroupPlacingType type : values()) {
        	if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
        		return type;
        	}
        }
        return UNKNOWN;
    }
}
