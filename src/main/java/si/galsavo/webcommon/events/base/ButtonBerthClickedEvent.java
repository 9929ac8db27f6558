/*
 * Adds nothing to CommonClickEvent; listeners tell it apart by type alone.
 */
package si.galsavo.webcommon.events.base;

public class ButtonBerthClickedEvent extends CommonClickEvent {

	public ButtonBerthClickedEvent(String id) {
		super(id);
	}
	
}
