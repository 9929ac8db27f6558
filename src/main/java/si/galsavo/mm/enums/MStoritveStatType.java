/*
 * Lists three statistic kinds, each carrying a string code identical to its constant name, which
 * getCode returns.
 */
package si.galsavo.mm.enums;

public enum MStoritveStatType {
	
	WORK_ORDERS_AND_SERVICES("WORK_ORDERS_AND_SERVICES"),
	OPEN_SERVICES("OPEN_SERVICES"),
	CLOSED_SERVICES("CLOSED_SERVICES");
	
	private final String code;
	
	private MStoritveStatType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
