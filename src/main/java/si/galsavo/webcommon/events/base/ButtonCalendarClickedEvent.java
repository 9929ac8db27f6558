/*
 * Marks a click by its class alone; the id goes unchanged to CommonClickEvent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonCalendarClickedEvent extends CommonClickEvent {

	public ButtonCalendarClickedEvent(String id) {
		super(id);
	}
	
}
