/*
 * No state; the class itself is the entire signal.
 */
package si.galsavo.webcommon.events.base;

public class WindowBeforeUnloadEvent {
	
	public WindowBeforeUnloadEvent() {
	}
}
