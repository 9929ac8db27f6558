/*
 * CommonClickEvent subclass with no members beyond a constructor that forwards the id.
 */
package si.galsavo.webcommon.events.base;

public class ButtonEmailClickedEvent extends CommonClickEvent {

	public ButtonEmailClickedEvent(String id) {
		super(id);
	}
	
}
