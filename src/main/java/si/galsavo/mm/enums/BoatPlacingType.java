/*
 * Maps the short placement-direction codes to enum constants and back, and builds a localized list
 * of the directions a user can choose from.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum BoatPlacingType {

	UNKNOWN("UNKNOWN"), LEFT_TO_RIGHT("LTR"), TOP_TO_BOTTOM("TTB");
	
	private final String code;
	
	private BoatPlacingType(String code) {
		this.code = code;
    }

	public String getCode() {
		return code;
	}
	
	/**
	 * Only the two real directions are offered and UNKNOWN is left out. Each label is looked up in
	 * Translations under the constant's name.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "LEFT_TO_RIGHT"), LEFT_TO_RIGHT.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "TOP_TO_BOTTOM"), TOP_TO_BOTTOM.getCode()));
		return availableTypes;
	}
	
	public static BoatPlacingType fromCode(String code) {
		for(BoatPlacingType type : values()) {
			if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		// A code that matches no constant yields UNKNOWN instead of an exception, so callers must
		// check for it.
		return UNKNOWN;
	}
}
