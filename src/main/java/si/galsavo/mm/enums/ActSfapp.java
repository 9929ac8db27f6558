/*
 * Maps one-letter application codes to constants. fromString uses exact equals, so "m", " M" or
 * null all yield UNKNOWN, whose code is "X".
 */
package si.galsavo.mm.enums;

public enum ActSfapp {
	UNKNOWN("X"),
	MARINA_MASTER("M"),
	MARINA_MASTER_PORTAL("P"),
	SYSTEM("S");
	
	private final String code;
	
	private ActSfapp(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public static ActSfapp fromString(String str) {
		ActSfapp result = ActSfapp.UNKNOWN;
		for(ActSfapp r : ActSfapp.values()) {
			if(r.getCode().equals(str)) {
				return r;
			}
		}
		return result;
		
	}
}
