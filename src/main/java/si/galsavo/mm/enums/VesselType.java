/*
 * Pairs the two vessel constants with their two-letter codes, read through getCode.
 */
package si.galsavo.mm.enums;

public enum VesselType {
	CONTRACT("PO"),
	TRANSIT("TR");
	
	private final String code;
	
	private VesselType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
