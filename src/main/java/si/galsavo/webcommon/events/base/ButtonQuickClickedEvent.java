/*
 * Marks a click by class alone; the id goes unchanged to CommonClickEvent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonQuickClickedEvent extends CommonClickEvent {

	public ButtonQuickClickedEvent(String id) {
		super(id);
	}
	
}
