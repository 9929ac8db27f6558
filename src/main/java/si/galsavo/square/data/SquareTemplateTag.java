/*
 * Placeholder markers: each constant pairs a lookup code with the marker text to look for in a
 * template. fromCode maps a code back to its constant.
 */
package si.galsavo.square.data;

import java.util.Objects;

public enum SquareTemplateTag {
	
	UNKNOWN("UNKNOWN", "UNKNOWN"),
	APP_ID("APP_ID", "##APP_ID###"),
	LOCATION_ID("LOCATION_ID", "##LOCATION_ID###");

	private final String code;
	private final String tag;
	
	private SquareTemplateTag(String code, String tag) {
		this.code = code;
		this.tag = tag;
	}

	public String getCode() {
		return code;
	}
	public String getTag() {
		return tag;
	}
	
	/**
	 * Matching is exact and case-sensitive: "APP_ID" gives APP_ID, while "app_id", null or any
	 * unmatched code gives UNKNOWN.
	 */
	public static SquareTemplateTag fromCode(String code) {
		for (SquareTemplateTag type : SquareTemplateTag.values()) {
			if(Objects.nonNull(code) && code.equals(type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
}
