/*
 * Its no-argument constructor passes a null id; the other forwards the given id.
 */
package si.galsavo.webcommon.events.base;

public class ButtonInsertClickedEvent extends CommonClickEvent {

	public ButtonInsertClickedEvent() {
		super(null);
	}

	public ButtonInsertClickedEvent(String id) {
		super(id);
	}
	
}
