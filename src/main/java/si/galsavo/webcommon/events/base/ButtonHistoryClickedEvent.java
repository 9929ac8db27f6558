/*
 * Marks a click by type alone; all state lives in CommonClickEvent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonHistoryClickedEvent extends CommonClickEvent {

	public ButtonHistoryClickedEvent(String id) {
		super(id);
	}
	
}
