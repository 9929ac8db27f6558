/*
 * Adds no state; the given id goes straight to CommonClickEvent's constructor.
 */
package si.galsavo.webcommon.events.base;

public class ButtonImageClickedEvent extends CommonClickEvent {

	public ButtonImageClickedEvent(String id) {
		super(id);
	}
	
}
