/*
 * Names where a berth's name is placed relative to the berth: above, below, left or right. Each
 * position is stored as a three-letter code, and UNKNOWN stands for any unrecognized code.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum BerthNamePlacingType {
	UNKNOWN("UNKNOWN"),
	ABOVE("ABV"),
	BELOW("BLW"),
	LEFT("LFT"),
	RIGHT("RGT");
	
	private final String code;
	
	private BerthNamePlacingType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Options are listed in the order above, below, left, right, with labels from translation
	 * keys. UNKNOWN is left out, so only the four real placements are offered.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "ABOVE_PR"), ABOVE.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BELOW_PR"), BELOW.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "LEFT_A_1ST"), LEFT.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "RIGHT_A_1ST"), RIGHT.getCode()));
		return availableTypes;
	}
	
	/**
	 * fromCode("RGT") returns RIGHT. A code such as "XYZ" matches no constant and returns UNKNOWN
	 * instead of null.
	 */
	public static BerthNamePlacingType fromCode(String code) {
        for(BerthNamePlacingType type : values()) {
        	if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
        		return type;
        	}
        }
        return UNKNOWN;
    }	
}
