/*
 * CommonClickEvent subtype with no fields; only the type and the forwarded id differ.
 */
package si.galsavo.webcommon.events.base;

public class ButtonCameraClickedEvent extends CommonClickEvent {

	public ButtonCameraClickedEvent(String id) {
		super(id);
	}
	
}
