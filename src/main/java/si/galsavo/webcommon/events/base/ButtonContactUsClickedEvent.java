/*
 * Adds no behavior; the constructor hands its id to CommonClickEvent unchanged.
 */
package si.galsavo.webcommon.events.base;

public class ButtonContactUsClickedEvent extends CommonClickEvent {

	public ButtonContactUsClickedEvent(String id) {
		super(id);
	}
	
}
