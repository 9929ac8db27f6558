/*
 * CommonClickEvent subtype with no own state; the given id passes straight up.
 */
package si.galsavo.webcommon.events.base;

public class ButtonTableClickedEvent extends CommonClickEvent {

	public ButtonTableClickedEvent(String id) {
		super(id);
	}
	
}
