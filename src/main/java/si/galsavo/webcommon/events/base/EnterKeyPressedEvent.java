/*
 * Data-free marker whose type alone is the whole message.
 */
package si.galsavo.webcommon.events.base;

public class EnterKeyPressedEvent {
	
	public EnterKeyPressedEvent() {
	}

}
