/*
 * Empty CommonClickEvent subclass; the constructor just forwards the given id.
 */
package si.galsavo.webcommon.events.base;

public class ButtonCalcClickedEvent extends CommonClickEvent {

	public ButtonCalcClickedEvent(String id) {
		super(id);
	}
	
}
