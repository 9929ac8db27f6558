/*
 * Distinguished only by type; all state stays in CommonClickEvent via the id.
 */
package si.galsavo.webcommon.events.base;

public class ButtonStopClickedEvent extends CommonClickEvent {

	public ButtonStopClickedEvent(String id) {
		super(id);
	}
	
}
