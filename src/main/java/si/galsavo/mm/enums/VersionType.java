/*
 * Two constants, each holding a code equal to its own name.
 */
package si.galsavo.mm.enums;

public enum VersionType {
	FULL("FULL"),
	LIGHT("LIGHT");
	
	private final String code;
	
	private VersionType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
