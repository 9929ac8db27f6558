/*
 * CommonClickEvent subtype differing only by class; the id is forwarded unchanged.
 */
package si.galsavo.webcommon.events.base;

public class ButtonSaveClickedEvent extends CommonClickEvent {

	public ButtonSaveClickedEvent(String id) {
		super(id);
	}
	
}
