/*
 * Marker without fields; receivers react to its class alone.
 */
package si.galsavo.webcommon.events.base;

public class ViewNavigationForwardEvent {
	
	public ViewNavigationForwardEvent() {
	}

}
