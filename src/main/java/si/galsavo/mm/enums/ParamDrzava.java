/*
 * Single constant whose code is the string SLOVENIJA, returned by getCode.
 */
package si.galsavo.mm.enums;

public enum ParamDrzava {

	SLOVENIJA("SLOVENIJA");
	
	private final String code;

	ParamDrzava(String code) {
		this.code = code;
    }
    
    public String getCode() {
        return code;
    }
}
