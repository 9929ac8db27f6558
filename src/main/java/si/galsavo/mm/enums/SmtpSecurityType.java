/*
 * Selects SMTP connection security by code: fromCode turns stored text into a constant, isTls and
 * isTls12 each test for one exact constant, and getAvailableTypes builds a fixed pick list.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum SmtpSecurityType {
	
	DEFAULT("DEFAULT"),
	TLS("TLS"),
	TLS_V12("TLS_V12"),
	;

	
	private final String code;
	
	private SmtpSecurityType(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Only TLS passes; TLS_V12 returns false here, so a check for either TLS variant needs both
	 * methods.
	 */
	public boolean isTls() {
		if(this == TLS) {
			return true;
		}
		return false;
	}
	
	public boolean isTls12() {
		if(this == TLS_V12) {
			return true;
		}
		return false;
	}
	
	/**
	 * Unmatched text falls back to DEFAULT rather than null.
	 */
	public static SmtpSecurityType fromCode(final String code) {
		for(SmtpSecurityType type : SmtpSecurityType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}

		return SmtpSecurityType.DEFAULT;
	}

	/**
	 * Every code equals its constant name, so each entry's label and value are the same text, for
	 * example TLS_V12 and TLS_V12.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(DEFAULT.name(), DEFAULT.getCode()));
		availableTypes.add(new NameValueData(TLS.name(), TLS.getCode()));
		availableTypes.add(new NameValueData(TLS_V12.name(), TLS_V12.getCode()));
		
		return availableTypes;
	}
}
