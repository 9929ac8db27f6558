/*
 * Marks a click by class alone; the constructor forwards the id unchanged.
 */
package si.galsavo.webcommon.events.base;

public class ButtonUpClickedEvent extends CommonClickEvent {

	public ButtonUpClickedEvent(String id) {
		super(id);
	}
	
}
