package si.galsavo.mm.utils.data;

/**
 * One cell of a custom query result or of an export: the column (property id and title) and its
 * value. A result column's value is the column's first value, which types the column.
 */
public class CustomQueryColumn {

	private String propertyId;
	private String columnName;
	private Object columnValue;

	/**
	 * A result column; the JDBC class name of its values is not kept, since its first value, set
	 * later, types it.
	 */
	public CustomQueryColumn(String columnName, String columnClassName) {
		this(columnName, columnName, null);
	}

	public CustomQueryColumn(String columnName, Object columnValue) {
		this(columnName, columnName, columnValue);
	}

	public CustomQueryColumn(String propertyId, String columnName, Object columnValue) {
		this.propertyId = propertyId;
		this.columnName = columnName;
		this.columnValue = columnValue;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Object getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(Object columnValue) {
		this.columnValue = columnValue;
	}
}
