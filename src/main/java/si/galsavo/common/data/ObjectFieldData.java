package si.galsavo.common.data;

/**
 * A readable property of an object: its name, its getter's name, return type and value, and the
 * column it is mapped to (null when none).
 */
public class ObjectFieldData {

	private final String fieldName;
	private final String readMethodName;
	private final Class<?> readMethodReturnType;
	private final Object readMethodValue;
	private final String columnName;

	public ObjectFieldData(String fieldName, String readMethodName, Class<?> readMethodReturnType, Object readMethodValue,
			String columnName) {
		this.fieldName = fieldName;
		this.readMethodName = readMethodName;
		this.readMethodReturnType = readMethodReturnType;
		this.readMethodValue = readMethodValue;
		this.columnName = columnName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getReadMethodName() {
		return readMethodName;
	}

	public Class<?> getReadMethodReturnType() {
		return readMethodReturnType;
	}

	public Object getReadMethodValue() {
		return readMethodValue;
	}

	public String getColumnName() {
		return columnName;
	}
}
