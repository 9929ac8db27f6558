/*
 * Holds an optional property id, which the no-argument constructor leaves null.
 */
package si.galsavo.webcommon.events.base;

public class DelayedEvent {
	private String propertyID;
	
	public DelayedEvent() {
	}
	
	public DelayedEvent(String propertyID) {
		this.propertyID = propertyID;
	}

	public String getPropertyID() {
		return propertyID;
	}

}
