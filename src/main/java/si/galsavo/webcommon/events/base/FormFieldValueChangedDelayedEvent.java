/*
 * Holds the ID of a changed form property and, when given, the item it belongs to; the
 * one-argument constructor leaves the item ID null.
 */
package si.galsavo.webcommon.events.base;

public class FormFieldValueChangedDelayedEvent {

	private String propertyID;
	private Object itemID;
	
	public FormFieldValueChangedDelayedEvent(String propertyID) {
		this(propertyID, null);
	}
	
	public FormFieldValueChangedDelayedEvent(String propertyID, Object itemID) {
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
