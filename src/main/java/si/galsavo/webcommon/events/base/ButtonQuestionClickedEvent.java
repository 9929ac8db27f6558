/*
 * Empty CommonClickEvent subclass; the given id passes straight to the parent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonQuestionClickedEvent extends CommonClickEvent {

	public ButtonQuestionClickedEvent(String id) {
		super(id);
	}
	
}
