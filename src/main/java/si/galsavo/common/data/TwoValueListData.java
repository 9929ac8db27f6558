package si.galsavo.common.data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Two lists of values side by side, such as income and outcome by month.
 */
public class TwoValueListData {

	private final List<BigDecimal> firstValueList;
	private final List<BigDecimal> secondValueList;

	public TwoValueListData(List<BigDecimal> firstValueList, List<BigDecimal> secondValueList) {
		this.firstValueList = firstValueList;
		this.secondValueList = secondValueList;
	}

	public List<BigDecimal> getFirstValueList() {
		return firstValueList;
	}

	public List<BigDecimal> getSecondValueList() {
		return secondValueList;
	}
}
