package si.galsavo.webcommon.events.base;

public class ComponentFocusEvent {
	private String propertyID;
	
	/**
	 * Without an argument, propertyID stays null and getPropertyID returns null.
	 */
	public ComponentFocusEvent() {
	}
	
	public ComponentFocusEvent(String propertyID) {
		this.propertyID = propertyID;
	}

	public String getPropertyID() {
		return propertyID;
	}

}
