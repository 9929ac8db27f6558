/*
 * Holds two start variants, each exposing a code equal to its constant name.
 */
package si.galsavo.mm.enums;

public enum StartMarinaType {
	
	DEFAULT("DEFAULT"),
	VERUDA("VERUDA");

	private final String code;

	private StartMarinaType(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
