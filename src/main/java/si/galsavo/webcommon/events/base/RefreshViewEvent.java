/*
 * Carries no data; only the type tells receivers what happened.
 */
package si.galsavo.webcommon.events.base;

public class RefreshViewEvent {
	
	public RefreshViewEvent() {
	}

}
