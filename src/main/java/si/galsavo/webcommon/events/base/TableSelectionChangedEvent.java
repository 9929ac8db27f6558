/*
 * Reports a selection change in a table through its id, the target class, the selected bean and
 * the bean's item id, all fixed at construction. The getters return the stored references as they
 * are.
 */
package si.galsavo.webcommon.events.base;

public class TableSelectionChangedEvent {
	private String tableId;
	private Class<?> targetClass;
	private Object selectedBean;
	private Object itemID;

	public TableSelectionChangedEvent(String tableId, Class<?> targetClass, Object selectedBean, Object itemID) {
		this.tableId = tableId;
		this.targetClass = targetClass;
		this.selectedBean = selectedBean;
		this.itemID = itemID;
	}

	public String getTableId() {
		return tableId;
	}
	
	public Object getSelectedBean() {
		return selectedBean;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public Object getItemID() {
		return itemID;
	}
}
