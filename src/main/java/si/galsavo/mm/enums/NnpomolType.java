/*
 * Maps dock-type codes to constants, each flagged with whether it uses shelf mode. SHELF and
 * BUILDING set shelfMode to true and REGULAR sets it to false, and only BUILDING has a dock
 * translation key. fromCode compares with StringUtils.areTrimmedStrEql rather than the upper-case
 * variant used by the sibling enums. An unmatched code yields REGULAR, so there is no unknown
 * state.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnpomolType {
	REGULAR("REGULAR", false),
	SHELF("REGAL", true),
	BUILDING("BUILDING", true, "BUILDING_NS");
	
	private final String code;
	private final boolean shelfMode;
	private final String dockTransKey;
	
	private NnpomolType(String code, boolean shelfMode) {
		this(code, shelfMode, null);
	}
	
	private NnpomolType(String code, boolean shelfMode, String dockTransKey) {
		this.code = code;
		this.shelfMode = shelfMode;
		this.dockTransKey = dockTransKey;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isShelfMode() {
		return shelfMode;
	}
	
	public String getDockTransKey() {
		return dockTransKey;
	}

	public boolean isRegular() {
		if(this == REGULAR) {
			return true;
		}
		return false;
	}
	
	public boolean isNotRegular() {
		return !isRegular();
	}
	
	public boolean isShelf() {
		if(this == SHELF) {
			return true;
		}
		return false;
	}
	
	public boolean isBuilding() {
		if(this == BUILDING) {
			return true;
		}
		return false;
	}
	
	public boolean isNotBuilding() {
		return !isBuilding();
	}
	
	/**
	 * For example, a code of "XYZ" matches nothing and returns REGULAR, which then reports
	 * isShelfMode as false.
	 */
	public static NnpomolType fromCode(String code) {
		for(NnpomolType type : values()) {
			if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
				return type;
			}
		}
		return REGULAR;
	}
}
