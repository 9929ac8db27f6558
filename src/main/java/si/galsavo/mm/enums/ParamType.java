/*
 * Maps parameter codes to kinds, including an explicit NULL kind and an UNKNOWN fallback for
 * unmatched codes.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum ParamType {
    
    UNKNOWN("UNKNOWN"), NULL("NULL"), DATE_FROM("DATE_FROM"), DATE_TO("DATE_TO");
    
    private final String code;
    
    ParamType(String code) {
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
    
    public static ParamType fromCode(String code) {
        for (ParamType type : values()) {
            if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
                return type;
            }
        }
        return UNKNOWN;
    }
    
    /**
     * Upper-cases the parameter and keeps what follows its first underscore, or the whole string
     * if there is none: "param_date_to" becomes "DATE_TO", while "DATE_TO" becomes "TO" and so
     * UNKNOWN; a null parameter throws NullPointerException.
     */
    public static ParamType fromStringParameter(String parameter) {
    	return fromCode(parameter.toUpperCase().substring(parameter.indexOf("_") + 1));
    }
}
