/*
 * Maps contact-channel codes of one or two letters to constants; fromCode returns the first
 * constant whose code matches, or UNKNOWN, and getTelephoneTypeCodes lists the codes that count as
 * telephone channels.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.utils.StringUtils;

public enum NntipcorrType {
	
	UNKNOWN("UNKNOWN"),
	MAIL_ADDRESS("P"),
	EMAIL_ADDRESS("E"),
	PHONE("T"),
	MOBILE_PHONE("M"),
	FAX("F"),
	FACEBOOK("FB"),
	TWITTER("TW"),
	LINKED_IN("L"),
	WHATS_APP("W"),
	OTHER("O");
	
	private final String code;
	
	private NntipcorrType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static NntipcorrType fromCode(String code) {
		for(NntipcorrType type : NntipcorrType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Builds a new mutable list on each call, holding the PHONE code then the MOBILE_PHONE code;
	 * FAX is not included.
	 */
	public static List<String> getTelephoneTypeCodes() {
		List<String> telephoneCodes = new ArrayList<>();
		telephoneCodes.add(PHONE.getCode());
		telephoneCodes.add(MOBILE_PHONE.getCode());
		return telephoneCodes;
	}

}
