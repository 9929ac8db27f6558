/*
 * Empty CommonClickEvent subclass; its type marks the click and the id is forwarded.
 */
package si.galsavo.webcommon.events.base;

public class ButtonClearClickedEvent extends CommonClickEvent {

	public ButtonClearClickedEvent(String id) {
		super(id);
	}
	
}
