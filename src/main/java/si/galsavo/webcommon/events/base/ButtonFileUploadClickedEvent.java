/*
 * Adds nothing to CommonClickEvent; listeners can only distinguish it by its type.
 */
package si.galsavo.webcommon.events.base;

public class ButtonFileUploadClickedEvent extends CommonClickEvent {

	public ButtonFileUploadClickedEvent(String id) {
		super(id);
	}
	
}
