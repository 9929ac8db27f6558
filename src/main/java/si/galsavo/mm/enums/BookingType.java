/*
 * Turns stored booking codes, B for charter and R for room, into enum constants, and offers both
 * types as name/value pairs.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum BookingType {

	UNKNOWN("UNKNOWN"), CHARTER("B"), ROOM("R");
	
	private final String code;
	
	private BookingType(String code) {
		this.code = code;
    }

	public String getCode() {
		return code;
	}
	
	public boolean isCharter() {
		if(this == CHARTER) {
			return true;
		}
		return false;
	}
	
	public boolean isRoom() {
		if(this == ROOM) {
			return true;
		}
		return false;
	}
	
	/**
	 * Scans values() in declaration order, compares with areTrimmedUpperStrEql and returns the
	 * first match. Without a match the result is UNKNOWN.
	 */
	public static BookingType fromCode(String code) {
		for(BookingType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * The labels are the raw constant names rather than translations, and UNKNOWN is omitted.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(CHARTER.name(), CHARTER.getCode()));
		availableTypes.add(new NameValueData(ROOM.name(), ROOM.getCode()));
		return availableTypes;
	}
}
