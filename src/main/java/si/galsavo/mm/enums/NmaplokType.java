/*
 * Eight role constants, each carrying a three-letter string code returned by getCode.
 */
package si.galsavo.mm.enums;

public enum NmaplokType {
	
	SAILOR("CAR"),
	SALES_DEPARTMENT("KOM"),
	OWNER("LAS"),
	AUTHORIZED("POO"),
	RECEPTION("REC"),
	M_SERVICE("SER"),
	PORT_MANAGER("VOD"),
	OUT_SERVICE("ZUN");
	
	private final String code;
	
	private NmaplokType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
