/*
 * Enumerates payment import formats, each stored under a short code of three to seven characters.
 * fromCode resolves a code to a format and falls back to UNKNOWN, while the is... predicates let
 * callers branch on the resolved format. getAvailableTypes offers every format except UNKNOWN as a
 * selectable option.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum PaymentImportFormat {
	
	UNKNOWN("UNKNOWN"),
	
	CODA("COD"), 
	
	ABACUS("ABA"), 
	
	SEPA("SEP"),
	
	CBA("CBA"),

	/**
	 * The code here is CB1, not CBA, so this constant and CBA differ only in the last character of
	 * their stored codes.
	 */
	CBA_FTP("CB1"),
	
	USCO_BLUE_SHORE_CSV("USCOCSV"),
	
	FIRST_ABU_DHABI_BANK("FADB");
	
	private final String code;

	PaymentImportFormat(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isUnknown() {
		if (this == UNKNOWN) {
			return true;
		}
		return false;
	}
	
	public boolean isCoda() {
		if (this == CODA) {
			return true;
		}
		return false;
	}
	
	public boolean isAbacus() {
		if (this == ABACUS) {
			return true;
		}
		return false;
	}

	public boolean isSepa() {
		if (this == SEPA) {
			return true;
		}
		return false;
	}
	
	public boolean isCba() {
		if (this == CBA) {
			return true;
		}
		return false;
	}
	
	public boolean isCbaFtp() {
		if (this == CBA_FTP) {
			return true;
		}
		return false;
	}
	
	public boolean isUscoCsv() {
		if (this == USCO_BLUE_SHORE_CSV) {
			return true;
		}
		return false;
	}
	
	public boolean isFirstAbuDhabiBank() {
		if (this == FIRST_ABU_DHABI_BANK) {
			return true;
		}
		return false;
	}
	
	/**
	 * Compares with StringUtils.areTrimmedUpperStrEql, passing the input first; unmatched input
	 * such as "XYZ" resolves to UNKNOWN instead of null.
	 */
	public static PaymentImportFormat fromCode(String code) {		
		for (PaymentImportFormat type : values()) {
			if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Labels are the constant names and values the codes, for example CODA with COD, so a selected
	 * value goes back through fromCode; UNKNOWN is not offered.
	 */
	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		
		availableTypes.add(new NameValueData(CODA.name(), CODA.getCode()));
		availableTypes.add(new NameValueData(ABACUS.name(), ABACUS.getCode()));
		availableTypes.add(new NameValueData(SEPA.name(), SEPA.getCode()));
		availableTypes.add(new NameValueData(CBA.name(), CBA.getCode()));
		availableTypes.add(new NameValueData(CBA_FTP.name(), CBA_FTP.getCode()));
		availableTypes.add(new NameValueData(USCO_BLUE_SHORE_CSV.name(), USCO_BLUE_SHORE_CSV.getCode()));
		availableTypes.add(new NameValueData(FIRST_ABU_DHABI_BANK.name(), FIRST_ABU_DHABI_BANK.getCode()));
		
		return availableTypes;
	}
}
