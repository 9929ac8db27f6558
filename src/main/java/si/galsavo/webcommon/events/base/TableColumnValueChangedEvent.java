package si.galsavo.webcommon.events.base;

/**
 * A value chosen for a whole table column; the id names the column.
 */
public class TableColumnValueChangedEvent {
	
	private String id;
	private Object value;
	
	public TableColumnValueChangedEvent(String id, Object value) {
		this.id = id;
		this.value = value;
	}
	
	public String getId() {
		return id;
	}
	
	public Object getValue() {
		return value;
	}
}
