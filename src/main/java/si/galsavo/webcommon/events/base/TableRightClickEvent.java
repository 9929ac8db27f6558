/*
 * Records a right click in a table with the same data as a left click, minus the double-click
 * flag: table id, target class, bean, item, property and click coordinates. All are set by the
 * single constructor, and there are no setters.
 */
package si.galsavo.webcommon.events.base;

public class TableRightClickEvent {
	private String tableId;
	private Class<?> targetClass;
	private Object selectedBean;
	private Object itemID;
	private Object propertyID;
	/**
	 * The coordinates are boxed, so a caller may pass null; unboxing them without a check would
	 * throw.
	 */
	private Integer clickX;
	private Integer clickY;

	public TableRightClickEvent(String tableId, Class<?> targetClass, Object selectedBean, Object itemID,
			Object propertyID, Integer clickX, Integer clickY) {
		this.tableId = tableId;
		this.targetClass = targetClass;
		this.selectedBean = selectedBean;
		this.itemID = itemID;
		this.propertyID = propertyID;
		this.clickX = clickX;
		this.clickY = clickY;
	}

	public String getTableId() {
		return tableId;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public Object getSelectedBean() {
		return selectedBean;
	}

	public Object getItemID() {
		return itemID;
	}

	public Object getPropertyID() {
		return propertyID;
	}

	public Integer getClickX() {
		return clickX;
	}

	public Integer getClickY() {
		return clickY;
	}
}
