/*
 * Holds one property id, fixed at construction, naming the field it refers to.
 */
package si.galsavo.webcommon.events.base;

public class EraseFieldValueEvent {
	private String propertyID;
	
	public EraseFieldValueEvent(String propertyID) {
		this.propertyID = propertyID;
	}

	public String getPropertyID() {
		return propertyID;
	}

}
