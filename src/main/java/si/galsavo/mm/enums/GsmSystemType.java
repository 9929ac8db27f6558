/*
 * Names the GSM system types by code. fromCode maps a stored code back to a constant, and
 * getAvailableTypes lists the selectable ones.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum GsmSystemType {
	UNKNOWN("UNKNOWN"),
	FOXBOX("FOXBOX"),
	CLICKATELL("CLICKATELL"),
	WHISPIR("WHISPIR");

	private final String code;

	private GsmSystemType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isClickatell() {
		if (CLICKATELL == this) {
			return true;
		}
		return false;
	}

	public boolean isWhispir() {
		if (WHISPIR == this) {
			return true;
		}
		return false;
	}
	
	/**
	 * Omits UNKNOWN, so only FOXBOX, CLICKATELL and WHISPIR are offered.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(FOXBOX.name(), FOXBOX.getCode()));
		availableTypes.add(new NameValueData(CLICKATELL.name(), CLICKATELL.getCode()));
		availableTypes.add(new NameValueData(WHISPIR.name(), WHISPIR.getCode()));
		return availableTypes;
	}

	/**
	 * Returns the first constant in declaration order whose code matches according to
	 * StringUtils.areTrimmedStrEql, or UNKNOWN when none does.
	 */
	public static GsmSystemType fromCode(String code) {
		for (GsmSystemType type : GsmSystemType.values()) {
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return GsmSystemType.UNKNOWN;
	}

}
