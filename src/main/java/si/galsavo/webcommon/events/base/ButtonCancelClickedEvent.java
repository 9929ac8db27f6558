/*
 * Its no-argument constructor delegates with a null id; otherwise the id passes straight up.
 */
package si.galsavo.webcommon.events.base;

public class ButtonCancelClickedEvent extends CommonClickEvent {

	public ButtonCancelClickedEvent() {
		this(null);
	}
	
	public ButtonCancelClickedEvent(String id) {
		super(id);
	}
	
}
