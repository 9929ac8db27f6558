/*
 * Holds no state of its own; listeners distinguish it by type and the id.
 */
package si.galsavo.webcommon.events.base;

public class ButtonRefreshClickedEvent extends CommonClickEvent {

	public ButtonRefreshClickedEvent(String id) {
		super(id);
	}
	
}
