/*
 * Holds an optional id, which the no-argument constructor leaves null.
 */
package si.galsavo.webcommon.events.base;

public class ViewBecomingVisibleEvent {
	private String id;
	
	public ViewBecomingVisibleEvent() {
	}
	
	public ViewBecomingVisibleEvent(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
