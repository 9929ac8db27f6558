/*
 * Empty subclass; its constructor passes the id straight to CommonClickEvent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonReversalClickedEvent extends CommonClickEvent {

	public ButtonReversalClickedEvent(String id) {
		super(id);
	}
	
}
