/*
 * Lists three financial indicator categories, each with a fixed lowercase code read through
 * getCode; no reverse lookup exists.
 */
package si.galsavo.mm.enums;

public enum FinancialIndicatorsCategoryType {

	INCOME_AND_OUTCOME_COMPARISON("income_outcome"),
	INCOME_COMPARISON_IN_LAST_TWO_YEARS("income_2"),
	CASH_FLOW("cash_flow");

	private final String code;

	private FinancialIndicatorsCategoryType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
