/*
 * A CommonClickEvent subtype with no members beyond a constructor that forwards the id.
 */
package si.galsavo.webcommon.events.base;

public class ButtonRangeClickedEvent extends CommonClickEvent {

	public ButtonRangeClickedEvent(String id) {
		super(id);
	}
	
}
