/*
 * Carries a new text value keyed either by property id or by index.
 */
package si.galsavo.webcommon.events.base;

public class TextValueChangeEvent {
	private String propertyID;
	private String value;
	private int index;
	
	/**
	 * Index stays 0 here, which cannot be told apart from a real index of 0.
	 */
	public TextValueChangeEvent(String propertyID, String value) {
		this.propertyID = propertyID;
		this.value = value;
	}
	
	/**
	 * Property id stays null with this form.
	 */
	public TextValueChangeEvent(int index, String value) {
		this.index = index;
		this.value = value;
	}
	
	public String getPropertyID() {
		return propertyID;
	}
	
	public String getValue() {
		return value;
	}
	
	public int getIndex() {
		return index;
	}
	
}
