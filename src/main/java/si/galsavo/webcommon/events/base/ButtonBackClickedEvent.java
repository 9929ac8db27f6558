/*
 * A CommonClickEvent subtype whose only difference is its class; the id goes straight up.
 */
package si.galsavo.webcommon.events.base;

public class ButtonBackClickedEvent extends CommonClickEvent {

	public ButtonBackClickedEvent(String id) {
		super(id);
	}
	
}
