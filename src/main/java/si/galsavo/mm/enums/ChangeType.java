/*
 * Tells whether a change is applied as a percentage or as a fixed amount. It converts the stored
 * codes PER and AMT to constants and builds a translated option list through a MarinaProxy.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum ChangeType {

	UNKNOWN("UNKNOWN"), BY_PERCENTAGE("PER"), BY_AMOUNT("AMT");
	
	private final String code;
	
	private ChangeType(String code) {
		this.code = code;
    }

	public String getCode() {
		return code;
	}
	
	public boolean isUnknown() {
		if(this == UNKNOWN) {
			return true;
		}
		return false;
	}
	
	public boolean isByPercentage() {
		if(this == BY_PERCENTAGE) {
			return true;
		}
		return false;
	}
	
	public boolean isByAmount() {
		if(this == BY_AMOUNT) {
			return true;
		}
		return false;
	}
	
	/**
	 * Unmatched codes return UNKNOWN, which callers can detect with isUnknown.
	 */
	public static ChangeType fromCode(String code) {
		for(ChangeType type : values()) {
			if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * marinaProxy supplies both labels and must not be null, since it is dereferenced for each
	 * entry. UNKNOWN is never listed.
	 */
	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("PERCENTAGE_NS"), BY_PERCENTAGE.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("AMOUNT_NP"), BY_AMOUNT.getCode()));
		return availableTypes;
	}
}
