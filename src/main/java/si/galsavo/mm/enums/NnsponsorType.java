/*
 * Maps the codes P and S to proposer and seconder constants; fromString returns the first constant
 * whose code matches, or UNKNOWN when none does.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnsponsorType {
	UNKNOWN("UNKNOWN"),
	PROPOSER("P"),
	SECONDER("S");
	
	private final String code;
	
	private NnsponsorType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static NnsponsorType fromString(String str) {
    	for(NnsponsorType t : NnsponsorType.values()) {
    		if(StringUtils.areTrimmedUpperStrEql(str, t.getCode())) {
	    		return t;	
	    	}
    	}
    	return UNKNOWN;
    }

}
