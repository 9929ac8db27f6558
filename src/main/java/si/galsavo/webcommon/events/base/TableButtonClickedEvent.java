/*
 * Pairs the selected bean with a column id. Both are typed as Object, so receivers must cast them
 * to the types they expect.
 */
package si.galsavo.webcommon.events.base;

public class TableButtonClickedEvent {
	private Object selectedBean;
	private Object columnId;
	
	public TableButtonClickedEvent(Object selectedBean, Object columnId) {
		this.selectedBean = selectedBean;
		this.columnId = columnId;
	}
	
	public Object getSelectedBean() {
		return selectedBean;
	}

	public Object getColumnId() {
		return columnId;
	}
}
