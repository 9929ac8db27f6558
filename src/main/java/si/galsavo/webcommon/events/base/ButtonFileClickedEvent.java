/*
 * Identified by type alone; the constructor just passes its id to the parent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonFileClickedEvent extends CommonClickEvent {

	public ButtonFileClickedEvent(String id) {
		super(id);
	}
	
}
