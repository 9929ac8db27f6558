package si.galsavo.webcommon.events.base;

/**
 * Posted by the delete button of a table row; carries the row's bean.
 */
public class ColumnDeleteButtonClickedEvent {
	
	private Object bean;
	
	public ColumnDeleteButtonClickedEvent(Object bean) {
		this.bean = bean;
	}
	
	public Object getBean() {
		return bean;
	}
}
