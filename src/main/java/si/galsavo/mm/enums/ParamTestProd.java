/*
 * Distinguishes test from production by the one-letter codes T and P, with fromCode mapping a code
 * back to a constant.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum ParamTestProd {
    
    TEST("T"), PRODUCTION("P");
    
    private final String code;
    
    ParamTestProd(String code) {
        this.code = code;
    }
    
    public String getCode() {
        return code;
    }
    
    public boolean isTest() {
        if(this == TEST) {
            return true;
        }
        return false;
    }
    
    public boolean isProduction() {
        if(this == PRODUCTION) {
            return true;
        }
        return false;
    }
    
    /**
     * Falls back to TEST rather than failing when the code matches neither constant, so a missing
     * or misspelled setting yields test mode.
     */
    public static ParamTestProd fromCode(String code) {
        for(ParamTestProd type : values()) {
            if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
                return type;
            }
        }
        return TEST;
    }
}
