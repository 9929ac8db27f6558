/*
 * Names URL shortening services by a stored code, offers them as name/value choices and resolves a
 * code back to a constant, falling back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum UrlShortenerType {

	UNKNOWN("UNKNOWN"),
	BITLY("BITLY");

	private final String code;

	private UrlShortenerType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isBitly() {
		if(this == BITLY) {
			return true;
		}
		return false;
	}

	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		// Only BITLY is offered as a choice; UNKNOWN is never part of this list.
		availableTypes.add(new NameValueData(BITLY.name(), BITLY.getCode()));
		return availableTypes;
	}
	
	public static UrlShortenerType fromCode(String code) {
		for(UrlShortenerType type : UrlShortenerType.values()) {
			if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
