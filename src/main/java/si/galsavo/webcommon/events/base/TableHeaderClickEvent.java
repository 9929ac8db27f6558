/*
 * Identifies a header click by table id, target class and property id, none of which change after
 * construction. The property id is an Object, not a String, and is returned uncast.
 */
package si.galsavo.webcommon.events.base;

public class TableHeaderClickEvent {
	private String tableId;
	private Class<?> targetClass;
	private Object propertyId;
	
	public TableHeaderClickEvent(String tableId, Class<?> targetClass, Object propertyId) {
		this.tableId = tableId;
		this.targetClass = targetClass;
		this.propertyId = propertyId;
	}

	public String getTableId() {
		return tableId;
	}
	
	public Class<?> getTargetClass() {
		return targetClass;
	}

	public Object getPropertyId() {
		return propertyId;
	}
}
