/*
 * Five percentage steps, each holding a BigDecimal value; getAvailableTypes turns them into
 * label/value pairs whose labels are the plain digit strings.
 */
package si.galsavo.mm.enums;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Const;

public enum QuarterPercentageType {
	P_0(BigDecimal.ZERO),
	P_25(Const.TWENTY_FIVE),
	P_50(Const.FIFTY),
	P_75(Const.SEVENTY_FIVE),
	P_100(Const.ONE_HUNDRED);
	
	private final BigDecimal value;
	
	private QuarterPercentageType(BigDecimal value) {
		this.value = value;
	}
	
	public BigDecimal getValue() {
		return value;
	}
	
	/**
	 * Builds a fresh list on every call, ordered from P_0 to P_100, so callers may modify it
	 * without affecting each other.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> values = new ArrayList<>();
		values.add(new NameValueData("0", P_0.value));
		values.add(new NameValueData("25", P_25.value));
		values.add(new NameValueData("50", P_50.value));
		values.add(new NameValueData("75", P_75.value));
		values.add(new NameValueData("100", P_100.value));
		return values;
	}
}
