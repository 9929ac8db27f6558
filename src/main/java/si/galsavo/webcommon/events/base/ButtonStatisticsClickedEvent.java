/*
 * Empty CommonClickEvent subclass; the constructor forwards its id and nothing else.
 */
package si.galsavo.webcommon.events.base;

public class ButtonStatisticsClickedEvent extends CommonClickEvent {

	public ButtonStatisticsClickedEvent(String id) {
		super(id);
	}
	
}
