/*
 * Maps object-type codes to constants, with predicates that callers use to branch on sea, land,
 * hotel and office objects. Only OFFICE carries berth and dock translation keys. Every other
 * constant goes through the one-argument constructor, so both keys are null and callers reading
 * them must handle that. fromCode scans in declaration order and returns UNKNOWN when no code
 * matches.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnobjektObjectType {
	UNKNOWN("UNKNOWN"),
	SEA("SEA"),
	LAND("LAND"),
	HANGAR("HANGAR"),
	HOTEL("HOTEL"),
	CAMP("CAMP"),
	CAMP_WITH_ELECTRICITY("CAMP_EL"),
	HOUSE("HOUSE"),
	CAMP_HOUSE("HOUSE_C"),
	CAMPERVAN("CAMPERVAN"),
	OFFICE("OFFICE", "OFFICE_NS", "BUILDING_NS");
	
	
	private final String code;
	private final String berthTransKey;
	private final String dockTransKey;
	
	private NnobjektObjectType(String code) {
		// Delegates with null keys so that the three-argument constructor remains the single place
		// that assigns the fields.
		this(code, null, null);
	}

	private NnobjektObjectType(String code, String berthTransKey, String dockTransKey) {
		this.code = code;
		this.berthTransKey = berthTransKey;
		this.dockTransKey = dockTransKey;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isSea() {
		if(this == SEA) {
			return true;
		}
		return false;
	}
	
	public boolean isLand() {
		if(this == LAND) {
			return true;
		}
		return false;
	}
	
	public boolean isHotel() {
		if(this == HOTEL) {
			return true;
		}
		return false;
	}
	
	public boolean isNotHotel() {
		return !isHotel();
	}
	
	public boolean isOffice() {
		if(this == OFFICE) {
			return true;
		}
		return false;
	}
	
	public boolean isNotOffice() {
		return !isOffice();
	}
	
	/**
	 * True for exactly two constants, HOTEL and OFFICE. For example, CAMP gives false here, so
	 * isNotHotelOrOffice gives true.
	 */
	public boolean isHotelOrOffice() {
		if(isHotel() || isOffice()) {
			return true;
		}
		return false;
	}
	
	public boolean isNotHotelOrOffice() {
		return !isHotelOrOffice();
	}
	
	public String getBerthTransKey() {
		return berthTransKey;
	}

	public String getDockTransKey() {
		return dockTransKey;
	}

	public static NnobjektObjectType fromCode(String code) {
		for(NnobjektObjectType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}      
}
