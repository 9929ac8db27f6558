/*
 * A click event identified by class alone; the id goes straight to CommonClickEvent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonCloseClickedEvent extends CommonClickEvent {

	public ButtonCloseClickedEvent(String id) {
		super(id);
	}
	
}
