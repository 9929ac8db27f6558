/*
 * CommonClickEvent subclass whose class is its only distinguishing feature; the id goes up.
 */
package si.galsavo.webcommon.events.base;

public class ButtonForgotPassClickedEvent extends CommonClickEvent {

	public ButtonForgotPassClickedEvent(String id) {
		super(id);
	}
	
}
