/*
 * Empty subclass of CommonClickEvent; the constructor forwards its id and nothing else.
 */
package si.galsavo.webcommon.events.base;

public class ButtonDefaultClickedEvent extends CommonClickEvent {

	public ButtonDefaultClickedEvent(String id) {
		super(id);
	}
	
}
