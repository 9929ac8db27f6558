/*
 * CommonClickEvent subtype distinguished only by class; the id is passed through.
 */
package si.galsavo.webcommon.events.base;

public class ButtonWrenchClickedEvent extends CommonClickEvent {

	public ButtonWrenchClickedEvent(String id) {
		super(id);
	}
	
}
