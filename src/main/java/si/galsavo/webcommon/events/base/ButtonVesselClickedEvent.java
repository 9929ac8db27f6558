/*
 * Empty click event class; its id goes straight to CommonClickEvent's constructor.
 */
package si.galsavo.webcommon.events.base;

public class ButtonVesselClickedEvent extends CommonClickEvent {

	public ButtonVesselClickedEvent(String id) {
		super(id);
	}
	
}
