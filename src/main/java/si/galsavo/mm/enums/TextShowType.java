/*
 * Pairs each text display mode with a short stored code. It also checks which mode a value is,
 * builds a translated choice list, and turns a stored code back into a mode.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum TextShowType {
	UNKNOWN("UNKNOWN"), FORMATTED("FOR"), PLAIN("PLN");
	
	private final String code;
	
	private TextShowType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isFormatted() {
		if(this == FORMATTED) {
			return true;
		}
		return false;
	}
	
	public boolean isPlain() {
		if(this == PLAIN) {
			return true;
		}
		return false;
	}
	
	/**
	 * Lists only FORMATTED then PLAIN, each with its translated label and code, and leaves UNKNOWN
	 * out of the choices; a new list is built on every call.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "FORMATTED_TEXT"), FORMATTED.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "PLAIN_TEXT"), PLAIN.getCode()));
		return availableTypes;
	}
	
	/**
	 * Returns UNKNOWN when no constant's code matches, so the result is never null.
	 */
	public static TextShowType fromCode(String code) {
		for (TextShowType type : TextShowType.values()) {
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
