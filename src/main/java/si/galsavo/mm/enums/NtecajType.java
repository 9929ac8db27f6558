/*
 * Maps the codes M and S to exchange-rate kinds; fromCode resolves a code, and getAvailableTypes
 * builds selectable name-value pairs from translations fetched through MarinaProxy.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum NtecajType {
	
	UNKNOWN("UNKNOWN"),
	MENJALNISKI("M"),
	SREDNJI("S");
	
	private final String code;
	
	private NtecajType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static NtecajType fromCode(String code) {
		for(NtecajType type : NtecajType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Returns a new list on each call, SREDNJI before MENJALNISKI, each pairing a translated label
	 * with the code; UNKNOWN is never offered.
	 */
	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("MIDDLE_RATE_NS"), NtecajType.SREDNJI.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("EXCHANGE_RATE_NS"), NtecajType.MENJALNISKI.getCode()));
		return availableTypes;
	}

}
