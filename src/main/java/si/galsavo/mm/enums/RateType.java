/*
 * Direction of a rate change, coded INC or DEC, with UNKNOWN as fallback; fromCode maps a stored
 * code back to a constant, and getAvailableTypes builds translated label/code pairs.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum RateType {
	UNKNOWN("UNKNOWN"),
	INCREASE("INC"),
	DECREASE("DEC");
	
	private final String code;
	
	private RateType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Checks the constants in declaration order with a trimmed comparison, so " INC " resolves to
	 * INCREASE; no match returns UNKNOWN rather than null.
	 */
	public static RateType fromCode(String code) {
		for (RateType rateType : RateType.values()) {
			if (StringUtils.areTrimmedStrEql(code, rateType.getCode())) {
				return rateType;
			}
		}
		return UNKNOWN;
	}

	/**
	 * UNKNOWN is omitted, so only the two real directions are offered; labels come from
	 * translation keys while values stay the raw codes.
	 */
	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("INCREASE_V"), INCREASE.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("DECREASE_V"), DECREASE.getCode()));
		return availableTypes;
	}
}
