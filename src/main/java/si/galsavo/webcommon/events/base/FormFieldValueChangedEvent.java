/*
 * Names the changed property, optionally with the item id and target class it belongs to.
 */
package si.galsavo.webcommon.events.base;

public class FormFieldValueChangedEvent {
	private String propertyID;
	private Object itemID;
	private Class<?> targetClass;
	
	/**
	 * Item id and target class stay null with this form.
	 */
	public FormFieldValueChangedEvent(String propertyID) {
		this(propertyID, null, null);
	}
	
	public FormFieldValueChangedEvent(String propertyID, Object itemID, Class<?> targetClass) {
		this.propertyID = propertyID;
		this.itemID = itemID;
		this.targetClass = targetClass;
	}

	public String getPropertyID() {
		return propertyID;
	}

	public Object getItemID() {
		return itemID;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}
}
