/*
 * Field-less marker whose type is its only content.
 */
package si.galsavo.webcommon.events.base;

public class ShowNotificationsEvent {
	
	public ShowNotificationsEvent() {
	}
}
