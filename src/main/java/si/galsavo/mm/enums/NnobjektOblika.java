/*
 * Maps single-letter shape codes to constants; fromString returns the first constant whose code
 * matches under StringUtils.areTrimmedUpperStrEql.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnobjektOblika {
	
	UNKNOWN("X"),
    RECTANGULAR("R"),
    CIRCULAR("C");

    private final String code;

    private NnobjektOblika(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
    
    public static NnobjektOblika fromString(String str) {
    	for (NnobjektOblika shape : NnobjektOblika.values()) {
			if (StringUtils.areTrimmedUpperStrEql(str, shape.getCode())) {
	    		return shape;	
	    	}
		}
    	// Unmatched input also yields UNKNOWN, so it cannot be told apart from the code "X".
    	return NnobjektOblika.UNKNOWN;
    }

}
