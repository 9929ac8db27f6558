/*
 * Holds two sort settings as plain strings, sortWithOrderByAndId and commaSeparatedColumns, set
 * through the two-argument constructor or setters; the class neither parses nor validates either
 * string.
 */
package si.galsavo.mm.utils.data;

public class SortCriteria {
	
	private String sortWithOrderByAndId;
	private String commaSeparatedColumns;
	
	public SortCriteria() {}
	
	public SortCriteria(String sortWithOrderByAndId, String commaSeparatedColumns) {
		this.sortWithOrderByAndId = sortWithOrderByAndId;
		this.commaSeparatedColumns = commaSeparatedColumns;
	}

	public String getSortWithOrderByAndId() {
		return sortWithOrderByAndId;
	}

	public void setSortWithOrderByAndId(String sortWithOrderByAndId) {
		this.sortWithOrderByAndId = sortWithOrderByAndId;
	}

	public String getCommaSeparatedColumns() {
		return commaSeparatedColumns;
	}

	public void setCommaSeparatedColumns(String commaSeparatedColumns) {
		this.commaSeparatedColumns = commaSeparatedColumns;
	}
}
