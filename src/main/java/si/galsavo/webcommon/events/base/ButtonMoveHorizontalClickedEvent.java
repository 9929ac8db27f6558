/*
 * A CommonClickEvent subtype distinguished only by its class; the id passes up.
 */
package si.galsavo.webcommon.events.base;

public class ButtonMoveHorizontalClickedEvent extends CommonClickEvent {

	public ButtonMoveHorizontalClickedEvent(String id) {
		super(id);
	}
	
}
