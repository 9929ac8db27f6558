package si.galsavo.common.data;

/**
 * A row of a grouped count: the value of the grouping column and the number of rows with it.
 * Built by JPQL constructor expressions.
 */
public class GroupByData {

	private final String groupByValue;
	private final Long calculatedValue;

	public GroupByData(String groupByValue, Long calculatedValue) {
		this.groupByValue = groupByValue;
		this.calculatedValue = calculatedValue;
	}

	public String getGroupByValue() {
		return groupByValue;
	}

	public Long getCalculatedValue() {
		return calculatedValue;
	}
}
