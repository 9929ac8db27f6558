/*
 * A click event identified by class; the id goes straight to the parent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonSmsClickedEvent extends CommonClickEvent {

	public ButtonSmsClickedEvent(String id) {
		super(id);
	}
	
}
