/*
 * Carries a checkbox change in a table column, plus the new checked state. The row is identified
 * either by item id or by bean.
 */
package si.galsavo.webcommon.events.base;

public class ColumnCheckBoxCheckedEvent {

	private Object itemId;
	private String columnId;
	private Object bean;
	private boolean checked;

	/**
	 * Leaves bean null. A call whose first two arguments are both String matches both
	 * three-argument constructors, so it needs a cast to compile.
	 */
	public ColumnCheckBoxCheckedEvent(Object itemId, String columnId, boolean checked) {
		this(itemId, columnId, null, checked);
	}
	
	/**
	 * Leaves itemId null.
	 */
	public ColumnCheckBoxCheckedEvent(String columnId, Object bean, boolean checked) {
		this(null, columnId, bean, checked);
	}

	public ColumnCheckBoxCheckedEvent(Object itemId, String columnId, Object bean, boolean checked) {
		this.itemId = itemId;
		this.columnId = columnId;
		this.bean = bean;
		this.checked = checked;
	}

	public Object getItemId() {
		return itemId;
	}

	public String getColumnId() {
		return columnId;
	}
	
	public Object getBean() {
		return bean;
	}

	public boolean isChecked() {
		return checked;
	}

}
