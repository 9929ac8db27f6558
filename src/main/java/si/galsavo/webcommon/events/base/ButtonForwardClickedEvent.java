/*
 * Empty subtype of CommonClickEvent; the constructor hands the id to it unchanged.
 */
package si.galsavo.webcommon.events.base;

public class ButtonForwardClickedEvent extends CommonClickEvent {

	public ButtonForwardClickedEvent(String id) {
		super(id);
	}
	
}
