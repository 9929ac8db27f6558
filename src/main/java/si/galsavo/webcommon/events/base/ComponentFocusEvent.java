/*
 * Holds a property ID and an optional item ID, set only by the constructors and read back through
 * the getters.
 */
package si.galsavo.webcommon.events.base;

public class ComponentFocusEvent {
	private String propertyID;
	private Object itemID;
	
	/**
	 * Without an argument, propertyID stays null and getPropertyID returns null.
	 */
	public ComponentFocusEvent() {
	}
	
	/**
	 * Passes a null itemID to the two-argument constructor, so getItemID returns null.
	 */
	public ComponentFocusEvent(String propertyID) {
		this(propertyID, null);
	}
	
	public ComponentFocusEvent(String propertyID, Object itemID) {
		this.propertyID = propertyID;
		this.itemID = itemID;
	}

	public String getPropertyID() {
		return propertyID;
	}
	
	public Object getItemID() {
		return itemID;
	}

}
