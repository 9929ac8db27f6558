/*
 * Adds no fields; the id goes straight to CommonClickEvent and the type marks the click.
 */
package si.galsavo.webcommon.events.base;

public class ButtonNoniconizedClickedEvent extends CommonClickEvent {

	public ButtonNoniconizedClickedEvent(String id) {
		super(id);
	}
	
}
