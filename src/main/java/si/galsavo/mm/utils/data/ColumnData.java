package si.galsavo.mm.utils.data;

import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * One column of an entity: its id (the column name, as combo boxes keep it), the column name and
 * the getter that reads it.
 */
public class ColumnData implements ValueNameRetrievable {

	private String id;
	private String columnName;
	private String methodName;

	public ColumnData(String id, String columnName, String methodName) {
		this.id = id;
		this.columnName = columnName;
		this.methodName = methodName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	@Override
	public Object getValue() {
		return id;
	}

	@Override
	public String getName() {
		return columnName;
	}

	@Override
	public String getInternalDesc() {
		return columnName;
	}
}
