/*
 * Marker object with no fields; only its type carries meaning.
 */
package si.galsavo.webcommon.events.base;

public class EscapeKeyPressedEvent {
	
	public EscapeKeyPressedEvent() {
	}

}
