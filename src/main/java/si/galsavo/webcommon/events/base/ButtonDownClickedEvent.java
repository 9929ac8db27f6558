/*
 * A CommonClickEvent subtype differing only by class; the id goes straight up.
 */
package si.galsavo.webcommon.events.base;

public class ButtonDownClickedEvent extends CommonClickEvent {

	public ButtonDownClickedEvent(String id) {
		super(id);
	}
	
}
