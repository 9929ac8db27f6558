/*
 * Adds nothing to CommonClickEvent beyond a distinct class; the id is forwarded.
 */
package si.galsavo.webcommon.events.base;

public class ButtonPrintClickedEvent extends CommonClickEvent {

	public ButtonPrintClickedEvent(String id) {
		super(id);
	}
	
}
