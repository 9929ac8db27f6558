/*
 * Distinguished from other clicks only by type; the id passes to the parent.
 */
package si.galsavo.webcommon.events.base;

public class ButtonCreditCardClickedEvent extends CommonClickEvent {

	public ButtonCreditCardClickedEvent(String id) {
		super(id);
	}
	
}
