/*
 * Adds no fields to CommonClickEvent; its type alone marks the click.
 */
package si.galsavo.webcommon.events.base;

public class ButtonDeleteClickedEvent extends CommonClickEvent {

	public ButtonDeleteClickedEvent(String id) {
		super(id);
	}

}
