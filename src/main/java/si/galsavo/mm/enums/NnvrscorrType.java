/*
 * Maps three-digit contact-type codes to constants. fromCode resolves a code to a constant,
 * isStructuredType uses it to decide whether a raw code names one of the three address types, and
 * getOppositePersonalBusinessTypeFromType swaps a personal type for its business counterpart and
 * back.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnvrscorrType {
	
	UNKNOWN("UNKNOWN"),
	RESIDENTIAL_ADDRESS("001"),
	BUSINESS_ADDRESS("002"),
	OVERSEAS_ADDRESS("003"),
	HOME_TELEPHONE("004"),
	COMPANY_TELEPHONE("005"),
	PERSONAL_FAX("006"),
	COMPANY_FAX("007"),
	PERSONAL_EMAIL("008"),
	COMPANY_EMAIL("009"),
	MOBILE_PHONE("010"),
	FACEBOOK("011"),
	TWITTER("012"),
	LINKEDIN("013"),
	WHATSAPP("014"),
	OTHER_PERSONAL_EMAIL("020"),
	OTHER("998");
	
	private final String code;
	
	private NnvrscorrType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static NnvrscorrType fromCode(String code) {
    	for(NnvrscorrType t : NnvrscorrType.values()) {
    		if(StringUtils.areTrimmedUpperStrEql(code, t.getCode())) {
	    		return t;	
	    	}
    	}
    	return UNKNOWN;
	}
    
    /**
     * Works on the raw string, so an unmatched code resolves to UNKNOWN and returns false.
     */
    public static boolean isStructuredType(String strType) {
    	NnvrscorrType nnvrscorrType = fromCode(strType);
    	if(nnvrscorrType == RESIDENTIAL_ADDRESS || nnvrscorrType == BUSINESS_ADDRESS || nnvrscorrType == OVERSEAS_ADDRESS) {
    		return true;
    	}
    	return false;
    }
    
    public static NnvrscorrType getOppositePersonalBusinessTypeFromType(NnvrscorrType nnvrscorrType) {	
    	// Pairs cover addresses, telephones, faxes and e-mails; OVERSEAS_ADDRESS, MOBILE_PHONE,
    	// OTHER_PERSONAL_EMAIL and the rest fall to UNKNOWN, and a null argument throws
    	// NullPointerException from the switch.
    	switch(nnvrscorrType) {
	    	case RESIDENTIAL_ADDRESS:
	    		return BUSINESS_ADDRESS;
	    	case BUSINESS_ADDRESS:
	    		return RESIDENTIAL_ADDRESS;
	    	case HOME_TELEPHONE:
	    		return COMPANY_TELEPHONE;
	    	case COMPANY_TELEPHONE:
	    		return HOME_TELEPHONE;
	    	case PERSONAL_FAX:
	    		return COMPANY_FAX;
	    	case COMPANY_FAX:
	    		return PERSONAL_FAX;
	    	case PERSONAL_EMAIL:
	    		return COMPANY_EMAIL;
	    	case COMPANY_EMAIL:
	    		return PERSONAL_EMAIL;
    		default:
    			return UNKNOWN;		
    	}
    }

}
