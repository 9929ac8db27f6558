/*
 * Identified only by type; the constructor hands the id to CommonClickEvent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonPlayClickedEvent extends CommonClickEvent {

	public ButtonPlayClickedEvent(String id) {
		super(id);
	}
	
}
