/*
 * Kinds of report object a value can be bound to, each with a one-letter code; each is-method
 * compares by identity against one constant.
 */
package si.galsavo.mm.enums;

public enum CrystalObjectType {
	PARAMETER("P"),
	FORMULA("M"),
	/**
	 * Shares the code S with CrystalDataType.STRING, but the two enums are separate code sets.
	 */
	SQL_PARAMETER("S"),
	FILTER_VALUE("F");

	private final String code;
	
	private CrystalObjectType(String code) {
		this.code = code;		
	}

	public String getCode() {
		return code;
	}
	
	public boolean isParameter() {
		if(this == CrystalObjectType.PARAMETER) {
			return true;
		}
		return false;
	}
	
	public boolean isFormula() {
		if(this == CrystalObjectType.FORMULA) {
			return true;
		}
		return false;
	}

	public boolean isSqlParameter() {
		if(this == CrystalObjectType.SQL_PARAMETER) {
			return true;
		}
		return false;
	}

	public boolean isFilterValue() {
		if(this == CrystalObjectType.FILTER_VALUE) {
			return true;
		}
		return false;
	}
}
