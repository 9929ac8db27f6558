/*
 * Empty click event class whose constructor forwards the id to CommonClickEvent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonNormalClickedEvent extends CommonClickEvent {

	public ButtonNormalClickedEvent(String id) {
		super(id);
	}
	
}
