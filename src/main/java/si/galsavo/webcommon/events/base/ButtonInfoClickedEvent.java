/*
 * CommonClickEvent subtype told apart only by class; the id is passed through.
 */
package si.galsavo.webcommon.events.base;

public class ButtonInfoClickedEvent extends CommonClickEvent {

	public ButtonInfoClickedEvent(String id) {
		super(id);
	}
	
}
