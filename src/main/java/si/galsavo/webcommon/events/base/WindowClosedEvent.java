/*
 * Identifies a window by id, presenter class, both or neither. Each one-argument constructor
 * leaves the other value null.
 */
package si.galsavo.webcommon.events.base;

public class WindowClosedEvent {
	private String id;
	private Class<?> presenterClass;

	public WindowClosedEvent() {
	}
	
	/**
	 * A bare null argument matches both one-argument constructors, so it needs a cast to compile.
	 */
	public WindowClosedEvent(String id) {
		this(id, null);
	}
	
	public WindowClosedEvent(Class<?> presenterClass) {
		this(null, presenterClass);
	}
	
	public WindowClosedEvent(String id, Class<?> presenterClass) {
		this.id = id;
		this.presenterClass = presenterClass;
	}

	public String getId() {
		return id;
	}
	
	public Class<?> getPresenterClass() {
		return presenterClass;
	}

}
