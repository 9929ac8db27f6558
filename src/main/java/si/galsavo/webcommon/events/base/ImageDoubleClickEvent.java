/*
 * Marker with no state; the type itself is the signal.
 */
package si.galsavo.webcommon.events.base;

public class ImageDoubleClickEvent {

	public ImageDoubleClickEvent() {
	}
}
