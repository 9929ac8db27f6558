/*
 * CommonClickEvent subtype with no state of its own; only the id is forwarded.
 */
package si.galsavo.webcommon.events.base;

public class ButtonControlClickedEvent extends CommonClickEvent {

	public ButtonControlClickedEvent(String id) {
		super(id);
	}
	
}
