/*
 * Holds nothing beyond CommonClickEvent; the constructor forwards the id unchanged.
 */
package si.galsavo.webcommon.events.base;

public class ButtonMoveClickedEvent extends CommonClickEvent {

	public ButtonMoveClickedEvent(String id) {
		super(id);
	}
	
}
