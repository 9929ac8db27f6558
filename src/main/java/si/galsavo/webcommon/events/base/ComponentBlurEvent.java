/*
 * Holds a single property id, set once in the constructor and only read afterwards.
 */
package si.galsavo.webcommon.events.base;

public class ComponentBlurEvent {
	private String propertyID;
	
	public ComponentBlurEvent(String propertyID) {
		this.propertyID = propertyID;
	}

	public String getPropertyID() {
		return propertyID;
	}

}
