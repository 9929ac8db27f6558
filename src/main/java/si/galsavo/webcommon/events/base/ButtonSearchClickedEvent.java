/*
 * Adds no fields to CommonClickEvent; its type alone marks the click.
 */
package si.galsavo.webcommon.events.base;

public class ButtonSearchClickedEvent extends CommonClickEvent {

	public ButtonSearchClickedEvent(String id) {
		super(id);
	}
	
}
