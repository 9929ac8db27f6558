/*
 * Empty CommonClickEvent subclass; its type marks the click and the id is forwarded.
 */
package si.galsavo.webcommon.events.base;

public class ButtonMoneyClickedEvent extends CommonClickEvent {

	public ButtonMoneyClickedEvent(String id) {
		super(id);
	}
	
}
