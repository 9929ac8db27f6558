/*
 * Maps stored access-control system codes to enum constants and back; only INTEGRITI is offered
 * for selection.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;

public enum AccessControlSystemType {

	UNKNOWN("UNKNOWN"),
	INTEGRITI("INTEGRITI");
	
	private final String code;
	
	private AccessControlSystemType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public boolean isIntegriti() {
		if(this == INTEGRITI) {
			return true;
		}
		return false;
	}
	
	/**
	 * The option label is the constant name and the value is its code. UNKNOWN is never offered.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(INTEGRITI.name(), INTEGRITI.getCode()));
		return availableTypes;
	}
	
	/**
	 * An unmatched code such as "ABC" falls through to UNKNOWN. The literal "UNKNOWN" also returns
	 * UNKNOWN, because that constant carries its own code.
	 */
	public static AccessControlSystemType fromCode(String code) {
        for(AccessControlSystemType type : values()) {
        	if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
        		return type;
        	}
        }
        return UNKNOWN;
    }
	
}
