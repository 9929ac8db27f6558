/*
 * CommonClickEvent subtype with no own state; the class alone identifies the click.
 */
package si.galsavo.webcommon.events.base;

public class ButtonOrderClickedEvent extends CommonClickEvent {

	public ButtonOrderClickedEvent(String id) {
		super(id);
	}
	
}
