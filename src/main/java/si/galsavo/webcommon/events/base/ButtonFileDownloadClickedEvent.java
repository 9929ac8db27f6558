/*
 * Empty CommonClickEvent subtype; the id passes through and the class marks the event.
 */
package si.galsavo.webcommon.events.base;

public class ButtonFileDownloadClickedEvent extends CommonClickEvent {

	public ButtonFileDownloadClickedEvent(String id) {
		super(id);
	}
	
}
