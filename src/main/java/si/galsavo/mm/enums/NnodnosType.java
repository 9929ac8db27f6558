/*
 * Maps one-letter relationship codes to constants; fromString checks each constant in declaration
 * order against the input via StringUtils.areTrimmedUpperStrEql and returns the first match, or
 * UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnodnosType {
    UNKNOWN("UNKNOWN"),
	PARTNER("P"),
    CHILD("C"),
    CREW("W"),
    NOMINEE("N"),
    PAYER("I");

    private final String code;

    private NnodnosType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
    
    public static NnodnosType fromString(String str) {
    	for(NnodnosType type : NnodnosType.values()) {
    		if(StringUtils.areTrimmedUpperStrEql(str, type.getCode())) {
	    		return type;	
	    	}
    	}
    	return UNKNOWN;
    }

}
