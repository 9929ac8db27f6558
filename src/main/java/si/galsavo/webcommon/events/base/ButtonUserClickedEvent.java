/*
 * Adds nothing to CommonClickEvent; listeners tell it apart by type only.
 */
package si.galsavo.webcommon.events.base;

public class ButtonUserClickedEvent extends CommonClickEvent {

	public ButtonUserClickedEvent(String id) {
		super(id);
	}
	
}
