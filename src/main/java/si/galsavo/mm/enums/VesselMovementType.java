/*
 * Pairs each vessel movement constant with a two-letter code. Only getCode is offered here, with
 * no reverse lookup from a code.
 */
package si.galsavo.mm.enums;

public enum VesselMovementType {
	MOVE("PR"),
	TEMPORARY_EXIT("IZ"),
	FINAL_DEPARTURE("OD"),
	CONTRACT_RETURN("VR"),
	RECEIVE("SP"); // sprejem ladije/sezone v marino
	
	private final String code;
	
	private VesselMovementType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
