/*
 * Marks a click by its class; it holds no state beyond CommonClickEvent's.
 */
package si.galsavo.webcommon.events.base;

public class ButtonEditClickedEvent extends CommonClickEvent {

	public ButtonEditClickedEvent(String id) {
		super(id);
	}
	
}
