/*
 * Holds a final integer key code, passed through unchanged from the constructor.
 */
package si.galsavo.webcommon.events.base;

public class ShortcutKeyPressedEvent {
	
	private final int keyCode;
	
	public ShortcutKeyPressedEvent(int keyCode) {
		this.keyCode = keyCode;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
