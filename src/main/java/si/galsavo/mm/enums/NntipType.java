/*
 * Maps vessel and person type codes to constants and builds a list of selectable types. UNKNOWN
 * has a null code and is what fromCode returns when nothing matches.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum NntipType {
	UNKNOWN(null),
	SAILBOAT("SAILBOAT"),
	YACHT("YACHT"),
	CATAMARAN("CATAMARAN"),
	CATAMARAN_SAIL("CAT_SAIL"),
	INFLATABLE_BOAT("INFL_BOAT"),
	SPEED_BOAT("SPEED_BOAT"),
	WATER_SCOOTER("W_SCOOTER"),
	HUMAN("HUMAN"),
	GUEST("GUEST");
	
	private final String code;
	
	private NntipType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isGuest() {
		if(this == GUEST) {
			return true;
		}
		return false;
	}
	
	public static NntipType fromCode(String code) {
		for(NntipType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Skips UNKNOWN so that its null code never reaches the list. Each entry passes the constant
	 * name first and its code second, for example ("CATAMARAN_SAIL", "CAT_SAIL"). The result has
	 * nine entries in declaration order.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		
		for(NntipType type : NntipType.values()) {
			if(type != UNKNOWN) {
				availableTypes.add(new NameValueData(type.name(), type.getCode()));
			}
		}
		return availableTypes;
	}
}
