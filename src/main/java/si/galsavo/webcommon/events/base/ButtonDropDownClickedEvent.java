/*
 * Empty click event class; the id is handed unchanged to CommonClickEvent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonDropDownClickedEvent extends CommonClickEvent {

	public ButtonDropDownClickedEvent(String id) {
		super(id);
	}
	
}
