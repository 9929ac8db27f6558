/*
 * Identifies kinds of view by short codes, turns a code back into a constant with UNKNOWN as
 * fallback, and builds a labelled list of codes for selection.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum ViewType {
	
	UNKNOWN("UNKNOWN"),
	OWNER_INSERT_FORM("OIF"),
	VESSEL_INSERT_FORM("VIF"),
	OWNER_FORM("OWF"),
	VESSEL_FORM("VEF"),
	VESSEL_OWNER_INFO("VOI"),
	OWNER_INFO("OWI"),
	VESSEL_OWNER_SEARCH("VOS"),
	WAITLIST_FORM("WLF");
	
	
	private final String code;
	
	private ViewType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Compares against the code, not the constant name, so "VOS" yields VESSEL_OWNER_SEARCH while
	 * "VESSEL_OWNER_SEARCH" yields UNKNOWN.
	 */
	public static ViewType fromString(String code) {
		for(ViewType type : ViewType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	public static List<NameValueData> getAvailableTypes() {
		// A new list is built on each call, in a fixed display order that differs from the
		// declaration order, and UNKNOWN is left out.
		List<NameValueData> values = new ArrayList<>();
		values.add(new NameValueData("Vessel and owner search", VESSEL_OWNER_SEARCH.code));
		values.add(new NameValueData("Vessel and owner information", VESSEL_OWNER_INFO.code));
		values.add(new NameValueData("Owner information", OWNER_INFO.code));
		values.add(new NameValueData("Owner insert form", OWNER_INSERT_FORM.code));
		values.add(new NameValueData("Vessel insert form", VESSEL_INSERT_FORM.code));
		values.add(new NameValueData("Owner form", OWNER_FORM.code));
		values.add(new NameValueData("Vessel form", VESSEL_FORM.code));
		values.add(new NameValueData("Waitlist form", WAITLIST_FORM.code));
		return values;
	}
	
}
