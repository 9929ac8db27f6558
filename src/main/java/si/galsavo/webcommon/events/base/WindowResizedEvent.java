/*
 * Names a window by id, presenter class or both. The no-argument form leaves both null, and each
 * single-argument form leaves the other null.
 */
package si.galsavo.webcommon.events.base;

public class WindowResizedEvent {
	private String id;
	private Class<?> presenterClass;

	public WindowResizedEvent() {
	}
	
	/**
	 * Passing a plain null here is ambiguous with the Class overload and must be cast.
	 */
	public WindowResizedEvent(String id) {
		this(id, null);
	}
	
	public WindowResizedEvent(Class<?> presenterClass) {
		this(null, presenterClass);
	}
	
	public WindowResizedEvent(String id, Class<?> presenterClass) {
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
