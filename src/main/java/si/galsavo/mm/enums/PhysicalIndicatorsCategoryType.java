/*
 * Four physical-indicator categories, each carrying a lowercase string code exposed through
 * getCode.
 */
package si.galsavo.mm.enums;

public enum PhysicalIndicatorsCategoryType {
	
	CONTRACT("contract"),
	LENGTH("length"),
	FLAG("flag"),
	TYPE("type");
	
	private final String code;
	
	private PhysicalIndicatorsCategoryType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
