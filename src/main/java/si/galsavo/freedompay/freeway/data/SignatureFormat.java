/*
 * Maps the lowercase code strings used in the XML to signature format constants, with UNSPECIFIED
 * as the fallback for anything unknown.
 */
package si.galsavo.freedompay.freeway.data;

public enum SignatureFormat {
    UNSPECIFIED("unspecified"),
    NONE("none"),
    SDE308200("sde308200"),
    PNG("png");
	
    private final String code;

    private SignatureFormat(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Lowercases the input before comparing it with each code, so "PNG" gives PNG. Null or
     * unmatched text such as "jpeg" returns UNSPECIFIED, the same result as "unspecified" itself.
     */
    public static SignatureFormat fromCode(String code) {
    	for(SignatureFormat type:SignatureFormat.values()) {
            if (code != null && code.toLowerCase().equals(type.getCode())) {
                return type;
            }
    	}
  		return UNSPECIFIED;
    }
}
