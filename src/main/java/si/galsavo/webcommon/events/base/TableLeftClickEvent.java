/*
 * Captures a left click in a table: the table, its class and bean, the item and property under the
 * pointer, the click coordinates and a double-click flag. Only the constructors set fields.
 */
package si.galsavo.webcommon.events.base;

public class TableLeftClickEvent {
	private String tableId;
	private Class<?> targetClass;
	private Object selectedBean;
	private Object itemID;
	private Object propertyID;
	/**
	 * The coordinates are boxed, so they may be null, as they are with the two-argument
	 * constructor.
	 */
	private Integer clickX;
	private Integer clickY;
	private boolean doubleClick;

	/**
	 * Sets only target class and bean. Table id, item, property and coordinates stay null, and
	 * doubleClick stays false.
	 */
	public TableLeftClickEvent(Class<?> targetClass, Object selectedBean) {
		this.targetClass = targetClass;
		this.selectedBean = selectedBean;
	}

	public TableLeftClickEvent(String tableId, Class<?> targetClass, Object selectedBean, Object itemID,
			Object propertyID, Integer clickX, Integer clickY, boolean isDoubleClick) {
		this.tableId = tableId;
		this.targetClass = targetClass;
		this.selectedBean = selectedBean;
		this.itemID = itemID;
		this.propertyID = propertyID;
		this.clickX = clickX;
		this.clickY = clickY;
		this.doubleClick = isDoubleClick;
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

	public boolean isDoubleClick() {
		return doubleClick;
	}
}
