/*
 * Couples a property id with a RemoveComponentGroupType, both set once at construction.
 */
package si.galsavo.webcommon.events.base;

import si.galsavo.webcommon.enums.RemoveComponentGroupType;

public class RemoveComponentEvent {
	private RemoveComponentGroupType removeComponentGroupType;
	private String propertyID;

	/**
	 * Arguments come as property id, then group type, which is the reverse of the field
	 * declaration order.
	 */
	public RemoveComponentEvent(String propertyID, RemoveComponentGroupType removeComponentGroupType) {
		this.propertyID = propertyID;
		this.removeComponentGroupType = removeComponentGroupType;
	}

	public String getPropertyID() {
		return propertyID;
	}

	public RemoveComponentGroupType getRemoveComponentGroupType() {
		return removeComponentGroupType;
	}

}
