/*
 * A click event with no fields of its own; the id is forwarded.
 */
package si.galsavo.webcommon.events.base;

public class ButtonFlagClickedEvent extends CommonClickEvent {

	public ButtonFlagClickedEvent(String id) {
		super(id);
	}
	
}
