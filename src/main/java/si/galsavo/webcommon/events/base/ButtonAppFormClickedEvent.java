/*
 * Adds no state to CommonClickEvent; its class alone marks the click.
 */
package si.galsavo.webcommon.events.base;

public class ButtonAppFormClickedEvent extends CommonClickEvent {

	public ButtonAppFormClickedEvent(String id) {
		super(id);
	}
	
}
