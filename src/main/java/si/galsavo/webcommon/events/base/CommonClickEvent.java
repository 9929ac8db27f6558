package si.galsavo.webcommon.events.base;

/**
 * Base of the button click events. The id tells apart buttons of the same kind on one event bus;
 * it is null when the button was given none.
 */
public class CommonClickEvent {
	
	private String id;
	/**
	 * What the clicked button stands for (a key's value for a keyboard button); null for most.
	 */
	private Object value;
	
	public CommonClickEvent(String id) {
		this(id, null);
	}
	
	public CommonClickEvent(String id, Object value) {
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
