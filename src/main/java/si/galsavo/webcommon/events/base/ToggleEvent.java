/*
 * Adds a boolean toggle state to CommonClickEvent, passing the id on to its constructor.
 */
package si.galsavo.webcommon.events.base;

public class ToggleEvent extends CommonClickEvent {
	
	private boolean toggle;
	
	public ToggleEvent(String id, boolean toggle) {
		super(id);
		this.toggle = toggle;
	}
	
	public boolean isToggle() {
		return toggle;
	}

}
