/*
 * Sends a null id and the given value to CommonClickEvent's two-argument constructor; the
 * no-argument form passes a null value.
 */
package si.galsavo.webcommon.events.base;

public class ButtonKeyboardClickedEvent extends CommonClickEvent {

	public ButtonKeyboardClickedEvent() {
		this(null);
	}
	
	public ButtonKeyboardClickedEvent(Object value) {
		super(null, value);
	}
	
}
